/*
 * WorkManager job that posts one notification per run, using the title, content and time from its
 * input Data. Periodic work (isPeriodic 1) skips its first run and records each work id in
 * SharedPreferences, so its first notification comes on the following run. Missing or empty text
 * falls back to the default title and content. The notification opens AppActivity, uses a
 * high-importance channel and replaces any notification already shown. Exceptions are only logged,
 * and every path returns success, so WorkManager never retries a run.
 */
package org.cocos2dx.javascript;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationCompat;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.google.firebase.analytics.FirebaseAnalytics;

public class NotificationWorker extends Worker {

    private String TAG = "NotificationWorker";

    /**
     * Process-wide and incremented on every run, including skipped periodic runs; it starts again
     * from 0 when the process is recreated.
     */
    public static int notificationId = 0;

    /**
     * Used when the input title or content is null or empty, including the empty strings
     * NotificationHelper stores for null arguments.
     */
    public String notificationTitle = "Take A Break";
    public String notificationContent = "Exercise your brain to keep it young!";

    public NotificationWorker(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
    }

    @Override
    @NonNull
    public Result doWork() {
        Log.i(TAG, "do work");
        Context context;

        try {
            notificationId++;

            int isPeriodic = getInputData().getInt("isPeriodic", 0);
            if (isPeriodic == 1) {
                // skip the first run of each periodic work, remembered by its id
                SharedPreferences periodicRuns = getApplicationContext().getSharedPreferences(TAG, Context.MODE_PRIVATE);
                // The key is the work request id, which stays the same across all runs of one
                // periodic request, so only its very first run is skipped. A request enqueued anew
                // gets a new id and skips once again. The preferences file is named after TAG.
                if (!periodicRuns.getBoolean(getId().toString(), false)) {
                    periodicRuns.edit().putBoolean(getId().toString(), true).commit();
                    Log.i(TAG, "循环第一次不发送通知");
                    return Result.success();
                }
            }


            String title = getInputData().getString("title");
            String content = getInputData().getString("content");
            String time = getInputData().getString("time");

            // A title that is null or empty is replaced with the default title.
            if ((title == null) ||title.isEmpty()) {
                title = notificationTitle;
            }

            if ((content == null) || content.isEmpty()) {
                content = notificationContent;
            }

            Log.i(TAG, "Prepare to notify: title = " + title + ", content = " + content);
            context = getApplicationContext();

            //add log to analytics
            String name = String.format("Notify_Send_%s", time);
            FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(context);
            mFirebaseAnalytics.logEvent(name, null);

            // pending intent
            Intent resultIntent = new Intent(context, AppActivity.class);
            PendingIntent resultPendingIntent;
            // From Android S a PendingIntent must declare its mutability, so FLAG_IMMUTABLE is
            // used there; older versions use FLAG_UPDATE_CURRENT.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                resultPendingIntent = PendingIntent.getActivity(context, 0,
                        resultIntent, PendingIntent.FLAG_IMMUTABLE);
            } else {
                resultPendingIntent = PendingIntent.getActivity(context, 0,
                        resultIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            }


            // init notification manager
            NotificationManager notificationManager = context.getSystemService(NotificationManager.class);
            // Notification channels exist only from Android O. Creating the channel again with the
            // same id on each run does not add a second channel.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                String CHANNEL_ID = "app_push_id";
                CharSequence channelName = "app_push_name";
                String Description = "App Notify";

                NotificationChannel mChannel = new NotificationChannel(CHANNEL_ID, channelName,
                        NotificationManager.IMPORTANCE_HIGH);
                mChannel.setDescription(Description);

                notificationManager.createNotificationChannel(mChannel);
            }

            // prepare notification
            NotificationCompat.Builder mBuilder =
                    new NotificationCompat.Builder(context, "app_push_id")
                            .setContentTitle(title)
                            .setContentText(content)
                            .setSmallIcon(getApplicationContext().getApplicationInfo().icon)
                            .setPriority(NotificationCompat.PRIORITY_HIGH)
                            .setContentIntent(resultPendingIntent)
                            .setWhen(System.currentTimeMillis())
                            .setAutoCancel(true);

            // build notification
            Notification notification = mBuilder.build();

            // 避免重复显示通知
            notificationManager.cancelAll();
            // Because cancelAll runs just before this, at most one of the app's notifications is
            // visible, even though each run uses a new id.
            notificationManager.notify(notificationId, notification);
        } catch (Exception e) {
            // Any failure leaves no notification for this run, and the success result below is
            // still returned.
            Log.i(TAG, "Fail to set up notification: " + e.getMessage());
        }
        // Indicate if this work was able to be done or not
        return Result.success();
    }
}
