package com.applovin.mediation;

/** Stand-in for the AppLovin MAX rewarded ad listener (an ad service, not rebuilt here). */
public interface MaxRewardedAdListener extends MaxAdListener {
    void onRewardedVideoStarted(MaxAd ad);

    void onRewardedVideoCompleted(MaxAd ad);

    void onUserRewarded(MaxAd ad, MaxReward reward);
}
