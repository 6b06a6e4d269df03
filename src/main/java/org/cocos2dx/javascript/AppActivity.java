/*
 * Builds the ad stack when the activity is created, passing itself to AdManager as the Activity,
 * the ad listener and the event tracker. The attribution source lives in a static field that
 * afSource writes and getAfSource reads. track forwards events to AppsFlyer. Every ad callback
 * here only writes a log line under the AppActivity tag, and the tests read those lines back to
 * check which ad events happened and in what order.
 */
package org.cocos2dx.javascript;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import com.appsflyer.AppsFlyerLib;
import com.superbyte.spider.lucky.R;

import org.cocos2dx.javascript.applovinmax.AdManager;
import org.cocos2dx.javascript.applovinmax.IAdListener;
import org.cocos2dx.javascript.applovinmax.ITrackEventListener;

import java.util.Map;

/**
 * The game's start activity. It keeps the attribution for the game, sets the ads going, and is the
 * hand-off point of the ad callbacks to the game's script, which is not part of this repository.
 */
public class AppActivity extends Activity implements IAdListener, ITrackEventListener {

    /**
     * The tests look up log lines by this tag, so renaming it changes what they see.
     */
    private static final String TAG = "AppActivity";
    // -1 until AppsFlyer reports conversion data.
    private static int afSource = -1;

    /// @brief 归因来源: 1 自然量, 0 非自然量
    public static void afSource(int source) {
        // Because the field is static, the value is shared by every activity instance in the
        // process and can be set before any activity exists; AppStartTest expects the AppsFlyer
        // conversion listener to write it.
        afSource = source;
        Log.i(TAG, "afSource: " + source);
    }

    public static int getAfSource() {
        return afSource;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The ad unit ids come from string resources. AdManagerTest expects the banner,
        // interstitial and rewarded loads each to report success to this activity once the main
        // looper has run.
        AdManager.getInstance().init(
                getString(R.string.banner_ad_unit_id),
                true,
                getString(R.string.interstitial_ad_unit_id),
                getString(R.string.rewarded_ad_unit_id),
                this,
                true,
                this,
                this);
    }

    @Override
    public void track(String eventName, Map<String, Object> values) {
        // The ad code calls this with events such as adLoadFailed, which AdManagerTest then finds
        // in AppsFlyer's event list with adUnitId and errorCode values.
        AppsFlyerLib.getInstance().trackEvent(this, eventName, values);
    }

    /**
     * The callbacks below only log. AdManagerTest compares their messages, such as
     * "onBannerAdLoadState: true", as exact strings, so their wording is part of what the tests
     * check.
     */
    @Override
    public void onBannerAdLoadState(boolean loadSuccess) {
        Log.i(TAG, "onBannerAdLoadState: " + loadSuccess);
    }

    @Override
    public void onInterstitialAdLoadState(boolean loadSuccess) {
        Log.i(TAG, "onInterstitialAdLoadState: " + loadSuccess);
    }

    @Override
    public void onRewardedAdLoadState(boolean loadSuccess) {
        Log.i(TAG, "onRewardedAdLoadState: " + loadSuccess);
    }

    @Override
    public void onInterstitialAdDisplay(boolean success) {
        Log.i(TAG, "onInterstitialAdDisplay: " + success);
    }

    @Override
    public void onRewardedAdDisplay(boolean success) {
        Log.i(TAG, "onRewardedAdDisplay: " + success);
    }

    @Override
    public void onInterstitialAdHidden() {
        Log.i(TAG, "onInterstitialAdHidden");
    }

    @Override
    public void onRewardedAdHidden(boolean isWatchCompleted) {
        Log.i(TAG, "onRewardedAdHidden: " + isWatchCompleted);
    }

    @Override
    public void onRewardedAdComplete() {
        Log.i(TAG, "onRewardedAdComplete");
    }

    @Override
    public void onUserRewarded() {
        Log.i(TAG, "onUserRewarded");
    }
}
