// Stand-in for AppLovin MAX (com.applovin.*), an ad service that is not rebuilt: the SDK object,
// one per application; initialize always completes later on the main looper.
package com.applovin.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class AppLovinSdk {
    public static final String TAG = "AppLovinSdk";
    private static Context sApp;
    private static AppLovinSdk sInstance;

    private final AppLovinSdkSettings settings = new AppLovinSdkSettings();

    public interface SdkInitializationListener {
        void onSdkInitialized(AppLovinSdkConfiguration configuration);
    }

    public static synchronized AppLovinSdk getInstance(Context context) {
        Context app = context.getApplicationContext();
        if (sInstance == null || sApp != app) {
            sApp = app;
            sInstance = new AppLovinSdk();
        }
        return sInstance;
    }

    public AppLovinSdkSettings getSettings() {
        return settings;
    }

    /**
     * Contacts nothing and always reports success.
     */
    public void initialize(AppLovinSdkInitializationConfiguration config, final SdkInitializationListener listener) {
        Log.i(TAG, "initialize key=" + config.sdkKey + " provider=" + config.mediationProvider);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onSdkInitialized(new AppLovinSdkConfiguration());
            }
        });
    }

    /**
     * Only logs; the real SDK opens its debugger screen.
     */
    public void showMediationDebugger() {
        Log.i(TAG, "showMediationDebugger");
    }
}
