/*
 * Runs Google, Facebook and LINE sign-in and sign-out for a Cocos2d-x game and reports each
 * outcome to JavaScript window callbacks. A sign-in method records the provider in singInType and
 * starts the provider's login screen. The host activity must forward its results to
 * onActivityResult, which routes them by that recorded type. User id, name and picture URL are
 * packed into a JSON string. That string is escaped and passed on the GL thread to a success
 * callback; failures pass a short reason string instead.
 */
package org.cocos2dx.javascript;

import com.linecorp.linesdk.Scope;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.linecorp.linesdk.api.LineApiClient;
import com.linecorp.linesdk.api.LineApiClientBuilder;
import com.linecorp.linesdk.auth.LineAuthenticationParams;
import com.linecorp.linesdk.auth.LineLoginApi;
import com.linecorp.linesdk.auth.LineLoginResult;
import com.safedk.android.analytics.brandsafety.BrandSafetyUtils;
import com.safedk.android.utils.Logger;

import java.util.Arrays;

import org.cocos2dx.lib.Cocos2dxHelper;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.json.JSONObject;

public class AuthManager {
    private static String TAG = "AuthManager";

    /**
     * Created lazily by getInstance; because that method is synchronized, concurrent first calls
     * still produce only one instance.
     */
    private static volatile AuthManager sInstance = null;

    /**
     * Set only by init; every sign-in and sign-out method uses it, so init must run before any of
     * them.
     */
    private AppActivity mActivity;
    
    /**
     * Code attached to the Google sign-in intent; onActivityResult drops a Google-mode result
     * carrying any other code.
     */
    private int RC_SIGN_IN = 1118208;

    /**
     * Provider of the latest sign-in call: 0 none, 1 Google, 2 Facebook, 3 LINE. onActivityResult
     * routes solely on this value, so starting a second provider before the first finishes sends
     * the first provider's result down the wrong branch. Each sign-out resets it to 0, after which
     * results are ignored.
     */
    private int singInType = 0;

    /**
     * Default Google sign-in options plus the email address; sign-in and sign-out build their
     * clients from this same object.
     */
    private GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN).requestEmail().build();

    /**
     * Shared by facebookSignIn, which registers the login callback on it, and onActivityResult,
     * which feeds it the activity results that trigger that callback.
     */
    CallbackManager mCallbackManager = CallbackManager.Factory.create();

    /**
     * Code attached to the LINE login intent and checked when its result returns.
     */
    private int REQUEST_CODE = 1;

    public static synchronized AuthManager getInstance() {
        if(sInstance == null) {
            sInstance = new AuthManager();
        }
        return sInstance;
    }

    public static String getUserInfoJson(String uid, String displayName, String photoUrl, String userType) {
        // Builds a compact JSON object with uid, displayName and photoUrl, e.g. ("42", "Ann", "")
        // gives {"uid":"42","displayName":"Ann","photoUrl":""}.
        JsonObject result = new JsonObject();
        result.addProperty("uid", uid);
        result.addProperty("displayName", displayName);
        result.addProperty("photoUrl", photoUrl);
        Gson gson = new Gson();
        String jsonResult = gson.toJson(result);
        return jsonResult;
    }

    // Makes free text safe to place inside a single-quoted JavaScript string literal.
    static String escapeJs(String value) {
        // Backslashes are doubled first; doing it later would double the backslashes just added
        // before quotes, so a'b would become a\\'b and close the literal early instead of a\'b. A
        // null value becomes the text null through String.valueOf.
        return String.valueOf(value).replace("\\", "\\\\").replace("'", "\\'").replace("\n", "\\n").replace("\r", "\\r");
    }

    /**
     * Besides storing the activity, initializes the Facebook SDK with it.
     */
    public void init(AppActivity activity) {
        mActivity = activity;
        // Initialize the Facebook SDK.
        FacebookSdk.sdkInitialize(mActivity);
    }

    public void googleSignIn() {
        Log.i(TAG, "Google sign in");

        singInType = 1;

        // A fresh client is built on each call from the shared options; the chosen account returns
        // through onActivityResult with RC_SIGN_IN.
        GoogleSignInClient mGoogleSignInClient = GoogleSignIn.getClient(mActivity, gso);
        Intent signInIntent = mGoogleSignInClient.getSignInIntent();
        startActivityForResultChecked(mActivity, signInIntent, RC_SIGN_IN);
    }

    public void googleSignOut() {
        Log.i(TAG, "Google sign out");

        singInType = 0;

        GoogleSignInClient mGoogleSignInClient = GoogleSignIn.getClient(mActivity, gso);
        // The sign-out task is not observed, and JavaScript receives no callback for it.
        mGoogleSignInClient.signOut();
    }

    public void facebookSignIn() {
        Log.i(TAG, "Facebook sign in");

        singInType = 2;
        
        // A callback is registered on every call before the login starts; it fires only when
        // onActivityResult passes the result to mCallbackManager while singInType is still 2.
        LoginManager.getInstance().registerCallback(mCallbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                Log.i(TAG, "Facebook log in success: "  + loginResult);
               //显示在应用程序上接收到的信息
               GraphRequest request = GraphRequest.newMeRequest(loginResult.getAccessToken(),
                       new GraphRequest.GraphJSONObjectCallback() {
                           @Override
                           public void onCompleted(JSONObject object, GraphResponse response) {
                                Log.i(TAG, "Facebook log in success and get info: " + object);
                               // A null profile object reports FailedToGetInfo and skips parsing.
                               if (object == null) {
                                    Cocos2dxHelper.runOnGLThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            Cocos2dxJavascriptJavaBridge.evalString("window.facebookLoginFailed('" + "FailedToGetInfo" + "');");
                                        }
                                    });
                                   return ;
                               }

                               try {
                                   // getString throws when id or name is missing, which lands in
                                   // the catch below and reports FailedToGetInfo.
                                   String id = object.getString("id");
                                   String name = object.getString("name");
                                   String pictureUrl = "";
                                   // The picture URL stays an empty string unless the reply has a
                                   // picture.data.url path.
                                   if (response != null) {
                                       JSONObject responseJson = response.getJSONObject();
                                       if (responseJson.has("picture")) {
                                           pictureUrl = responseJson.getJSONObject("picture").getJSONObject("data").getString("url");
                                       }
                                   }


                                   final String userInfo = getUserInfoJson(id, name, pictureUrl, null);

                                   Log.i(TAG, "Test facebook sign in result: name = " + name + ",userId = " + id + ",url = " + pictureUrl);
                                   Log.i(TAG, "Test facebook sign in result json: " + userInfo);

                                   Cocos2dxHelper.runOnGLThread(new Runnable() {
                                       @Override
                                       public void run() {
                                           // userInfo is escaped because it sits inside a
                                           // single-quoted JavaScript literal; doubling the
                                           // backslashes in the JSON's own escapes keeps the text
                                           // JavaScript receives identical to the JSON.
                                           Cocos2dxJavascriptJavaBridge.evalString("window.facebookLoginSuccess('" + escapeJs(userInfo) + "');");
                                       }
                                   });

                               } catch (Exception e) {
                                   Log.w(TAG, "Facebook log in success but can not get info: " + e.getMessage());
                                    Cocos2dxHelper.runOnGLThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            Cocos2dxJavascriptJavaBridge.evalString("window.facebookLoginFailed('" + "FailedToGetInfo" + "');");
                                        }
                                    });
                               }
                           }
                       });

               Bundle parameters = new Bundle();
               // Asks the Graph API for these fields; only id, name and picture are read above.
               parameters.putString("fields", "picture,name,id,email,permissions");
               request.setParameters(parameters);
               request.executeAsync();
            }

            @Override
            public void onCancel() {
               Log.w(TAG, "Facebook cancel to sign in");
               Cocos2dxHelper.runOnGLThread(new Runnable() {
                   @Override
                   public void run() {
                       Cocos2dxJavascriptJavaBridge.evalString("window.facebookLoginFailed('" + "Cancel" + "');");
                   }
               });
            }

            @Override
            public void onError(FacebookException exception) {
                Log.w(TAG, "Facebook sign in with error: " + exception.getMessage());
                Cocos2dxHelper.runOnGLThread(new Runnable() {
                    @Override
                    public void run() {
                        // The SDK's error message is free text, so it is escaped before being
                        // quoted.
                        Cocos2dxJavascriptJavaBridge.evalString("window.facebookLoginFailed('" + escapeJs(exception.getMessage()) + "');");
                    }
                });
            }
        });
        // Only the public_profile permission is requested.
        LoginManager.getInstance().logInWithReadPermissions(mActivity, Arrays.asList("public_profile"));
    }

    public void facebookSignOut() {
        Log.i(TAG, "Facebook sign out");

        singInType = 0;

        // A logout failure is only logged; singInType is already 0.
        try {
           LoginManager.getInstance().logOut();
        } catch (Exception e) {
            Log.w(TAG, "Facebook failed to sign out: " + e.getMessage());
        }
    }

    public void lineSignIn(String channelId) {
        Log.i(TAG, "Line sign in");

        singInType = 3;
        // Reports ChannelIdIsNull and returns before building any intent; singInType stays 3
        // regardless.
        if (channelId == null || channelId.isEmpty()) {
            Log.w(TAG, "Line failed to sign in: channel id is null");
               Cocos2dxHelper.runOnGLThread(new Runnable() {
                   @Override
                   public void run() {
                       Cocos2dxJavascriptJavaBridge.evalString("window.lineLoginFailed('" + "ChannelIdIsNull" + "');");
                   }
               });
            return ;
        }

        try {
            LineAuthenticationParams authenticationParams = new LineAuthenticationParams.Builder()
                .scopes(Arrays.asList(Scope.PROFILE))
                .build();
            // Builds the login intent for the given channel with only the profile scope; any
            // exception here or while launching reports CanNotSignIn.
            Intent loginIntent = LineLoginApi.getLoginIntent(mActivity, channelId, authenticationParams);
            startActivityForResultChecked(mActivity, loginIntent, REQUEST_CODE);
        } catch (Exception e) {
            Log.w(TAG, "Line failed to sign in: " + e.getMessage());
           Cocos2dxHelper.runOnGLThread(new Runnable() {
               @Override
               public void run() {
                   Cocos2dxJavascriptJavaBridge.evalString("window.lineLoginFailed('" + "CanNotSignIn" + "');");
               }
           });
        }
    }

    public void lineSignOut(String channelId) {
        // Resets the mode first, so later activity results are ignored even if logout fails.
        singInType = 0;

        Log.i(TAG, "Line sign out");

        try {
            // channelId is not checked here; any failure building the client or logging out is
            // only logged.
            LineApiClientBuilder apiClientBuilder = new LineApiClientBuilder(mActivity, channelId);
            LineApiClient lineApiClient = apiClientBuilder.build();
            lineApiClient.logout();
        } catch (Exception e) {
            Log.w(TAG, "Line failed to sign out: " + e.getMessage());
        }
    }

    /**
     * Dispatches on singInType, not on requestCode alone. resultCode is used only in Facebook
     * mode, where it goes to the callback manager; Google and LINE read their outcome from data.
     * With mode 0 nothing happens.
     */
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        if (singInType == 1) {
            if (requestCode == RC_SIGN_IN) {
                Log.i(TAG, "Google sign in success");
                // A failed Google sign-in surfaces later as an ApiException inside
                // handleSignInResult, which reports it.
                Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
                handleSignInResult(task);
            } else {
                Log.w(TAG, "UnSupport Request Code");
                return ;
            }
        } else if (singInType == 2) {
            mCallbackManager.onActivityResult(requestCode, resultCode, data);
        } else if (singInType == 3) {
            if (requestCode == REQUEST_CODE) {
                LineLoginResult loginResult = LineLoginApi.getLoginResultFromIntent(data);
                // SUCCESS sends the profile JSON, CANCEL sends Cancel, and every other response
                // code sends the escaped error data text.
                switch (loginResult.getResponseCode()) {
                    case SUCCESS:
                        Log.i(TAG, "Line sign in success");
                        String userId = loginResult.getLineProfile().getUserId();
                        String displayName = loginResult.getLineProfile().getDisplayName();
                        Uri uri = loginResult.getLineProfile().getPictureUrl();
                        // A missing picture URI becomes an empty string, so photoUrl is always a
                        // string.
                        final String userInfo = getUserInfoJson(userId, displayName, uri != null ? uri.toString() : "", null);

                        Log.i(TAG, "Test line sign in result: name = " + displayName + ",userId = " + userId + ",url = " + uri);
                        Log.i(TAG, "Test line sign in result json: " + userInfo);

                        Cocos2dxHelper.runOnGLThread(new Runnable() {
                            @Override
                            public void run() {
                                Cocos2dxJavascriptJavaBridge.evalString("window.lineLoginSuccess('" + escapeJs(userInfo) + "');");
                            }
                        });
                        break;
                    case CANCEL:
                        Log.w(TAG, "Line sign in canceled by user.");
                        Cocos2dxHelper.runOnGLThread(new Runnable() {
                            @Override
                            public void run() {
                                Cocos2dxJavascriptJavaBridge.evalString("window.lineLoginFailed('" + "Cancel" + "');");
                            }
                        });
                        break;
                    default:
                        Log.w(TAG, "Line failed sign in: " + loginResult.getErrorData().toString());
                        Cocos2dxHelper.runOnGLThread(new Runnable() {
                            @Override
                            public void run() {
                                Cocos2dxJavascriptJavaBridge.evalString("window.lineLoginFailed('" + escapeJs(loginResult.getErrorData().toString()) + "');");
                            }
                        });
                        break;
                }
            } else {
                Log.w(TAG, "UnSupport Request Code");
                return ;
            }
        }
    }

    private void handleSignInResult(Task<GoogleSignInAccount> completedTask) {
        try {
            // getResult returns the account or throws ApiException when the task failed, so
            // success and failure split at this call.
            GoogleSignInAccount account = completedTask.getResult(ApiException.class);

            String id = account.getId();
            String name = account.getDisplayName();
            Uri uri = account.getPhotoUrl();
            final String userInfo = getUserInfoJson(id, name, uri != null ? uri.toString() : "", null);

            Log.i(TAG, "Test google sign in result: name = " + name + ",userId = " + id + ",url = " + uri);
            Log.i(TAG, "Test google sign in result json: " + userInfo);      

            Cocos2dxHelper.runOnGLThread(new Runnable() {
                @Override
                public void run() {
                    Cocos2dxJavascriptJavaBridge.evalString("window.googleLoginSuccess('" + escapeJs(userInfo) + "');");
                }
            });

        } catch (ApiException e) {
            Log.w(TAG, "Google failed to sign in: " + e.getStatusCode());
            Cocos2dxHelper.runOnGLThread(new Runnable() {
                @Override
                public void run() {
                    // The numeric status code is formatted in decimal, e.g. a code of 7 reaches
                    // JavaScript as '7'.
                    Cocos2dxJavascriptJavaBridge.evalString("window.googleLoginFailed('" + String.format("%d", e.getStatusCode()) + "');");
                }
            });          
        }
    }

    /**
     * Logs the call and ignores a null intent. Otherwise it passes the intent to
     * BrandSafetyUtils.detectAdClick and then launches it with the given request code.
     */
    public static void startActivityForResultChecked(Activity activity, Intent intent, int requestCode) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/app/Activity;->startActivityForResult(Landroid/content/Intent;I)V");
			if(intent == null){
            return;
        }
{
    BrandSafetyUtils.detectAdClick(intent, "org.coco2dx");
}
            activity.startActivityForResult(intent, requestCode);
    }
 
}
