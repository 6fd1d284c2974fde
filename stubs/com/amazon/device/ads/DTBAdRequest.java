// Stand-in for Amazon APS (com.amazon.device.ads.*), a bidding service that is not rebuilt: a bid
// succeeds later on the main looper for the first size with a slot id; offline, or with no slot id,
// it fails.
package com.amazon.device.ads;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;

public class DTBAdRequest {
    private final Context context;
    private DTBAdSize[] sizes = new DTBAdSize[0];

    public DTBAdRequest(Context context, DTBAdNetworkInfo networkInfo) {
        this.context = context.getApplicationContext();
    }

    public void setSizes(DTBAdSize... sizes) {
        this.sizes = sizes;
    }

    public void loadAd(final DTBAdCallback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                NetworkInfo info = context.getSystemService(ConnectivityManager.class).getActiveNetworkInfo();
                if (info == null || !info.isConnected()) {
                    callback.onFailure(new AdError("No network connection"));
                    return;
                }
                for (DTBAdSize size : sizes) {
                    if (size.slotUUID != null && !size.slotUUID.isEmpty()) {
                        callback.onSuccess(new DTBAdResponse(size));
                        return;
                    }
                }
                callback.onFailure(new AdError("No slot id to bid for"));
            }
        });
    }
}
