// Stand-in for AppLovin MAX (com.applovin.*), an ad service that is not rebuilt: an app open ad;
// see FullscreenAd for how it loads and shows.
package com.applovin.mediation.ads;

import android.content.Context;

import com.applovin.mediation.MaxAdFormat;

public class MaxAppOpenAd extends FullscreenAd {

    public MaxAppOpenAd(String adUnitId, Context context) {
        super(adUnitId, MaxAdFormat.APP_OPEN, context);
    }
}
