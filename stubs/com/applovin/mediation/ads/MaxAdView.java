// Stand-in for AppLovin MAX (com.applovin.*), an ad service that is not rebuilt: a banner view that
// draws nothing; each load answers later on the main looper and a loaded banner pays once.
package com.applovin.mediation.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.FrameLayout;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.MaxError;

public class MaxAdView extends FrameLayout {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final MaxAd ad;
    private MaxAdViewAdListener listener;
    private MaxAdRevenueListener revenueListener;
    private boolean autoRefresh = true;
    private boolean destroyed;

    public MaxAdView(String adUnitId, Context context) {
        super(context);
        this.ad = new MaxAd(adUnitId, MaxAdFormat.BANNER);
    }

    public void setListener(MaxAdViewAdListener listener) {
        this.listener = listener;
    }

    public void setRevenueListener(MaxAdRevenueListener revenueListener) {
        this.revenueListener = revenueListener;
    }

    /**
     * Only logs the pair, unlike the real SDK, which keeps it for the ad.
     */
    public void setExtraParameter(String key, String value) {
        Log.i(FullscreenAd.TAG, ad.getAdUnitId() + " " + key + "=" + value);
    }

    public void setLocalExtraParameter(String key, Object value) {
        Log.i(FullscreenAd.TAG, ad.getAdUnitId() + " " + key + "=" + value);
    }

    public MaxAdFormat getAdFormat() {
        return ad.getFormat();
    }

    public void loadAd() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (destroyed) return;
                if (FullscreenAd.isOnline(getContext().getApplicationContext())) {
                    listener.onAdLoaded(ad);
                    if (revenueListener != null) revenueListener.onAdRevenuePaid(ad);
                } else {
                    listener.onAdLoadFailed(ad.getAdUnitId(), new MaxError(FullscreenAd.NO_NETWORK, "No network connection"));
                }
            }
        });
    }

    /**
     * Only sets a flag that nothing reads; unlike the real SDK, no banner is ever refreshed, so
     * each load pays once.
     */
    public void startAutoRefresh() {
        autoRefresh = true;
        Log.i(FullscreenAd.TAG, ad.getAdUnitId() + " autoRefresh=" + autoRefresh);
    }

    public void stopAutoRefresh() {
        autoRefresh = false;
        Log.i(FullscreenAd.TAG, ad.getAdUnitId() + " autoRefresh=" + autoRefresh);
    }

    public void destroy() {
        destroyed = true;
    }
}
