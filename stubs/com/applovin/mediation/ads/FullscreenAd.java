// Stand-in for AppLovin MAX (com.applovin.*), an ad service that is not rebuilt: what its
// interstitial, app open and rewarded ads share. Loads and shows answer later on the main looper.
package com.applovin.mediation.ads;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;

abstract class FullscreenAd {
    static final String TAG = "MaxAd";
    static final int NO_NETWORK = -1009;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Context context;
    private final MaxAd ad;
    private MaxAdListener listener;
    private MaxAdRevenueListener revenueListener;
    private boolean ready;
    private boolean destroyed;

    FullscreenAd(String adUnitId, MaxAdFormat format, Context context) {
        this.context = context.getApplicationContext();
        this.ad = new MaxAd(adUnitId, format);
    }

    static boolean isOnline(Context context) {
        NetworkInfo info = context.getSystemService(ConnectivityManager.class).getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public void setListener(MaxAdListener listener) {
        this.listener = listener;
    }

    public void setRevenueListener(MaxAdRevenueListener revenueListener) {
        this.revenueListener = revenueListener;
    }

    /**
     * Only logs the pair; unlike the real SDK, the value is not kept for the ad.
     */
    public void setLocalExtraParameter(String key, Object value) {
        Log.i(TAG, ad.getAdUnitId() + " " + key + "=" + value);
    }

    public void loadAd() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (destroyed) return;
                // Nothing is fetched; connectivity alone decides between loaded and failed.
                if (isOnline(context)) {
                    ready = true;
                    listener.onAdLoaded(ad);
                } else {
                    listener.onAdLoadFailed(ad.getAdUnitId(), new MaxError(NO_NETWORK, "No network connection"));
                }
            }
        });
    }

    public boolean isReady() {
        return ready;
    }

    /**
     * Nothing is drawn: displayed, revenue, reward and hidden fire back to back in one posted
     * task, so the ad closes without the user, unlike the real SDK.
     */
    public void showAd() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (destroyed) return;
                boolean shown = ready && isOnline(context);
                ready = false;
                if (!shown) {
                    listener.onAdDisplayFailed(ad, new MaxError(NO_NETWORK, "No network connection"));
                    return;
                }
                listener.onAdDisplayed(ad);
                if (revenueListener != null) revenueListener.onAdRevenuePaid(ad);
                if (listener instanceof MaxRewardedAdListener) {
                    ((MaxRewardedAdListener) listener).onUserRewarded(ad, new MaxReward());
                }
                listener.onAdHidden(ad);
            }
        });
    }

    public void destroy() {
        destroyed = true;
        ready = false;
    }
}
