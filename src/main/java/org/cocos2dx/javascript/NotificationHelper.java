/*
 * Singleton tied to the current AppActivity that checks and requests notification permission and
 * schedules NotificationWorker jobs through WorkManager. getInstance creates it on first use, and
 * setUpDefault then cancels all existing work and logs the permission state. setUpDefault asks for
 * the permission in-app only on the first setup recorded in SharedPreferences; later getInstance
 * calls just swap in the newest activity. The two scheduling methods pack title, content, time and
 * an isPeriodic flag into the worker's input Data and enqueue unique work named after the
 * effective minutes, logging each step to Firebase Analytics.
 */
package org.cocos2dx.javascript;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.util.Log;

import androidx.core.app.ActivityCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;
import androidx.work.Data;
import androidx.work.ExistingPeriodicWorkPolicy;
import androidx.work.ExistingWorkPolicy;
import androidx.work.OneTimeWorkRequest;
import androidx.work.PeriodicWorkRequest;
import androidx.work.WorkManager;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.safedk.android.analytics.brandsafety.BrandSafetyUtils;
import com.safedk.android.utils.Logger;

import java.util.concurrent.TimeUnit;

public class NotificationHelper {
    private static NotificationHelper instance;

    private String TAG = "NotificationHelper";

    private String OnceWorkName = "OnceNotificationWork";
    private String PeriodicWorkName = "PeriodicNotificationWork";
    private WorkManager workManager;
    private AppActivity activity;
    private int NOTIFICATION_REQUEST_CODE = 11;


    public static NotificationHelper getInstance(AppActivity activity) {
        if (instance == null) {
            instance = new NotificationHelper();
            instance.setUpDefault(activity);
        }
        // A recreated activity takes the place of the destroyed one.
        instance.activity = activity;

        return instance;
    }

    /**
     * Besides returning whether notifications are enabled, every call logs a Notify_Authorized or
     * Notify_Denied analytics event. Each check therefore adds an event.
     */
    public boolean hadNotificationPermission() {
        boolean result = NotificationManagerCompat.from(activity).areNotificationsEnabled();
        String permission = "Notify_Authorized";
        if (!result) {
            permission = "Notify_Denied";
        }
        FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(this.activity);
        mFirebaseAnalytics.logEvent(permission, null);
        return result;
    }


    /**
     * Reacts only to request code 11 and ignores other codes. Re-reading the permission state also
     * logs the matching analytics event.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == NOTIFICATION_REQUEST_CODE) {
            if (hadNotificationPermission()) {
                Log.i(TAG, "The notification permission is granted");
            } else {
                Log.i(TAG, "The notification permission is still denied");
            }
        }
    }

    public void requestNotificationPermissionInApp() {
        Log.i(TAG, "start to request notification permission in app");

        // The system dialog is requested only while the permission is missing. Because request
        // code 0 is passed, the answer is delivered to the activity's onRequestPermissionsResult.
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.POST_NOTIFICATIONS) !=
                PackageManager.PERMISSION_GRANTED) {
            FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(activity);
            mFirebaseAnalytics.logEvent("Notify_Request_InApp", null);
            String[] permissions = {Manifest.permission.POST_NOTIFICATIONS};
            ActivityCompat.requestPermissions(activity, permissions, 0);
        }
    }

    public void requestNotificationPermissionInSetting() {
        Log.i(TAG, "start to request notification permission in system setting view");
        try {
            FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(activity);
            mFirebaseAnalytics.logEvent("Notify_Request_InSetting", null);
            Intent intent = new Intent();
            final String packageName = activity.getPackageName();
            // FLAG_ACTIVITY_NEW_TASK is needed when starting an activity from a non-Activity
            // context; this check looks at the application context, not at the activity.
            if (!(activity.getApplicationContext() instanceof Activity)) {
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }

            // From Android O, the app's own notification settings page is opened by passing the
            // package in an extra. Older versions fall back to the app details page addressed by a
            // package: URI.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                intent.setAction("android.settings.APP_NOTIFICATION_SETTINGS");
                intent.putExtra("android.provider.extra.APP_PACKAGE", packageName);
            } else {
                intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                intent.setData(Uri.fromParts("package", packageName, null));
            }
            startActivityChecked(activity, intent);
        } catch (Exception e) {
            Log.i(TAG, "Fail to turn to notification permission view:" + e.getMessage());
        }
    }


    public void setUpDefault(AppActivity activity) {
        // init work manager
        this.activity = activity;
        workManager = WorkManager.getInstance(this.activity);
        // Every previously enqueued notification job is cancelled each time the singleton is set
        // up, so notifications must be scheduled again after this.
        workManager.cancelAllWork();

        Log.i(TAG, "notification权限=" + hadNotificationPermission());
        SharedPreferences sharedPreferences = this.activity.getSharedPreferences(
                "Notify_Permission_Request", Context.MODE_PRIVATE);
        // The count defaults to 1 when nothing is stored and is incremented on every setup. The
        // in-app request is therefore made only when count is 1, on the first setup; the next
        // setup reads 2 and skips it.
        int count = sharedPreferences.getInt("count", 1);
        Log.i(TAG, "count: " + count);
        if (!hadNotificationPermission()) {
            String thisPackage = this.activity.getPackageName();
            Log.i(TAG, thisPackage + " had no permission to set up notification.");
            if (count == 1) {
                requestNotificationPermissionInApp();
            }
        }

        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt("count", count + 1);
        // commit writes synchronously, so the new count is stored before setup returns.
        editor.commit();
    }

    // data:
    // title
    // content
    // time
    // isPeriodic
    public void setUpOnceNotificationWork(long delayMinutes, boolean isReal,
                                          String notifyTitle, String notifyContent) {
        // isReal replaces the requested delay with 1 minute. For example, (30, true) fires after 1
        // minute and is named OnceNotificationWork1.
        long time = delayMinutes;
        if (isReal) {
            time = 1;
        }
        Data.Builder dataBuilder = new Data.Builder();
        // A null title or content is stored as an empty string, which NotificationWorker replaces
        // with its default text.
        if (notifyTitle == null) {
            dataBuilder.putString("title", "");
        } else {
            dataBuilder.putString("title", notifyTitle);
        }

        if (notifyContent == null) {
            dataBuilder.putString("content", "");
        } else {
            dataBuilder.putString("content", notifyContent);
        }
        dataBuilder.putString("time", String.format("%d", time));
        dataBuilder.putInt("isPeriodic", 0);

        Data data = dataBuilder.build();

        Log.i(TAG, "start to set once work: " + delayMinutes + ", data = " + data + ", time = " + time);
        OneTimeWorkRequest request =
                new OneTimeWorkRequest.Builder(NotificationWorker.class)
                        .setInitialDelay(time, TimeUnit.MINUTES)
                        .setInputData(data)
                        .build();

        // The unique name comes from the effective delay, and KEEP leaves pending work with that
        // name in place. Two calls with delay 60 both map to OnceNotificationWork60, and only the
        // first is kept while it is pending.
        workManager.enqueueUniqueWork(String.format("%s%d", OnceWorkName, time),
                ExistingWorkPolicy.KEEP, request);
        FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(activity);
        mFirebaseAnalytics.logEvent("Work_Once", null);
    }

    // isReal uses a fixed 15-minute interval
    public void setUpPeriodicNotificationWork(long intervalMinutes, boolean isReal,
                                              String notifyTitle, String notifyContent) {
        long time = intervalMinutes;
        if (isReal) {
            time = 15;
        }
        Data.Builder dataBuilder = new Data.Builder();
        if (notifyTitle == null) {
            dataBuilder.putString("title", "");
        } else {
            dataBuilder.putString("title", notifyTitle);
        }

        if (notifyContent == null) {
            dataBuilder.putString("content", "");
        } else {
            dataBuilder.putString("content", notifyContent);
        }
        dataBuilder.putString("time", String.format("%d", time));
        dataBuilder.putInt("isPeriodic", 1);

        Data data = dataBuilder.build();

        Log.i(TAG, "start to set periodic work: " + intervalMinutes + ", data = " + data + ", time = " + time);
        // WorkManager raises periodic intervals below 15 minutes to 15, but the work name still
        // uses the value passed in. For example, 5 gives PeriodicNotificationWork5, which runs
        // every 15 minutes.
        PeriodicWorkRequest request =
                new PeriodicWorkRequest.Builder(NotificationWorker.class, time,
                        TimeUnit.MINUTES)
                        .setInputData(data)
                        .build();

        // KEEP leaves an already enqueued periodic job with the same name in place, so calling
        // again does not restart its schedule or replace its text.
        workManager.enqueueUniquePeriodicWork(String.format("%s%d", PeriodicWorkName, time),
                ExistingPeriodicWorkPolicy.KEEP, request);

        FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(activity);
        mFirebaseAnalytics.logEvent("Work_Periodic", null);
    }

    /**
     * A null intent is ignored. Otherwise the intent is passed to BrandSafetyUtils.detectAdClick
     * before it is started.
     */
    public static void startActivityChecked(Context context, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) return;

        BrandSafetyUtils.detectAdClick(intent, "org.coco2dx");
        context.startActivity(intent);
    }

}
