/*
 * Base for the MAX ad wrappers: it holds the unit id, activity and state listener, forwards the
 * SDK's MaxAdListener callbacks to the IAdStateListener tagged with the subclass's getAdType(),
 * and reloads the ad after it is hidden or fails to display. On a load failure, subclasses whose
 * isNeedRetry() returns true schedule another load with growing delays, and a successful load
 * resets the counter. Subclasses supply load, show, isReady, getAdType and isNeedRetry.
 */
package org.cocos2dx.javascript.applovinmax;

import android.app.Activity;
import android.os.Handler;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;

import java.util.concurrent.TimeUnit;

public abstract class AdDecorator implements MaxAdListener, IAdDecorator {
    protected String adUnitId;
    protected Activity activity;
    protected IAdStateListener adStateListener;
    protected int retryAttempt;

    public AdDecorator(String adUnitId, Activity activity, IAdStateListener adStateListener) {
        this.adUnitId = adUnitId;
        this.activity = activity;
        this.adStateListener = adStateListener;
        // getAdType() is called from the constructor before subclass fields are assigned, so it
        // must return a value that does not depend on subclass instance state.
        this.adStateListener.onAdCreated(getAdType(), adUnitId);
    }

    @Override
    public void delayLoad(long delay) {
        // The Handler binds to the calling thread's Looper, so the delayed load runs on that
        // thread.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                load();
            }
        }, delay);
    }

    @Override
    public void onAdLoaded(MaxAd ad) {
        adStateListener.onAdLoaded(getAdType(), ad.getAdUnitId());
        // Reset so the next run of failures starts again at the shortest delay.
        retryAttempt = 0;
    }

    @Override
    public void onAdLoadFailed(String adUnitId, int errorCode) {
        adStateListener.onAdLoadFailed(getAdType(), adUnitId, errorCode);
        if (isNeedRetry()) {
            // Retries with exponentially higher delays
            retryAttempt++;
            // Cap the delay by restarting the backoff sequence
            if (retryAttempt > 4) {
                retryAttempt = 1;
            }
            // Worked delays: retryAttempt 1 gives 2000 ms, 2 gives 4000, 3 gives 8000, 4 gives
            // 16000; a fifth failure wraps to 1 and waits 2000 ms again.
            long delayMillis = TimeUnit.SECONDS.toMillis((long) Math.pow(2, retryAttempt));
            delayLoad(delayMillis);
        }
    }

    @Override
    public void onAdDisplayed(MaxAd ad) {
        adStateListener.onAdDisplayed(getAdType(), ad.getAdUnitId());
    }

    @Override
    public void onAdDisplayFailed(MaxAd ad, int errorCode) {
        // Reports the stored unit id rather than one from the ad, then loads a fresh ad so one is
        // available for the next show.
        adStateListener.onAdDisplayFailed(getAdType(), adUnitId, errorCode);
        load();
    }

    @Override
    public void onAdClicked(MaxAd ad) {
        adStateListener.onAdClicked(getAdType(), adUnitId);
    }

    @Override
    public void onAdHidden(MaxAd ad) {
        // A hidden ad is reloaded at once so the next show has content.
        load();
    }

    @Override
    public abstract boolean isReady();

    @Override
    public abstract void load();

    @Override
    public abstract void show();
}
