// Stand-in for Google Sign-In's client (com.google.android.gms.auth.api.signin), a sign-in service that is
// not rebuilt: its sign-in screen is not here, so the intent names nothing real to start.
package com.google.android.gms.auth.api.signin;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

public class GoogleSignInClient {
    public static final String TAG = "GoogleSignIn";

    GoogleSignInClient() {
    }

    /** The sign-in screen; its result (extras "id", "name", "picture" or "error") goes to GoogleSignIn. */
    public Intent getSignInIntent() {
        return new Intent("com.google.android.gms.auth.api.signin.STAND_IN_SIGN_IN");
    }

    /** Signs out later, on the main looper. */
    public Task<Void> signOut() {
        final TaskCompletionSource<Void> source = new TaskCompletionSource<>();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Log.i(TAG, "signOut");
                source.setResult(null);
            }
        });
        return source.getTask();
    }
}
