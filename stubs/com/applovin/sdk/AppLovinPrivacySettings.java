// Stand-in for AppLovin MAX (com.applovin.*), an ad service that is not rebuilt: the user's consent
// is kept in the app's preferences and logged.
package com.applovin.sdk;

import android.content.Context;
import android.util.Log;

public class AppLovinPrivacySettings {
    public static final String TAG = "AppLovinPrivacySettings";

    public static void setHasUserConsent(boolean hasUserConsent, Context context) {
        context.getSharedPreferences("applovin_privacy", Context.MODE_PRIVATE).edit()
                .putBoolean("has_user_consent", hasUserConsent).apply();
        Log.i(TAG, "setHasUserConsent " + hasUserConsent);
    }
}
