// Part of the stand-in for Google Mobile Ads (com.google.android.gms.ads.*), not an SDK class: the
// pretend ad network that every format loads from and shows through. Nothing is fetched or drawn.
package com.google.android.gms.ads;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;

public final class AdNetwork {
    /** The network's price per impression: 6000 micros, 0.006 USD. */
    public static final long PRICE_MICROS = 6000;
    public static final String SOURCE_NAME = "AdMob Network";

    static boolean online(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /** Runs the callback later on the main looper, never inside the call that asked for it. */
    public static void later(Runnable callback) {
        new Handler(Looper.getMainLooper()).post(callback);
    }

    /** The error a load gets, or null when it succeeds. */
    static LoadAdError loadError(Context context, String adUnitId) {
        if (!online(context)) return new LoadAdError(2, "Network error: the device is offline.");
        if (adUnitId == null || adUnitId.isEmpty()) return new LoadAdError(1, "Invalid request: empty ad unit id.");
        return null;
    }

    /** Loads a full-screen ad: onAdLoaded(ad) later, or onAdFailedToLoad. */
    public static <T> void load(Context context, String adUnitId, final AdLoadCallback<T> callback, final T ad) {
        final LoadAdError error = loadError(context, adUnitId);
        later(new Runnable() {
            @Override
            public void run() {
                if (error == null) callback.onAdLoaded(ad);
                else callback.onAdFailedToLoad(error);
            }
        });
    }

    static void paid(OnPaidEventListener listener) {
        if (listener != null) {
            listener.onPaidEvent(new AdValue(AdValue.PrecisionType.ESTIMATED, "USD", PRICE_MICROS));
        }
    }

    /** Shows a full-screen ad: showed, impression, one paid event, the reward (if any), dismissed; offline it fails. */
    public static void show(Activity activity, final FullScreenContentCallback callback,
                            final OnPaidEventListener paidListener, final Runnable reward) {
        final boolean online = online(activity);
        later(new Runnable() {
            @Override
            public void run() {
                if (!online) {
                    if (callback != null) callback.onAdFailedToShowFullScreenContent(new AdError(2, "Network error: the device is offline."));
                    return;
                }
                if (callback != null) callback.onAdShowedFullScreenContent();
                if (callback != null) callback.onAdImpression();
                paid(paidListener);
                if (reward != null) reward.run();
                if (callback != null) callback.onAdDismissedFullScreenContent();
            }
        });
    }
}
