// Stand-in for Google Mobile Ads' load callback (com.google.android.gms.ads), the base of each
// full-screen format's load callback.
package com.google.android.gms.ads;

public abstract class AdLoadCallback<AdT> {
    public void onAdLoaded(AdT ad) {
    }

    public void onAdFailedToLoad(LoadAdError error) {
    }
}
