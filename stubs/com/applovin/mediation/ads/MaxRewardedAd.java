// Stand-in for AppLovin MAX (com.applovin.*), an ad service that is not rebuilt: a rewarded ad, one
// per unit id in an app until destroyed; see FullscreenAd for how it loads and shows.
package com.applovin.mediation.ads;

import android.app.Activity;
import android.content.Context;

import com.applovin.mediation.MaxAdFormat;

import java.util.HashMap;

public class MaxRewardedAd extends FullscreenAd {
    private static Context sApp;
    private static final HashMap<String, MaxRewardedAd> sInstances = new HashMap<>();

    private final String adUnitId;

    private MaxRewardedAd(String adUnitId, Activity activity) {
        super(adUnitId, MaxAdFormat.REWARDED, activity);
        this.adUnitId = adUnitId;
    }

    public static synchronized MaxRewardedAd getInstance(String adUnitId, Activity activity) {
        if (sApp != activity.getApplicationContext()) {
            sApp = activity.getApplicationContext();
            sInstances.clear();
        }
        MaxRewardedAd ad = sInstances.get(adUnitId);
        if (ad == null) {
            ad = new MaxRewardedAd(adUnitId, activity);
            sInstances.put(adUnitId, ad);
        }
        return ad;
    }

    public void showAd(Activity activity) {
        showAd();
    }

    @Override
    public void destroy() {
        super.destroy();
        synchronized (MaxRewardedAd.class) {
            sInstances.remove(adUnitId);
        }
    }
}
