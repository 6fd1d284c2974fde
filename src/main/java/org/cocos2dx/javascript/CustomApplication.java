/*
 * Runs the app's startup and tracks whether the app has gone to the background. onCreate first
 * hands the instance to the SafeDK DexBridge hook, then calls the static onCreateInternal.
 * onCreateInternal records the start time, runs Application.onCreate through a private helper and
 * stores a fixed string value. It then starts Adjust with its logging suppressed and registers
 * LifecycleCallbacks. onTrimMemory sets the package-visible isBackGround flag, which
 * LifecycleCallbacks reads and clears on the next resume.
 */
package org.cocos2dx.javascript;

import android.app.Application;
import android.util.Log;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustConfig;
import com.adjust.sdk.LogLevel;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;

public class CustomApplication extends Application {
    private String value;
    private static final String VALUE = "Jamie";

    /**
     * Set once per process in onCreateInternal, so getTimeMillis returns 0 if it is called before
     * onCreate has run.
     */
    private static long timeMillis;

    /**
     * Shared with LifecycleCallbacks, which sets it back to false when an activity resumes.
     */
    boolean isBackGround = false;

    public static long getTimeMillis() {
        return timeMillis;
    }

    public static void onCreateInternal(CustomApplication application) {
        timeMillis = System.currentTimeMillis();
        Log.d("app_time_start", " " + timeMillis);
        application.superOnCreate();
        application.setValue(VALUE);
        Log.d("app_time_start", "application onCreate");
        //Adjust
        AdjustConfig adjustConfig = new AdjustConfig(application, "YOUR_ADJUST_APP_TOKEN", AdjustConfig.ENVIRONMENT_PRODUCTION);
        adjustConfig.setLogLevel(LogLevel.SUPPRESS);
        Adjust.initSdk(adjustConfig);
        application.registerActivityLifecycleCallbacks(new LifecycleCallbacks(application));
    }

    public String getValue() {
        return value;
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);

        // TRIM_MEMORY_UI_HIDDEN arrives when all of the app's UI has left the screen, so only that
        // level marks the app as backgrounded. Other trim levels leave the flag unchanged.
        if (level == TRIM_MEMORY_UI_HIDDEN) {
            isBackGround = true;
            Log.i("bo", "APP遁入后台");
        }
    }

    public void setValue(String value) {
        this.value = value;
    }

    @Override
    public void onCreate() {
        Logger.d("SafeDK|SafeDK: App> Lorg/cocos2dx/javascript/CustomApplication;->onCreate()V");
        DexBridge.appClassOnCreateBefore(this);
        onCreateInternal(this);
    }

    // lets the static onCreate body reach Application.onCreate
    private void superOnCreate() {
        super.onCreate();
    }

}
