// Stand-in for LINE's API client (com.linecorp.linesdk.api), a sign-in service that is not rebuilt:
// only the sign-out, which is written to the log.
package com.linecorp.linesdk.api;

import android.util.Log;

public class LineApiClient {
    public static final String TAG = "LineApiClient";

    private final String channelId;

    LineApiClient(String channelId) {
        this.channelId = channelId;
    }

    public void logout() {
        Log.i(TAG, "logout " + channelId);
    }
}
