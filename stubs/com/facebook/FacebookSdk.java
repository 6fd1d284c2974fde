// Stand-in for the Facebook SDK (com.facebook.*), a sign-in service that is not rebuilt: it keeps the app's
// context so the Graph requests can tell whether the device is online.
package com.facebook;

import android.content.Context;

public class FacebookSdk {
    static Context context;

    public static void sdkInitialize(Context appContext) {
        context = appContext.getApplicationContext();
    }
}
