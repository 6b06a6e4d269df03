/*
 * Process-wide singleton that initialises the AppLovin SDK with the max mediation provider and,
 * once onSdkInitialized fires, creates the banner, interstitial and rewarded wrappers. init only
 * stores unit ids, listeners and the banner flag; the interstitial and rewarded calls return false
 * or do nothing until isInited is set. One IAdStateListener, built in init, receives every wrapper
 * event, logs it when enableLog is on, and translates it by ad type into IAdListener calls and,
 * for load failures, a tracking event.
 */
package org.cocos2dx.javascript.applovinmax;

import android.app.Activity;
import android.util.Log;

import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkConfiguration;

import java.util.HashMap;
import java.util.Map;

public class AdManager implements AppLovinSdk.SdkInitializationListener {

    private static final String TAG = "AdManager";
    /**
     * Created eagerly when the class loads; getInstance always returns this same object.
     */
    private static AdManager adManager = new AdManager();
    /**
     * Set only at the end of onSdkInitialized; guards the interstitial and rewarded wrappers,
     * which are null before then.
     */
    private boolean isInited = false;
    private boolean enableLog = false;
    private String bannerAdUnitId;
    private String interstitialAdUnitId;
    private String rewardedAdUnitId;
    private BannerAdDecorator bannerAdDecorator;
    private InterstitialAdDecorator interstitialAdDecorator;
    private RewardedAdDecorator rewardedAdDecorator;

    private Activity activity;
    private IAdListener adListener;
    private IAdStateListener adStateListener;
    private ITrackEventListener trackEventListener;
    /**
     * Requested banner state; show and hide may change it before the SDK is ready, and
     * onSdkInitialized applies whatever it holds then.
     */
    private boolean bannerVisible;

    public static AdManager getInstance() {
        return adManager;
    }

    public void init(
            String bannerAdUnitId,
            boolean isShowBanner,
            String interstitialAdUnitId,
            String rewardedAdUnitId,
            Activity activity,
            boolean enableLog,
            IAdListener adListener
    ) {
        // Delegates with no track listener, so load failures are logged and forwarded but not sent
        // as tracking events.
        init(
                bannerAdUnitId,
                isShowBanner,
                interstitialAdUnitId,
                rewardedAdUnitId,
                activity,
                enableLog,
                adListener,
                null);
    }

    public void init(
            String bannerAdUnitId,
            boolean isShowBanner,
            String interstitialAdUnitId,
            String rewardedAdUnitId,
            Activity activity,
            boolean enableLog,
            IAdListener adListener,
            ITrackEventListener trackEventListener
    ) {
        this.bannerAdUnitId = bannerAdUnitId;
        this.bannerVisible = isShowBanner;
        this.interstitialAdUnitId = interstitialAdUnitId;
        this.rewardedAdUnitId = rewardedAdUnitId;
        this.activity = activity;
        this.enableLog = enableLog;
        this.adListener = adListener;
        this.trackEventListener = trackEventListener;
        // The state listener reads enableLog, adListener and trackEventListener from this instance
        // when each event arrives, so it is created after they are assigned.
        this.adStateListener = createAdStateListener();

        AppLovinSdk.getInstance(activity).setMediationProvider("max");
        // This object receives onSdkInitialized when the SDK is ready, and the wrappers are
        // created there rather than here.
        AppLovinSdk.initializeSdk(activity, this);
    }

    public void setUserIdentifier(String userIdentifier) {
        // Requires init to have run, since it uses the activity stored there.
        AppLovinSdk.getInstance(activity).setUserIdentifier(userIdentifier);
    }

    @Override
    public void onSdkInitialized(AppLovinSdkConfiguration configuration) {
        Log.i(TAG, "onSdkInitialized: ");
        if (enableLog) {
            Log.i(TAG, "init: bannerAdUnitId is " + bannerAdUnitId
                    + " interstitialAdUnitId is " + interstitialAdUnitId
                    + " rewardedAdUnitId is " + rewardedAdUnitId);
        }
        // 开始初始化广告
        if (bannerAdUnitId != null && !bannerAdUnitId.equals("")) {
            // 初始化 Banner 广告
            bannerAdDecorator = new BannerAdDecorator(bannerAdUnitId, activity, adStateListener);
        }
        // 初始化插屏广告
        interstitialAdDecorator = new InterstitialAdDecorator(interstitialAdUnitId, activity, adStateListener);
        // 初始化激励广告
        rewardedAdDecorator = new RewardedAdDecorator(rewardedAdUnitId, activity, adStateListener);
        // Set only after every wrapper exists, so the isInited guards never reach a null
        // interstitial or rewarded wrapper; each wrapper has already started loading in its
        // constructor.
        isInited = true;
        // Applies the banner state given to init, or the one left by show or hide calls made
        // before the SDK was ready.
        if (bannerVisible) {
            showBannerAd();
        } else {
            hideBannerAd();
        }
    }

    public void showBannerAd() {
        // The flag is recorded even when no banner wrapper exists, such as before initialisation
        // or when the banner unit id was null or empty.
        bannerVisible = true;
        Log.i(TAG, "showBannerAd: " + (bannerAdDecorator != null));
        if (bannerAdDecorator != null) {
            bannerAdDecorator.show();
        }
    }

    public void hideBannerAd() {
        bannerVisible = false;
        Log.i(TAG, "hideBannerAd: " + (bannerAdDecorator != null));
        if (bannerAdDecorator != null) {
            bannerAdDecorator.hide();
        }
    }

    public boolean isInterstitialAdReady() {
        if (isInited) {
            // Before initialisation this returns false instead of touching the null wrapper.
            return interstitialAdDecorator.isReady();
        }
        return false;
    }

    public void showInterstitialAd() {
        if (isInited) {
            interstitialAdDecorator.show();
        }
    }

    public boolean isRewardedAdReady() {
        if (isInited) {
            return rewardedAdDecorator.isReady();
        }
        return false;
    }

    public void showRewardedAd() {
        if (isInited) {
            rewardedAdDecorator.show();
        }
    }

    private IAdStateListener createAdStateListener() {
        return new IAdStateListener() {
            @Override
            public void onAdCreated(String adType, String adUnitId) {
                if (enableLog) {
                    Log.i(TAG, "onAdCreated: adType = " + adType + " adUnitId = " + adUnitId);
                }
            }

            @Override
            public void loadAd(String adType, String adUnitId) {
                if (enableLog) {
                    Log.i(TAG, "loadAd: adType = " + adType + " adUnitId = " + adUnitId);
                }
            }

            @Override
            public void onAdLoaded(String adType, String adUnitId) {
                if (enableLog) {
                    Log.i(TAG, "onAdLoaded: adType = " + adType + " adUnitId = " + adUnitId);
                }
                // Each switch compares against the wrappers' type constants; an unmatched type
                // produces no callback, and a null adType would throw because a String switch
                // calls hashCode.
                switch (adType) {
                    case RewardedAdDecorator.adType:
                        adListener.onRewardedAdLoadState(true);
                        break;
                    case InterstitialAdDecorator.adType:
                        adListener.onInterstitialAdLoadState(true);
                        break;
                    case BannerAdDecorator.adType:
                        adListener.onBannerAdLoadState(true);
                        break;
                }
            }

            @Override
            public void onAdLoadFailed(String adType, String adUnitId, int errorCode) {
                if (enableLog) {
                    Log.i(TAG, "onAdLoadFailed: adType = " + adType + " adUnitId = " + adUnitId + " errorCode is " + errorCode);
                }
                switch (adType) {
                    case RewardedAdDecorator.adType:
                        adListener.onRewardedAdLoadState(false);
                        break;
                    case InterstitialAdDecorator.adType:
                        adListener.onInterstitialAdLoadState(false);
                        break;
                    case BannerAdDecorator.adType:
                        adListener.onBannerAdLoadState(false);
                        break;
                }
                //上报 load 失败
                if (trackEventListener != null) {
                    // The adLoadFailed event carries two entries: the unit id and the numeric
                    // error code from the SDK.
                    Map<String, Object> map = new HashMap<>();
                    map.put("adUnitId", adUnitId);
                    map.put("errorCode", errorCode);
                    trackEventListener.track("adLoadFailed", map);
                }
            }

            @Override
            public void onAdDisplayed(String adType, String adUnitId) {
                if (enableLog) {
                    Log.i(TAG, "onAdDisplayed: adType = " + adType + " adUnitId = " + adUnitId);
                }
                // Banner displays are not forwarded; IAdListener has display callbacks only for
                // rewarded and interstitial ads.
                switch (adType) {
                    case RewardedAdDecorator.adType:
                        adListener.onRewardedAdDisplay(true);
                        break;
                    case InterstitialAdDecorator.adType:
                        adListener.onInterstitialAdDisplay(true);
                        break;
                }
            }

            @Override
            public void onAdDisplayFailed(String adType, String adUnitId, int errorCode) {
                if (enableLog) {
                    Log.i(TAG, "onAdDisplayFailed: adType = " + adType + " adUnitId = " + adUnitId + " errorCode is " + errorCode);
                }
                switch (adType) {
                    case RewardedAdDecorator.adType:
                        adListener.onRewardedAdDisplay(false);
                        break;
                    case InterstitialAdDecorator.adType:
                        adListener.onInterstitialAdDisplay(false);
                        break;
                }
            }

            @Override
            public void onAdHidden(String adType, String adUnitId, boolean isWatchCompleted) {
                if (enableLog) {
                    Log.i(TAG, "onAdHidden: adType = " + adType + " adUnitId = " + adUnitId + " isWatchCompleted " + isWatchCompleted);
                }
                // For rewarded ads isWatchCompleted tells whether the video played to the end;
                // banner hides are only logged.
                switch (adType) {
                    case RewardedAdDecorator.adType:
                        adListener.onRewardedAdHidden(isWatchCompleted);
                        break;
                    case InterstitialAdDecorator.adType:
                        adListener.onInterstitialAdHidden();
                        break;
                }
            }

            @Override
            public void onAdClicked(String adType, String adUnitId) {
                if (enableLog) {
                    Log.i(TAG, "onAdClicked: adType = " + adType + " adUnitId = " + adUnitId);
                }
            }

            @Override
            public void onRewardedAdStart(String adUnitId) {
                if (enableLog) {
                    Log.i(TAG, "onRewardedAdStart: adUnitId = " + adUnitId);
                }
            }

            @Override
            public void onRewardedAdComplete(String adUnitId) {
                if (enableLog) {
                    Log.i(TAG, "onRewardedAdComplete: adUnitId = " + adUnitId);
                }
                // Playback completion and the reward grant arrive as separate callbacks; the
                // reward is passed on through onUserRewarded below.
                adListener.onRewardedAdComplete();
            }

            @Override
            public void onRewardedAdReward(String adUnitId) {
                if (enableLog) {
                    Log.i(TAG, "onRewardedAdReward: adUnitId = " + adUnitId);
                }
                adListener.onUserRewarded();
            }
        };
    }
}
