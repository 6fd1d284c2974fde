// Stand-in for the Adjust attribution SDK, which no registry here serves: each call is written to
// the log; nothing is sent.
package com.adjust.sdk;

import android.util.Log;

public class Adjust {
    public static final String TAG = "Adjust";

    public static void initSdk(AdjustConfig config) {
        Log.i(TAG, "initSdk " + config);
    }

    public static void onPause() {
        Log.i(TAG, "onPause");
    }

    public static void onResume() {
        Log.i(TAG, "onResume");
    }

    public static void trackAdRevenue(AdjustAdRevenue adRevenue) {
        Log.i(TAG, "trackAdRevenue " + adRevenue);
    }
}
