package com.applovin.sdk;

/** Stand-in for the AppLovin SDK's configuration (an ad service, not rebuilt here): it holds nothing. */
public class AppLovinSdkConfiguration {
}
