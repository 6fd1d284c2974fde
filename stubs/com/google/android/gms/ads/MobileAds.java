// Stand-in for Google Mobile Ads' MobileAds (com.google.android.gms.ads): initialization reports one
// ready adapter, later; no sound is played, so the app volume and mute change nothing.
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.initialization.AdapterStatus;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import java.util.Collections;

public final class MobileAds {
    public static void initialize(Context context, final OnInitializationCompleteListener listener) {
        AdNetwork.later(new Runnable() {
            @Override
            public void run() {
                listener.onInitializationComplete(new InitializationStatus(Collections.singletonMap(
                        MobileAds.class.getName(), new AdapterStatus("Ready", 0))));
            }
        });
    }

    /** Test device ids change nothing here: every ad of the pretend network is a test ad. */
    public static void setRequestConfiguration(RequestConfiguration configuration) {
    }

    public static void setAppVolume(float volume) {
    }

    public static void setAppMuted(boolean muted) {
    }
}
