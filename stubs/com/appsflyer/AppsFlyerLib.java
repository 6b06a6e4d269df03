package com.appsflyer;

import android.app.Application;
import android.content.Context;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the AppsFlyer SDK (an attribution service with no server here). It keeps the dev key
 * and the conversion listener, and records tracking and each event sent, so a caller can see what
 * the app sent and can play the server by handing conversion data to the kept listener. It answers
 * nothing by itself.
 */
public class AppsFlyerLib {
    private static final AppsFlyerLib instance = new AppsFlyerLib();
    private String devKey;
    private AppsFlyerConversionListener conversionListener;
    private boolean tracking;
    private final List<Map.Entry<String, Map<String, Object>>> events = new ArrayList<>();

    public static AppsFlyerLib getInstance() {
        return instance;
    }

    public AppsFlyerLib init(String devKey, AppsFlyerConversionListener conversionListener, Context context) {
        this.devKey = devKey;
        this.conversionListener = conversionListener;
        return this;
    }

    /**
     * Only sets a flag in this stub, unlike AppsFlyer, which starts reporting to its servers.
     */
    public void startTracking(Application application) {
        tracking = true;
    }

    /**
     * Only records the event locally, unlike AppsFlyer, which sends it to its servers.
     */
    public void trackEvent(Context context, String eventName, Map<String, Object> eventValues) {
        events.add(new AbstractMap.SimpleEntry<>(eventName, eventValues));
    }

    public String getDevKey() {
        return devKey;
    }

    public AppsFlyerConversionListener getConversionListener() {
        return conversionListener;
    }

    public boolean isTracking() {
        return tracking;
    }

    /** The events sent so far, oldest first: name and values. */
    public List<Map.Entry<String, Map<String, Object>>> getEvents() {
        return events;
    }
}
