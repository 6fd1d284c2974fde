// Part of the stand-in for Google Mobile Ads (com.google.android.gms.ads.*), not an SDK class: what
// its interstitial, rewarded and app open ads share. They show through the pretend network in AdNetwork.
package com.google.android.gms.ads;

import android.app.Activity;

public abstract class FullScreenAd {
    private final ResponseInfo responseInfo = new ResponseInfo();
    private FullScreenContentCallback callback;
    private OnPaidEventListener paidListener;

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        this.callback = callback;
    }

    public void setOnPaidEventListener(OnPaidEventListener paidListener) {
        this.paidListener = paidListener;
    }

    public ResponseInfo getResponseInfo() {
        return responseInfo;
    }

    protected void show(Activity activity, Runnable reward) {
        AdNetwork.show(activity, callback, paidListener, reward);
    }
}
