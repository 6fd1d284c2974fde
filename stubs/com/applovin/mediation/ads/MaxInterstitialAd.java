// Stand-in for AppLovin MAX (com.applovin.*), an ad service that is not rebuilt: an interstitial
// ad; see FullscreenAd for how it loads and shows.
package com.applovin.mediation.ads;

import android.app.Activity;

import com.applovin.mediation.MaxAdFormat;

public class MaxInterstitialAd extends FullscreenAd {

    public MaxInterstitialAd(String adUnitId, Activity activity) {
        super(adUnitId, MaxAdFormat.INTERSTITIAL, activity);
    }

    public void showAd(Activity activity) {
        showAd();
    }
}
