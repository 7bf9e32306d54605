package com.applovin.mediation;

/** Stand-in for AppLovin MAX's ad: the ad unit it was loaded for and the placement it was shown at. */
public class MaxAd {
    private final String adUnitId;
    private final String placement;

    public MaxAd(String adUnitId, String placement) {
        this.adUnitId = adUnitId;
        this.placement = placement;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    /** The network that served the ad: MAX's own, as no other network is mediated here. */
    public String getNetworkName() {
        return "AppLovin";
    }

    /** The placement the ad was shown at (null until shown). */
    public String getNetworkPlacement() {
        return placement;
    }

    /** No money is paid here. */
    public double getRevenue() {
        // Always 0 in this stub, while the real ad reports the revenue it earned, in US dollars.
        return 0;
    }
}
