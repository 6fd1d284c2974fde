/*
 * Launcher activity that stores itself in the static app field in onCreate and then starts consent
 * (CMPUtils), sign-in (AuthManager) and notifications (NotificationHelper). Activity results go on
 * to AuthManager and NotificationHelper. Pause, resume and destroy go on to the Max and AdMob
 * singletons after the engine's own handling. The static helpers getIsTest, getAppDeviceId and
 * analyticsLogEvent read app, so onCreate must have run before any of them is called.
 */
package org.cocos2dx.javascript;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;

import com.google.firebase.analytics.FirebaseAnalytics;

import java.math.BigInteger;
import java.security.MessageDigest;

import org.cocos2dx.lib.Cocos2dxActivity;

/**
 * The launcher activity: hands itself to the engine, CMPUtils, AuthManager and NotificationHelper,
 * and passes its results and lifecycle on to them and to the ad SDKs.
 */
public class AppActivity extends Cocos2dxActivity {
    private static final String TAG = "AppActivity";

    /**
     * Set in onCreate and not cleared in onDestroy; AdManager and the static helpers here reach
     * the Context through it, and it is null before the first onCreate.
     */
    public static AppActivity app;
    public static boolean interShowing = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Assigned before the managers below start, so that any code reached from here that reads
        // AppActivity.app already sees this activity.
        app = this;
        Log.i(TAG, "onCreate");
        CMPUtils.getInstance().init(this);
        AuthManager.getInstance().init(this);
        NotificationHelper.getInstance(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        AuthManager.getInstance().onActivityResult(requestCode, resultCode, data);
        NotificationHelper.getInstance(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onPause() {
        super.onPause();
        Max.getInstance().onPause();
        AdMob.getInstance().onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        Max.getInstance().onResume();
        AdMob.getInstance().onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Max.getInstance().onDestroy();
        AdMob.getInstance().onDestroy();
    }

    /**
     * The application's manifest meta-data of that name, or "" when it is missing.
     */
    public String getMetaData(String key) {
        try {
            // GET_META_DATA is needed for metaData to be filled in; without it the bundle is null
            // and every key would fall through to "".
            ApplicationInfo info = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
            if (info.metaData != null) {
                Object value = info.metaData.get(key);
                // Non-string values come back through toString, so an integer 7 is returned as
                // "7".
                if (value != null) return value.toString();
            }
        } catch (PackageManager.NameNotFoundException e) {
            Log.w(TAG, "getMetaData: " + e.getMessage());
        }
        // A missing package, a missing bundle and a missing key all give "", so callers cannot
        // tell these cases from a value that is really empty.
        return "";
    }

    /**
     * A test build is a debuggable one.
     */
    public static boolean getIsTest() {
        // Reads the runtime flag, so any debuggable install counts as a test build, whatever it is
        // named.
        return (app.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    /**
     * MD5 of ANDROID_ID in upper-case hex, the hashed id that UMP takes as a test device.
     */
    public static String getAppDeviceId() {
        String androidId = Settings.Secure.getString(app.getContentResolver(), Settings.Secure.ANDROID_ID);
        try {
            // String.valueOf turns a null ANDROID_ID into the text "null" instead of throwing;
            // getBytes uses the platform's default charset.
            byte[] digest = MessageDigest.getInstance("MD5").digest(String.valueOf(androidId).getBytes());
            // BigInteger drops leading zero bytes, so %032X pads back to 32 hex digits; signum 1
            // keeps a digest whose top bit is set positive.
            return String.format("%032X", new BigInteger(1, digest));
        } catch (Exception e) {
            // Any failure, such as MD5 not being available, gives "".
            return "";
        }
    }

    public static void analyticsLogEvent(String event) {
        FirebaseAnalytics.getInstance(app).logEvent(event, null);
    }

    public static void onPrint(String msg) {
        Log.i(TAG, msg);
    }
}
