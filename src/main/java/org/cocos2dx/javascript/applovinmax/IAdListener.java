package org.cocos2dx.javascript.applovinmax;

/**
 * AdManager 广告事件监听器
 */
public interface IAdListener {

    /**
     * Banner 广告加载状态回调
     */
    void onBannerAdLoadState(boolean loadSuccess);

    /**
     * 插屏广告加载状态回调
     */
    void onInterstitialAdLoadState(boolean loadSuccess);

    /**
     * 激励广告加载状态回调
     */
    void onRewardedAdLoadState(boolean loadSuccess);

    /**
     * 插屏广告展示
     */
    void onInterstitialAdDisplay(boolean success);

    /**
     * 激励广告展示
     */
    void onRewardedAdDisplay(boolean success);

    /**
     * 插屏广告隐藏回调
     */
    void onInterstitialAdHidden();

    /**
     * 激励广告隐藏回调
     */
    void onRewardedAdHidden(boolean isWatchCompleted);

    /**
     * 激励视频完成回调（实际是播放完成）
     */
    void onRewardedAdComplete();

    /**
     * 激励用户回调
     */
    void onUserRewarded();
}
