// Stand-in for the Cocos2d-x engine's helper (org.cocos2dx.lib): the engine's thread is the app's
// main thread here, and the safe area is read from the activity window's display cutout.
package org.cocos2dx.lib;

import android.app.Activity;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.view.DisplayCutout;
import android.view.WindowInsets;

public class Cocos2dxHelper {
    private static Activity sActivity;
    private static final Handler sHandler = new Handler(Looper.getMainLooper());

    public static void init(Activity activity) {
        sActivity = activity;
        Cocos2dxLocalStorage.init(activity);
    }

    /** Runs the task on the engine's thread, later: never inside this call. */
    public static void runOnGLThread(Runnable task) {
        sHandler.post(task);
    }

    /** {top, left, bottom, right} in pixels; 0 where the window has no cutout. */
    public static float[] getSafeArea() {
        float[] area = new float[4];
        if (sActivity == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.P) return area;
        WindowInsets insets = sActivity.getWindow().getDecorView().getRootWindowInsets();
        DisplayCutout cutout = insets == null ? null : insets.getDisplayCutout();
        if (cutout != null) {
            area[0] = cutout.getSafeInsetTop();
            area[1] = cutout.getSafeInsetLeft();
            area[2] = cutout.getSafeInsetBottom();
            area[3] = cutout.getSafeInsetRight();
        }
        return area;
    }
}
