/*
 * Wraps one MaxInterstitialAd and registers itself as the SDK listener, so the SDK's callbacks
 * land in the AdDecorator base. It reports load requests and hides to the shared IAdStateListener,
 * tagged "InterstitialAd".
 */
package org.cocos2dx.javascript.applovinmax;

import android.app.Activity;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.ads.MaxInterstitialAd;

/**
 * The interstitial unit is loaded on construction and retried with backoff after failures.
 * super.onAdHidden reloads it after each hide.
 */
public class InterstitialAdDecorator extends AdDecorator {
    public static final String adType = "InterstitialAd";
    private MaxInterstitialAd interstitialAd;

    public InterstitialAdDecorator(String adUnitId, Activity activity, IAdStateListener adStateListener) {
        super(adUnitId, activity, adStateListener);
        interstitialAd = new MaxInterstitialAd(adUnitId, activity);
        // The listener is set before the first load so that load's result reaches this decorator.
        interstitialAd.setListener(this);
        // Loading in the constructor means the ad starts loading as soon as the manager builds the
        // decorator.
        load();
    }

    @Override
    public void load() {
        adStateListener.loadAd(getAdType(), adUnitId);
        interstitialAd.loadAd();
    }

    @Override
    public boolean isReady() {
        return interstitialAd.isReady();
    }

    @Override
    public void show() {
        // Showing when the ad is not ready does nothing and reports nothing, so callers learn of
        // it only through isReady.
        if (isReady()) {
            interstitialAd.showAd();
        }
    }

    @Override
    public String getAdType() {
        return adType;
    }

    @Override
    public boolean isNeedRetry() {
        return true;
    }

    @Override
    public void onAdHidden(MaxAd ad) {
        super.onAdHidden(ad);
        // The base handler runs first. The flag is always false because an interstitial has no
        // watch to complete.
        adStateListener.onAdHidden(getAdType(), adUnitId, false);
    }
}
