package com.applovin.mediation;

/** Stand-in for an AppLovin MAX ad (an ad service, not rebuilt here): it carries its unit id. */
public class MaxAd {
    private final String adUnitId;

    /**
     * In the AppLovin SDK, MaxAd is an interface the SDK fills in; here it is a class built from
     * just a unit id.
     */
    public MaxAd(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public String getAdUnitId() {
        return adUnitId;
    }
}
