// Stand-in for Google Mobile Ads' InterstitialAd (com.google.android.gms.ads.interstitial): loads and
// shows through the pretend network in AdNetwork.
package com.google.android.gms.ads.interstitial;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdNetwork;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenAd;

public class InterstitialAd extends FullScreenAd {
    public static void load(Context context, String adUnitId, AdRequest request, InterstitialAdLoadCallback callback) {
        AdNetwork.load(context, adUnitId, callback, new InterstitialAd());
    }

    public void show(Activity activity) {
        show(activity, null);
    }
}
