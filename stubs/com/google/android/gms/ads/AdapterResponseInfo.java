// Stand-in for Google Mobile Ads' AdapterResponseInfo (com.google.android.gms.ads): the ad source's name.
package com.google.android.gms.ads;

public final class AdapterResponseInfo {
    private final String adSourceName;

    AdapterResponseInfo(String adSourceName) {
        this.adSourceName = adSourceName;
    }

    public String getAdSourceName() {
        return adSourceName;
    }
}
