/*
 * MAX rewarded-ad wrapper that obtains the MaxRewardedAd for its unit id, registers itself as the
 * listener and starts loading in the constructor. isWatchCompleted is cleared when an ad is
 * displayed, set when the video completes, and reported with the hidden event after the base class
 * has begun a reload. Failed loads are retried with the base backoff because isNeedRetry returns
 * true.
 */
package org.cocos2dx.javascript.applovinmax;

import android.app.Activity;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;
import com.applovin.mediation.ads.MaxRewardedAd;

public class RewardedAdDecorator extends AdDecorator implements MaxRewardedAdListener {
    public static final String adType = "RewardedAd";
    private MaxRewardedAd rewardedAd;
    private boolean isWatchCompleted = false;

    public RewardedAdDecorator(String adUnitId, Activity activity, IAdStateListener adStateListener) {
        super(adUnitId, activity, adStateListener);
        rewardedAd = MaxRewardedAd.getInstance(adUnitId, activity);
        rewardedAd.setListener(this);
        load();
    }

    @Override
    public void load() {
        adStateListener.loadAd(getAdType(), adUnitId);
        rewardedAd.loadAd();
    }


    @Override
    public boolean isReady() {
        return rewardedAd.isReady();
    }

    @Override
    public void show() {
        // With no ad loaded the call does nothing, and no display or failure callback follows.
        if (isReady()) {
            rewardedAd.showAd();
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
    public void onAdDisplayed(MaxAd ad) {
        super.onAdDisplayed(ad);
        // Cleared on each display so an earlier completion cannot carry over to this ad.
        isWatchCompleted = false;
    }

    @Override
    public void onAdHidden(MaxAd ad) {
        super.onAdHidden(ad);
        // super.onAdHidden has already started a reload, but the flag is reset only by the next
        // display, so it still describes the ad just closed.
        adStateListener.onAdHidden(getAdType(), adUnitId, isWatchCompleted);
    }

    /**
     * 开始播放激励视频。
     */
    @Override
    public void onRewardedVideoStarted(MaxAd ad) {
        adStateListener.onRewardedAdStart(ad.getAdUnitId());
    }

    /**
     * 激励视频播放完毕。
     */
    @Override
    public void onRewardedVideoCompleted(MaxAd ad) {
        adStateListener.onRewardedAdComplete(ad.getAdUnitId());
        // Set after the completion event is reported; it is read when the ad is hidden.
        isWatchCompleted = true;
    }

    /**
     * 用户获得奖励。
     * 当此回调触发时，应该给用户奖励。
     */
    @Override
    public void onUserRewarded(MaxAd ad, MaxReward reward) {
        adStateListener.onRewardedAdReward(ad.getAdUnitId());
    }
}
