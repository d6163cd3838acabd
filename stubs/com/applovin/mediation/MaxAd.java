// Stand-in for AppLovin MAX's MaxAd: a loaded ad of one ad unit.
package com.applovin.mediation;

public final class MaxAd {
    private final String adUnitId;
    private final MaxAdWaterfallInfo waterfall;

    public MaxAd(String adUnitId, MaxAdWaterfallInfo waterfall) {
        this.adUnitId = adUnitId;
        this.waterfall = waterfall;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public MaxAdWaterfallInfo getWaterfall() {
        return waterfall;
    }
}
