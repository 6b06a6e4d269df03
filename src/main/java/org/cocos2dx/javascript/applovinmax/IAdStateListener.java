/*
 * Receives each stage of an ad unit's life: creation, load request, load result, display, click
 * and hide. The rewarded-only events (start, completion and reward) carry no ad type.
 */
package org.cocos2dx.javascript.applovinmax;

/**
 * What the ad decorators report, each event tagged with the decorator's ad type.
 */
public interface IAdStateListener {

    void onAdCreated(String adType, String adUnitId);

    void loadAd(String adType, String adUnitId);

    void onAdLoaded(String adType, String adUnitId);

    void onAdLoadFailed(String adType, String adUnitId, int errorCode);

    void onAdDisplayed(String adType, String adUnitId);

    void onAdDisplayFailed(String adType, String adUnitId, int errorCode);

    /**
     * The interstitial decorator always passes false here. For rewarded ads, AdManagerTest expects
     * true after a completed watch and false when the ad is hidden with no completion since its
     * display.
     */
    void onAdHidden(String adType, String adUnitId, boolean isWatchCompleted);

    void onAdClicked(String adType, String adUnitId);

    void onRewardedAdStart(String adUnitId);

    void onRewardedAdComplete(String adUnitId);

    void onRewardedAdReward(String adUnitId);
}
