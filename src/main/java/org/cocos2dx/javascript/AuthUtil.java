/*
 * Lets the game's JavaScript layer read, write and delete per-user values in a Firebase Realtime
 * Database, under the two top-level nodes "token" and "user", each keyed by the user id passed in.
 * Every public method starts an asynchronous database task and returns at once. When the task
 * ends, its listener logs the outcome and posts a Runnable to the Cocos GL thread, which calls the
 * matching window callback (…Success or …Failed) in the script engine. Fetched values and error
 * messages go through escapeForJs before they are spliced into the single-quoted script argument.
 * A lazily created singleton holds the database references, built once in the constructor.
 */
package org.cocos2dx.javascript;

import android.util.Log;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;

import org.cocos2dx.lib.Cocos2dxHelper;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;

public class AuthUtil {

    private static String TAG = "AuthUtil";
    private AppActivity mActivity;
    private FirebaseDatabase database;
    /**
     * Database URL handed to FirebaseDatabase.getInstance in the constructor; changing it moves
     * every read, write and delete in this class to another database.
     */
    private String path = "https://game-database.example";
    /**
     * Reference to the "token" child of the root; the get and update token methods append the user
     * id to it.
     */
    private DatabaseReference tokenRef;
    /**
     * Reference to the "user" child of the root; getUserData, updateUserData and deleteUserData
     * append the user id to it.
     */
    private DatabaseReference userRef;

    public AuthUtil() {
        // The references are resolved once here, so each later call only adds the per-user child
        // and issues one task.
        database = FirebaseDatabase.getInstance(path);
        tokenRef = database.getReference().child("token");
        userRef = database.getReference().child("user");
    }

    // get singleton
    private static volatile AuthUtil sInstance;

    /**
     * synchronized means concurrent first calls still create a single instance, so only one set of
     * references is built.
     */
    public static synchronized AuthUtil getInstance() {
        if (sInstance == null) {
            sInstance = new AuthUtil();
        }
        return sInstance;
    }

    // Escapes a value for use inside a single-quoted JavaScript string literal
    private static String escapeForJs(String value) {
        // String.valueOf turns a null message into the text "null" rather than throwing.
        // Backslashes are doubled first, so the backslashes added for quotes and newlines are not
        // doubled again. Example: a\b's becomes a\\b\'s, which stays inside the quotes. If quotes
        // were escaped first, the added backslash would then be doubled and the quote would end
        // the literal.
        return String.valueOf(value).replace("\\", "\\\\").replace("'", "\\'")
                .replace("\n", "\\n").replace("\r", "\\r");
    }

    /**
     *  delete user data
     */
    public void deleteUserData(String formUserId) {
        Log.i(TAG, "Start to delete user data");
        // removeValue deletes the whole user/<id> subtree. Exactly one of the two chained
        // listeners fires for the task.
        userRef.child(formUserId).removeValue().addOnSuccessListener(new OnSuccessListener<Void>() {
            @Override
            public void onSuccess(Void aVoid) {
                Log.i(TAG, "Remove user data success");
                // The script engine is driven from the GL thread, so the callback is posted there
                // rather than run on the listener's thread.
                Cocos2dxHelper.runOnGLThread(new Runnable() {
                    @Override
                    public void run() {
                        Cocos2dxJavascriptJavaBridge.evalString("window.deleteUserDataSuccess();");
                    }
                });
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(final Exception e) {
                Log.w(TAG, "Remove user data fail: " + e.getMessage());
                Cocos2dxHelper.runOnGLThread(new Runnable() {
                    @Override
                    public void run() {
                        // e is final so the posted Runnable can capture it; the message is escaped
                        // because it is free text from the database client.
                        Cocos2dxJavascriptJavaBridge.evalString("window.deleteUserDataFailed('" + escapeForJs(e.getMessage()) + "');");
                    }
                });
            }
        });
    }

    /**
     * get saved user data from firebase
     */
    public void getUserData(String formUserId) {
        Log.i(TAG, "Start to get user data");
        // The raw OnCompleteListener leaves the result untyped, hence the DataSnapshot cast below;
        // one listener handles both outcomes by checking isSuccessful.
        userRef.child(formUserId).get().addOnCompleteListener(new OnCompleteListener() {
            @Override
            public void onComplete(Task task) {
                if (!task.isSuccessful()) {
                    Log.w(TAG, "Get user data fail: ", task.getException());
                    Cocos2dxHelper.runOnGLThread(new Runnable() {
                        @Override
                        public void run() {
                            Cocos2dxJavascriptJavaBridge.evalString("window.getUserDataFailed('" + escapeForJs(task.getException().getMessage()) + "');");
                        }
                    });
                } else {
                    Log.i(TAG, "Get user data success");
                    // A missing node gives a null value, which String.valueOf renders as "null"; a
                    // nested node renders through its Map's toString. The string is built here so
                    // the Runnable only captures a final String.
                    final String userData = String.valueOf(((DataSnapshot)task.getResult()).getValue());
                    Cocos2dxHelper.runOnGLThread(new Runnable() {
                        @Override
                        public void run() {
                            Cocos2dxJavascriptJavaBridge.evalString("window.getUserDataSuccess('" + escapeForJs(userData) + "');");
                        }
                    });

                }
            }
        });
    }

    /**
     * get user token from firebase
     */
    public void getUserToken(String formUserId) {
        Log.i(TAG, "Start to get user token");
        // Same flow as getUserData, but read from token/<id> and reported through the
        // getUserToken… callbacks.
        tokenRef.child(formUserId).get().addOnCompleteListener(new OnCompleteListener() {
            @Override
            public void onComplete(Task task) {
                if (!task.isSuccessful()) {
                    Log.w(TAG, "Get user token fail: ", task.getException());
                    Cocos2dxHelper.runOnGLThread(new Runnable() {
                        @Override
                        public void run() {
                            Cocos2dxJavascriptJavaBridge.evalString("window.getUserTokenFailed('" + escapeForJs(task.getException().getMessage()) + "');");
                        }
                    });
                } else {
                    Log.i(TAG, "Get user token success");
                    // As with user data, an absent token reaches the script as the string "null".
                    final String token = String.valueOf(((DataSnapshot)task.getResult()).getValue());
                    Cocos2dxHelper.runOnGLThread(new Runnable() {
                        @Override
                        public void run() {
                            Cocos2dxJavascriptJavaBridge.evalString("window.getUserTokenSuccess('" + escapeForJs(token) + "');");
                        }
                    });
                }
            }
        });
    }

    /**
     * save user data into firebase
     */
    public void updateUserData(String formUserId, String data) {
        Log.i(TAG, "Start to update user data");
        // setValue replaces whatever is stored at user/<id> with the given string. Success and
        // failure are reported through the updateUserData… callbacks.
        userRef.child(formUserId).setValue(data).addOnSuccessListener(new OnSuccessListener<Void>() {
            @Override
            public void onSuccess(Void aVoid) {
                Log.i(TAG, "Update user data success");
                Cocos2dxHelper.runOnGLThread(new Runnable() {
                    @Override
                    public void run() {
                        Cocos2dxJavascriptJavaBridge.evalString("window.updateUserDataSuccess();");
                    }
                });
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(final Exception e) {
                Log.w(TAG, "Update user data fail: " + e.getMessage());
                Cocos2dxHelper.runOnGLThread(new Runnable() {
                    @Override
                    public void run() {
                        Cocos2dxJavascriptJavaBridge.evalString("window.updateUserDataFailed('" + escapeForJs(e.getMessage()) + "');");
                    }
                });
            }
        });
    }

    /**
     * save user token to firebase
     */
    public void updateUserToken(String formUserId, String data) {
        Log.i(TAG, "Start to update user token");
        // Overwrites token/<id> with the given string. Results are reported through the
        // updateUserToken… callbacks, with the same threading as the other writes.
        tokenRef.child(formUserId).setValue(data).addOnSuccessListener(new OnSuccessListener<Void>() {
            @Override
            public void onSuccess(Void aVoid) {
                Log.i(TAG, "Update user token success");
                Cocos2dxHelper.runOnGLThread(new Runnable() {
                    @Override
                    public void run() {
                        Cocos2dxJavascriptJavaBridge.evalString("window.updateUserTokenSuccess();");
                    }
                });
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(final Exception e) {
                Log.w(TAG, "Update user token fail: " + e.getMessage());
                Cocos2dxHelper.runOnGLThread(new Runnable() {
                    @Override
                    public void run() {
                        Cocos2dxJavascriptJavaBridge.evalString("window.updateUserTokenFailed('" + escapeForJs(e.getMessage()) + "');");
                    }
                });
            }
        });
    }
}
