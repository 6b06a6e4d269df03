package com.applovin.mediation;

/** Stand-in for the AppLovin MAX banner listener (an ad service, not rebuilt here). */
public interface MaxAdViewAdListener extends MaxAdListener {
    void onAdExpanded(MaxAd ad);

    void onAdCollapsed(MaxAd ad);
}
