// Stand-in for Google Sign-In (com.google.android.gms.auth.api.signin), a sign-in service that is not rebuilt:
// the sign-in screen's result Intent stands for what the user did there.
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class GoogleSignIn {
    private static final int SIGN_IN_CANCELLED = 12501;
    private static final int SIGN_IN_FAILED = 12500;

    public static GoogleSignInClient getClient(Activity activity, GoogleSignInOptions options) {
        return new GoogleSignInClient();
    }

    /** An already complete task: the user, or an ApiException (12501 backed out, 12500 with the "error" message). */
    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        String error = data == null ? null : data.getStringExtra("error");
        String id = data == null ? null : data.getStringExtra("id");
        if (error != null) {
            return Tasks.forException(new ApiException(new Status(SIGN_IN_FAILED, error)));
        }
        if (id == null) {
            return Tasks.forException(new ApiException(new Status(SIGN_IN_CANCELLED)));
        }
        String picture = data.getStringExtra("picture");
        return Tasks.forResult(new GoogleSignInAccount(id, data.getStringExtra("name"),
                picture == null ? null : Uri.parse(picture)));
    }
}
