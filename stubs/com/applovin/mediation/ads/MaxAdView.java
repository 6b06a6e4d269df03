package com.applovin.mediation.ads;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

import com.applovin.mediation.MaxAdViewAdListener;

/**
 * Stand-in for the AppLovin MAX banner view (an ad service, not rebuilt here): a real view painted
 * as a solid grey placeholder. Loads succeed as MaxInterstitialAd's do; auto-refresh, on by
 * default, is recorded.
 */
public class MaxAdView extends View {
    private final String adUnitId;
    private MaxAdViewAdListener listener;
    private boolean autoRefresh = true;

    public MaxAdView(String adUnitId, Context context) {
        super(context);
        this.adUnitId = adUnitId;
        setBackgroundColor(Color.DKGRAY);
    }

    public void setListener(MaxAdViewAdListener listener) {
        this.listener = listener;
    }

    /**
     * Here a load depends only on the unit id and never refreshes by itself, while the real view
     * fetches and rotates ads.
     */
    public void loadAd() {
        MaxInterstitialAd.post(new Runnable() {
            @Override
            public void run() {
                MaxInterstitialAd.load(adUnitId, listener);
            }
        });
    }

    public void startAutoRefresh() {
        autoRefresh = true;
    }

    public void stopAutoRefresh() {
        autoRefresh = false;
    }

    public boolean isAutoRefreshing() {
        return autoRefresh;
    }
}
