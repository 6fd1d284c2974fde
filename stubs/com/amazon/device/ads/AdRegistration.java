// Stand-in for Amazon APS (com.amazon.device.ads.*), a bidding service that is not rebuilt: the app's
// registration; each call is logged.
package com.amazon.device.ads;

import android.content.Context;
import android.util.Log;

import java.util.Arrays;

public class AdRegistration {
    public static final String TAG = "AdRegistration";
    private static final AdRegistration INSTANCE = new AdRegistration();

    public static AdRegistration getInstance(String appId, Context context) {
        Log.i(TAG, "getInstance appId=" + appId);
        return INSTANCE;
    }

    public static void setMRAIDSupportedVersions(String[] versions) {
        Log.i(TAG, "setMRAIDSupportedVersions " + Arrays.toString(versions));
    }

    public static void setMRAIDPolicy(MRAIDPolicy policy) {
        Log.i(TAG, "setMRAIDPolicy " + policy);
    }
}
