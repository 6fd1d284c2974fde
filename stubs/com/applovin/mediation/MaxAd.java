// Stand-in for AppLovin MAX (com.applovin.*), an ad service that is not rebuilt: a loaded ad of a
// unit, from the "AppLovin" network, paying a fixed price per impression in USD.
package com.applovin.mediation;

import com.applovin.sdk.AppLovinSdkUtils;

public class MaxAd {
    private final String adUnitId;
    private final MaxAdFormat format;

    public MaxAd(String adUnitId, MaxAdFormat format) {
        this.adUnitId = adUnitId;
        this.format = format;
    }

    public double getRevenue() {
        return 0.001;
    }

    public String getNetworkName() {
        return "AppLovin";
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public String getPlacement() {
        return null;
    }

    public MaxAdFormat getFormat() {
        return format;
    }

    public AppLovinSdkUtils.Size getSize() {
        return format.getSize();
    }
}
