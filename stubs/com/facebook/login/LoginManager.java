// Stand-in for the Facebook SDK's LoginManager (com.facebook.login), a sign-in service that is not rebuilt:
// its login screen is not here, so the intent names nothing real to start.
package com.facebook.login;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;

import java.util.Collection;

public class LoginManager {
    public static final String TAG = "FacebookLogin";
    /** The request code the login screen is started with. */
    public static final int REQUEST_CODE = 64206;

    private static final LoginManager instance = new LoginManager();

    public static LoginManager getInstance() {
        return instance;
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        callbackManager.setLoginCallback(callback);
    }

    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        activity.startActivityForResult(new Intent("com.facebook.login.STAND_IN_LOGIN"), REQUEST_CODE);
    }

    public void logOut() {
        Log.i(TAG, "logOut");
    }
}
