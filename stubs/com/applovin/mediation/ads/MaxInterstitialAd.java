package com.applovin.mediation.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;

/**
 * Stand-in for the AppLovin MAX interstitial ad (an ad service, not rebuilt here). A load of a
 * non-empty unit id succeeds and one of a null or empty id fails; a shown ad is displayed, then
 * hidden, and is no longer ready. Callbacks arrive on the main thread.
 */
public class MaxInterstitialAd {
    static final int ERROR_CODE_NO_AD_UNIT_ID = -1;
    private final String adUnitId;
    private MaxAdListener listener;
    private boolean ready;

    public MaxInterstitialAd(String adUnitId, Activity activity) {
        this.adUnitId = adUnitId;
    }

    public void setListener(MaxAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        post(new Runnable() {
            @Override
            public void run() {
                ready = load(adUnitId, listener);
            }
        });
    }

    public boolean isReady() {
        return ready;
    }

    /**
     * Here display and hide are reported back to back in one main-thread task, while the real ad
     * hides only when the user closes it.
     */
    public void showAd() {
        if (!ready) {
            return;
        }
        ready = false;
        post(new Runnable() {
            @Override
            public void run() {
                MaxAd ad = new MaxAd(adUnitId);
                listener.onAdDisplayed(ad);
                play(ad);
                listener.onAdHidden(ad);
            }
        });
    }

    /** What happens between display and hide; an interstitial only shows. */
    void play(MaxAd ad) {
    }

    /** Reports the load of adUnitId to the listener and tells whether it succeeded. */
    static boolean load(String adUnitId, MaxAdListener listener) {
        if (adUnitId == null || adUnitId.isEmpty()) {
            listener.onAdLoadFailed(adUnitId, ERROR_CODE_NO_AD_UNIT_ID);
            return false;
        }
        listener.onAdLoaded(new MaxAd(adUnitId));
        return true;
    }

    static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
