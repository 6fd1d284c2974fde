package org.cocos2dx.javascript;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import androidx.startup.InitializationProvider;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;

/**
 * Starts the app in its host as Android does: the manifest's startup provider, then AppActivity
 * (CustomApplication is created before it). Tests start the app through launch().
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {
    static ActivityController<AppActivity> controller;

    static AppActivity launch() throws Exception {
        reset(CMPUtils.class, "instance", null);
        reset(Max.class, "instance", null);
        reset(Max.class, "isIntFirstLoad", true);
        reset(Max.class, "isRewardFirstLoad", true);
        reset(AdMob.class, "instance", null);
        reset(AdManager.class, "instance", null);
        reset(AuthManager.class, "sInstance", null);
        reset(AuthUtil.class, "sInstance", null);
        reset(NotificationHelper.class, "instance", null);
        NotificationWorker.notificationId = 0;
        AppActivity.interShowing = false;
        reset(Class.forName("androidx.work.impl.WorkManagerImpl"), "sDefaultInstance", null);
        reset(Class.forName("androidx.work.impl.WorkManagerImpl"), "sDelegatedInstance", null);
        reset(Class.forName("androidx.startup.AppInitializer"), "sInstance", null);
        // Robolectric leaves the process name unset; WorkManager schedules only in the app's own process.
        Application application = RuntimeEnvironment.getApplication();
        application.getApplicationInfo().processName = application.getPackageName();
        Robolectric.setupContentProvider(InitializationProvider.class);
        controller = Robolectric.buildActivity(AppActivity.class).setup();
        idle(0);
        return controller.get();
    }

    private static void reset(Class<?> owner, String name, Object value) throws Exception {
        Field field = owner.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    /** Runs the main looper that far forward, and everything due by then. */
    static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Switches the device's network off, or back on. */
    static void network(boolean on) {
        ConnectivityManager connectivity = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        shadowOf(connectivity).setActiveNetworkInfo(on ? ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, true) : null);
    }

    static List<String> logs(String tag) {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) messages.add(item.msg);
        return messages;
    }

    /** The scripts the app has given the game so far. */
    static List<String> scripts() {
        return logs(Cocos2dxJavascriptJavaBridge.TAG);
    }

    @Test
    public void start() throws Exception {
        launch();
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) System.out.println(item.tag + ": " + item.msg);
    }
}
