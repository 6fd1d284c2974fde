/*
 * Robolectric tests of NotificationHelper: when notifications are off, launching the activity asks
 * for POST_NOTIFICATIONS; the settings route and onActivityResult recheck the permission; once and
 * periodic reminders are queued through WorkManager. WorkManager runs on its own threads, so the
 * helpers alternate short real sleeps with main-looper idling before and after moving the clock.
 * Notifications are read from the shadow NotificationManager, which keeps every notification still
 * posted, so a test cancels them before counting again.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Notification;
import android.app.NotificationManager;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The notification permission, and reminders through WorkManager. */
@RunWith(RobolectricTestRunner.class)
public class NotificationTest {

    /**
     * The application's manager, shared by every activity the test builds.
     */
    private static NotificationManager manager() {
        return RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class);
    }

    /** Lets WorkManager's threads and the main looper finish what they have. */
    private static void settle() throws InterruptedException {
        // 50 rounds of 20 ms give about one second of real time for work handed across threads.
        for (int i = 0; i < 50; i++) {
            Thread.sleep(20);
            AppStart.idle(0);
        }
    }

    /** Moves the clock on, and returns what has been posted by then. */
    private static List<Notification> runWork(long minutes) throws InterruptedException {
        // Settling first lets enqueued work reach its scheduled delay before the clock moves;
        // settling after lets work that came due finish posting.
        settle();
        AppStart.idle(minutes * 60_000);
        settle();
        return shadowOf(manager()).getAllNotifications();
    }

    @Test
    public void permissionIsAskedOnceInTheAppAndRecheckedOnResult() throws Exception {
        // Notifications start off, so launching asks for the permission.
        shadowOf(manager()).setNotificationsEnabled(false);
        AppActivity app = AppStart.launch();
        assertEquals(Manifest.permission.POST_NOTIFICATIONS,
                shadowOf(app).getLastRequestedPermission().requestedPermissions[0]);

        NotificationHelper.getInstance(app).requestNotificationPermissionInSetting();
        assertEquals("android.settings.APP_NOTIFICATION_SETTINGS", shadowOf(app).getNextStartedActivity().getAction());
        shadowOf(manager()).setNotificationsEnabled(true);
        // Request code 11 is the one that makes the helper check the permission again; it is now
        // on, so it logs that it is granted.
        app.onActivityResult(11, 0, null);
        assertTrue(AppStart.logs("NotificationHelper").contains("The notification permission is granted"));

        // A recreated activity is the one the helper asks through.
        AppActivity again = Robolectric.buildActivity(AppActivity.class).setup().get();
        NotificationHelper.getInstance(again).requestNotificationPermissionInApp();
        assertEquals(Manifest.permission.POST_NOTIFICATIONS, shadowOf(again).getLastRequestedPermission().requestedPermissions[0]);

        // With notifications off again a fresh launch requests nothing, since the app has already
        // asked once.
        shadowOf(manager()).setNotificationsEnabled(false);
        assertNull(shadowOf(AppStart.launch()).getLastRequestedPermission());
    }

    @Test
    public void onceWorkPostsAfterItsDelayWithTheDefaultTextWhereNoneIsGiven() throws Exception {
        AppActivity app = AppStart.launch();
        // A 30-minute delay: nothing is posted at 29 minutes, one notification by 31; the empty
        // text is replaced with the default text.
        NotificationHelper.getInstance(app).setUpOnceNotificationWork(30, false, "Come back", "");
        assertTrue(runWork(29).isEmpty());
        List<Notification> posted = runWork(2);
        assertEquals(1, posted.size());
        assertEquals("Come back", String.valueOf(posted.get(0).extras.getCharSequence(Notification.EXTRA_TITLE)));
        assertEquals("Exercise your brain to keep it young!", String.valueOf(posted.get(0).extras.getCharSequence(Notification.EXTRA_TEXT)));
    }

    @Test
    public void periodicWorkSkipsItsFirstRun() throws Exception {
        AppActivity app = AppStart.launch();
        // A once work that ran before does not count as the periodic work's first run.
        NotificationHelper.getInstance(app).setUpOnceNotificationWork(1, false, "", "");
        assertEquals(1, runWork(2).size());
        // Cleared so the once notification is not counted with the periodic one.
        manager().cancelAll();
        NotificationHelper.getInstance(app).setUpPeriodicNotificationWork(15, false, "", "Daily words");
        // The run right at enqueue posts nothing; the one after the 15-minute period does, and the
        // empty title becomes "Take A Break".
        assertTrue(runWork(1).isEmpty());
        List<Notification> posted = runWork(16);
        assertEquals(1, posted.size());
        assertEquals("Take A Break", String.valueOf(posted.get(0).extras.getCharSequence(Notification.EXTRA_TITLE)));
        assertEquals("Daily words", String.valueOf(posted.get(0).extras.getCharSequence(Notification.EXTRA_TEXT)));
    }
}
