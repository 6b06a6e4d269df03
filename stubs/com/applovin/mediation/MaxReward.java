package com.applovin.mediation;

/** Stand-in for an AppLovin MAX reward (an ad service, not rebuilt here): it holds nothing. */
public class MaxReward {
}
