// Stand-in for LINE Login (com.linecorp.linesdk.auth), a sign-in service that is not rebuilt: its sign-in screen
// is not here, so the intent names nothing real to start; the screen's result Intent stands for what the user did.
package com.linecorp.linesdk.auth;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.linecorp.linesdk.LineApiError;
import com.linecorp.linesdk.LineApiResponseCode;
import com.linecorp.linesdk.LineProfile;

public class LineLoginApi {
    public static Intent getLoginIntent(Context context, String channelId, LineAuthenticationParams params) {
        return new Intent("com.linecorp.linesdk.auth.STAND_IN_LOGIN");
    }

    /** Extras "id", "name", "picture" give the user; "error" a failure; neither means the user backed out. */
    public static LineLoginResult getLoginResultFromIntent(Intent data) {
        String error = data == null ? null : data.getStringExtra("error");
        String id = data == null ? null : data.getStringExtra("id");
        if (error != null) {
            return new LineLoginResult(LineApiResponseCode.INTERNAL_ERROR, null, new LineApiError(error));
        }
        if (id == null) {
            return new LineLoginResult(LineApiResponseCode.CANCEL, null, new LineApiError(""));
        }
        String picture = data.getStringExtra("picture");
        LineProfile profile = new LineProfile(id, data.getStringExtra("name"),
                picture == null ? null : Uri.parse(picture));
        return new LineLoginResult(LineApiResponseCode.SUCCESS, profile, new LineApiError(""));
    }
}
