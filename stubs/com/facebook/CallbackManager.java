// Stand-in for the Facebook SDK's CallbackManager (com.facebook.*), a sign-in service that is not rebuilt:
// it hands the login screen's result (extras "id", "name", "picture" or "error") to the registered callback.
package com.facebook;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;

public class CallbackManager {
    private FacebookCallback<LoginResult> loginCallback;

    public static class Factory {
        public static CallbackManager create() {
            return new CallbackManager();
        }
    }

    /** Used by LoginManager.registerCallback. */
    public void setLoginCallback(FacebookCallback<LoginResult> callback) {
        loginCallback = callback;
    }

    /** Answers later, on the main looper; false for a result that is not the login screen's. */
    public boolean onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        final FacebookCallback<LoginResult> callback = loginCallback;
        if (requestCode != LoginManager.REQUEST_CODE || callback == null) {
            return false;
        }
        final String error = data == null ? null : data.getStringExtra("error");
        final String id = data == null ? null : data.getStringExtra("id");
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (error != null) {
                    callback.onError(new FacebookException(error));
                } else if (resultCode == Activity.RESULT_CANCELED || id == null) {
                    callback.onCancel();
                } else {
                    callback.onSuccess(new LoginResult(
                            new AccessToken(id, data.getStringExtra("name"), data.getStringExtra("picture"))));
                }
            }
        });
        return true;
    }
}
