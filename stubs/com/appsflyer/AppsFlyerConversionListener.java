package com.appsflyer;

import java.util.Map;

/**
 * Stand-in for the AppsFlyer SDK (an attribution service with no server here): the conversion
 * listener the app hands to AppsFlyerLib.init.
 */
public interface AppsFlyerConversionListener {
    void onConversionDataSuccess(Map<String, Object> conversionData);

    void onConversionDataFail(String errorMessage);

    void onAppOpenAttribution(Map<String, String> attributionData);

    void onAttributionFailure(String errorMessage);
}
