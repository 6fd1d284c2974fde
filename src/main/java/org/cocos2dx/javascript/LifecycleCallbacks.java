/*
 * Forwards every activity pause and resume to Adjust. On the first resume after CustomApplication
 * has flagged the app as backgrounded, it clears the flag and asks CMPUtils to set up its view
 * again. The remaining lifecycle callbacks do nothing.
 */
package org.cocos2dx.javascript;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.util.Log;

import com.adjust.sdk.Adjust;

class LifecycleCallbacks implements Application.ActivityLifecycleCallbacks {
    final CustomApplication application;

    LifecycleCallbacks(CustomApplication application) {
        this.application = application;
    }

    @Override
    public void onActivityPaused(Activity activity) {
        Adjust.onPause();
    }

    @Override
    public void onActivityResumed(Activity activity) {
        Log.i("bo", "onActivityResumed");
        Adjust.onResume();
        // The flag is tested and cleared together, so the CMP view is set up once per return from
        // the background rather than on every activity resume.
        if (application.isBackGround) {
            application.isBackGround = false;
            Log.i("bo", "APP回到了前台");
            CMPUtils.getInstance().onInitCMPView();
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
