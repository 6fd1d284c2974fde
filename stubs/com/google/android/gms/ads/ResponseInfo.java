// Stand-in for Google Mobile Ads' ResponseInfo (com.google.android.gms.ads): which ad source filled a load.
package com.google.android.gms.ads;

public final class ResponseInfo {
    private final AdapterResponseInfo loaded = new AdapterResponseInfo(AdNetwork.SOURCE_NAME);

    public AdapterResponseInfo getLoadedAdapterResponseInfo() {
        return loaded;
    }
}
