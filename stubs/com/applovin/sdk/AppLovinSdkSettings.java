// Stand-in for AppLovin MAX (com.applovin.*), an ad service that is not rebuilt: the SDK's
// settings; each one set is logged.
package com.applovin.sdk;

import android.util.Log;

public class AppLovinSdkSettings {

    public void setVerboseLogging(boolean enabled) {
        Log.i(AppLovinSdk.TAG, "setVerboseLogging " + enabled);
    }

    public void setMuted(boolean muted) {
        Log.i(AppLovinSdk.TAG, "setMuted " + muted);
    }
}
