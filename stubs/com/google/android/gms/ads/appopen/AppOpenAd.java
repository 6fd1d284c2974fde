// Stand-in for Google Mobile Ads' AppOpenAd (com.google.android.gms.ads.appopen): loads and shows
// through the pretend network in AdNetwork.
package com.google.android.gms.ads.appopen;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdLoadCallback;
import com.google.android.gms.ads.AdNetwork;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenAd;

public class AppOpenAd extends FullScreenAd {
    public abstract static class AppOpenAdLoadCallback extends AdLoadCallback<AppOpenAd> {
    }

    public static void load(Context context, String adUnitId, AdRequest request, AppOpenAdLoadCallback callback) {
        AdNetwork.load(context, adUnitId, callback, new AppOpenAd());
    }

    public void show(Activity activity) {
        show(activity, null);
    }
}
