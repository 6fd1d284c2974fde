/*
 * Robolectric tests of the launch and of a return from the background. The default locale is saved
 * before each test and restored after it, because the consent checks read the locale's country.
 * Going to the background is simulated with onTrimMemory(TRIM_MEMORY_UI_HIDDEN), followed by pause
 * and resume.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.ComponentCallbacks2;

import java.util.Collections;
import java.util.Locale;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** The start, and the way back from the background. */
@RunWith(RobolectricTestRunner.class)
public class AppTest {
    /**
     * Captured when the test instance is built, before the test changes it; JUnit builds a new
     * instance for each test.
     */
    private final Locale locale = Locale.getDefault();

    @After
    public void restoreLocale() {
        Locale.setDefault(locale);
    }

    @Test
    public void startCreatesTheApplicationAndHandsTheActivityOn() throws Exception {
        AppActivity app = AppStart.launch();
        assertTrue(RuntimeEnvironment.getApplication() instanceof CustomApplication);
        assertSame(app, AppActivity.app);
        assertTrue(AppStart.logs("Adjust").get(0).startsWith("initSdk"));
        assertTrue(AppStart.logs("NotificationHelper").contains("count: 1"));
        assertEquals("YOUR_MAX_BAN_ID", app.getMetaData("MAX_BAN_ID"));
        // A missing key gives an empty string, not null.
        assertEquals("", app.getMetaData("NO_SUCH_KEY"));
    }

    @Test
    public void backFromTheBackgroundAsksForConsentWhereRequiredButNotInRussia() throws Exception {
        AppStart.launch();
        // Germany puts the device where consent is required; the locale is set after launch, so it
        // affects only the later return.
        Locale.setDefault(Locale.GERMANY);
        // Fetches the consent status before the app goes to the background.
        CMPUtils.getInstance().getConsentStatus();
        AppStart.idle(0);
        // UI_HIDDEN marks the app as gone to the background, so the following resume counts as a
        // return.
        RuntimeEnvironment.getApplication().onTrimMemory(ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN);
        AppStart.controller.pause().resume();
        AppStart.idle(0);
        assertTrue(AppStart.logs("Adjust").contains("onResume"));
        assertNotNull(ShadowAlertDialog.getLatestAlertDialog());

        // Clears the earlier dialog, so the null check below sees only what this second return
        // shows.
        ShadowAlertDialog.reset();
        // With the country RU, the same return shows no dialog, in line with AdManager.getIsRu.
        Locale.setDefault(new Locale("ru", "RU"));
        RuntimeEnvironment.getApplication().onTrimMemory(ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN);
        AppStart.controller.pause().resume();
        AppStart.idle(0);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void pauseHoldsTheAdRetriesAndResumeRunsThem() throws Exception {
        AppStart.launch();
        // Offline, every load fails and schedules a retry.
        AppStart.network(false);
        AdManager.getInstance().initAdSdk(true);
        AppStart.idle(2000);
        int maxLoads = Collections.frequency(AppStart.logs("MAX_TAG"), "start to load int ad");
        int admobLoads = Collections.frequency(AppStart.logs("ADMOB_TAG"), "start to create and load int ad");
        AppStart.controller.pause();
        // 100 s is longer than the longest 90 s retry gap, yet nothing loads while the activity is
        // paused.
        AppStart.idle(100_000);
        assertEquals(maxLoads, Collections.frequency(AppStart.logs("MAX_TAG"), "start to load int ad"));
        assertEquals(admobLoads, Collections.frequency(AppStart.logs("ADMOB_TAG"), "start to create and load int ad"));
        AppStart.controller.resume();
        AppStart.idle(0);
        // Resume runs the held retry at once, one load for each SDK.
        assertEquals(maxLoads + 1, Collections.frequency(AppStart.logs("MAX_TAG"), "start to load int ad"));
        assertEquals(admobLoads + 1, Collections.frequency(AppStart.logs("ADMOB_TAG"), "start to create and load int ad"));
    }
}
