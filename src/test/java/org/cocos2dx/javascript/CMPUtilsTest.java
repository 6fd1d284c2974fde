/*
 * Robolectric tests of the consent flow in CMPUtils, checked through what it leaves behind: the
 * consent dialog, keys in the game's local storage, AdManager's initAdSdk line, CMP_ events and
 * setConsent lines in Firebase Analytics, and scripts sent to the game. Every test starts in
 * Germany, where consent is required, unless it sets another locale itself, and the default locale
 * is restored afterwards. answer clicks a button on the latest dialog and then runs the looper, so
 * the click's effects are logged before the checks.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.preference.PreferenceManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import com.applovin.sdk.AppLovinPrivacySettings;

import org.cocos2dx.lib.Cocos2dxLocalStorage;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** Consent through UMP, and when the consent form is shown again. */
@RunWith(RobolectricTestRunner.class)
public class CMPUtilsTest {
    /**
     * One day in milliseconds, used to back-date stored open times.
     */
    private static final long DAY = 24L * 3600 * 1000;
    /**
     * The setConsent line when all three consent types are granted; DENIED is the same line with
     * all three denied.
     */
    private static final String GRANTED = "setConsent {AD_STORAGE=GRANTED, AD_USER_DATA=GRANTED, AD_PERSONALIZATION=GRANTED}";
    private static final String DENIED = "setConsent {AD_STORAGE=DENIED, AD_USER_DATA=DENIED, AD_PERSONALIZATION=DENIED}";
    private final Locale locale = Locale.getDefault();

    @Before
    public void inTheEea() {
        Locale.setDefault(Locale.GERMANY);
    }

    @After
    public void restoreLocale() {
        Locale.setDefault(locale);
    }

    private static void answer(int button) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Fails the test when the latest dialog is not showing.
        assertTrue(dialog.isShowing());
        dialog.getButton(button).performClick();
        AppStart.idle(0);
    }

    /** The lines that Firebase Analytics logged which start with prefix: CMP_ events, or setConsent. */
    private static List<String> analytics(String prefix) {
        List<String> lines = new ArrayList<>();
        for (String line : AppStart.logs("FirebaseAnalytics")) if (line.startsWith(prefix)) lines.add(line);
        return lines;
    }

    @Test
    public void initMaxSdkStartsAdsUnlessConsentIsRequired() throws Exception {
        AppStart.launch();
        // The first call starts ads without consent and shows no form; the second call shows the
        // form.
        CMPUtils.initMaxSdk();
        AppStart.idle(0);
        assertEquals(Collections.singletonList("initAdSdk hasUserConsent=false"), AppStart.logs("AdManager"));
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        CMPUtils.initMaxSdk();
        AppStart.idle(0);
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
    }

    @Test
    public void agreeingStoresItAndStartsAdsWithConsent() throws Exception {
        AppStart.launch();
        CMPUtils.resetCmpView();
        AppStart.idle(0);
        answer(AlertDialog.BUTTON_POSITIVE);
        // Agreeing stores agree_cmp as "1" and a first_click time, starts ads with consent and
        // grants all three consent types.
        assertEquals("1", Cocos2dxLocalStorage.getItem("agree_cmp"));
        assertNotNull(Cocos2dxLocalStorage.getItem("first_click"));
        assertEquals(Collections.singletonList("initAdSdk hasUserConsent=true"), AppStart.logs("AdManager"));
        assertEquals(Collections.singletonList("CMP_purpose_1_On"), analytics("CMP_"));
        assertEquals(Collections.singletonList(GRANTED), analytics("setConsent"));
    }

    @Test
    public void refusingStartsAdsWithoutConsentAndAgreeingLaterCountsOffToOn() throws Exception {
        AppStart.launch();
        CMPUtils.resetCmpView();
        AppStart.idle(0);
        answer(AlertDialog.BUTTON_NEGATIVE);
        // Refusing stores no agree_cmp, but it does store a last_open time, which the day counts
        // later compare against.
        assertNull(Cocos2dxLocalStorage.getItem("agree_cmp"));
        assertNotNull(Cocos2dxLocalStorage.getItem("last_open"));
        assertNotNull(Cocos2dxLocalStorage.getItem("first_click"));
        assertEquals(Collections.singletonList("initAdSdk hasUserConsent=false"), AppStart.logs("AdManager"));
        // AppLovin is told that there is no user consent.
        assertEquals(Collections.singletonList("setHasUserConsent false"), AppStart.logs(AppLovinPrivacySettings.TAG));
        assertEquals(Collections.singletonList(DENIED), analytics("setConsent"));
        CMPUtils.resetCmpView();
        AppStart.idle(0);
        answer(AlertDialog.BUTTON_POSITIVE);
        // Each answer logs On or Off, and an agreement that comes after a refusal also logs
        // OffToOn.
        assertEquals(Arrays.asList("CMP_purpose_1_Off", "CMP_purpose_1_On", "CMP_purpose_1_OffToOn"),
                analytics("CMP_"));
    }

    @Test
    public void aStringRefusingOnlyPurpose3Or7DeniesOnlyWhatNeedsIt() throws Exception {
        AppActivity app = AppStart.launch();
        // IABTCF_PurposeConsents holds one 0/1 digit per purpose, starting with purpose 1: the
        // first string refuses purpose 3 and the second refuses purpose 7.
        for (String purposeConsents : new String[] {"1101111111", "1111110111"}) {
            PreferenceManager.getDefaultSharedPreferences(app).edit().putString("IABTCF_PurposeConsents", purposeConsents).commit();
            CMPUtils.getInstance().updateTheConsentStatusToFirebase(false);
        }
        // Refusing purpose 3 denies only AD_PERSONALIZATION, refusing purpose 7 denies only
        // AD_USER_DATA, and AD_STORAGE stays granted in both.
        assertEquals(Arrays.asList("setConsent {AD_STORAGE=GRANTED, AD_USER_DATA=GRANTED, AD_PERSONALIZATION=DENIED}",
                "setConsent {AD_STORAGE=GRANTED, AD_USER_DATA=DENIED, AD_PERSONALIZATION=GRANTED}"), analytics("setConsent"));
    }

    @Test
    public void whereConsentIsNotRequiredOrNoStringIsStoredAllIsGranted() throws Exception {
        // In the US no consent is required, so setIsOpen starts ads with consent at once and
        // resetCmpView shows no form.
        Locale.setDefault(Locale.US);
        AppStart.launch();
        CMPUtils.getInstance().setIsOpen(true, true, true, 2, 7, 7);
        AppStart.idle(0);
        assertEquals(Collections.singletonList("initAdSdk hasUserConsent=true"), AppStart.logs("AdManager"));
        CMPUtils.resetCmpView();
        AppStart.idle(0);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals(Arrays.asList(GRANTED, GRANTED), analytics("setConsent"));
    }

    @Test
    public void setIsOpenShowsTheFormAtFirstOpenAndStartsAdsWhenSwitchedOff() throws Exception {
        AppStart.launch();
        CMPUtils.getInstance().setIsOpen(true, true, true, 2, 7, 7);
        AppStart.idle(0);
        // At first open with the switch on, the form is shown and ads wait for an answer.
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        assertTrue(AppStart.logs("AdManager").isEmpty());
        // Switching it off starts ads at once, with consent and without any answer.
        CMPUtils.getInstance().setIsOpen(false, true, true, 2, 7, 7);
        assertEquals(Collections.singletonList("initAdSdk hasUserConsent=true"), AppStart.logs("AdManager"));
    }

    @Test
    public void afterARefusalDayCountsDecideWhetherTheScriptShowsItsCmpView() throws Exception {
        AppStart.launch();
        CMPUtils.resetCmpView();
        AppStart.idle(0);
        answer(AlertDialog.BUTTON_NEGATIVE);
        // {days since first open, days since last open, shown again}
        int[][] cases = {{5, 3, 1}, {5, 1, 0}, {10, 8, 0}, {20, 7, 1}, {20, 6, 0}};
        int shown = 0;
        // Of these cases, showCmpView goes out for 5/3 and 20/7 days but not for 5/1, 10/8 or
        // 20/6.
        for (int[] c : cases) {
            long now = System.currentTimeMillis();
            // The extra hour keeps each elapsed time a little over whole days, so counting in
            // whole days gives exactly c[0] and c[1].
            Cocos2dxLocalStorage.setItem("first_open", (now - c[0] * DAY - 3600000) + "");
            Cocos2dxLocalStorage.setItem("last_open", (now - c[1] * DAY - 3600000) + "");
            CMPUtils.getInstance().setIsOpen(true, true, true, 2, 7, 7);
            AppStart.idle(0);
            shown += c[2];
            assertEquals(shown, Collections.frequency(AppStart.scripts(), "window.showCmpView()"));
        }
        // With the reset switches off nothing is shown again, but each later session still starts ads.
        for (int days : new int[] {5, 20}) {
            // Each relaunch is a new session; with both reset switches false, no showCmpView is
            // added at either 5 or 20 days.
            AppStart.launch();
            Cocos2dxLocalStorage.setItem("first_open", (System.currentTimeMillis() - days * DAY - 3600000) + "");
            CMPUtils.getInstance().setIsOpen(true, false, false, 2, 7, 7);
            AppStart.idle(0);
        }
        // Three starts without consent: one after the refusal and one for each relaunch, so the
        // repeated setIsOpen calls in the first session add none.
        assertEquals(3, Collections.frequency(AppStart.logs("AdManager"), "initAdSdk hasUserConsent=false"));
        assertEquals(shown, Collections.frequency(AppStart.scripts(), "window.showCmpView()"));
    }

    @Test
    public void offlineTheUnknownStatusIsRetriedAfter30Seconds() throws Exception {
        AppStart.launch();
        AppStart.network(false);
        // Offline, the consent request fails and the error is logged.
        CMPUtils.getInstance().setGameCmpView(true);
        AppStart.idle(0);
        assertTrue(AppStart.logs("CMPUTILS_TAG").contains("setGameCmpView----requestConsentError----0"));
        AppStart.network(true);
        // Back online, nothing is shown at 29 s, and the retry at 30 s brings up the form.
        AppStart.idle(29000);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        AppStart.idle(1000);
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        // Once the form has been shown, the app no longer counts as being at its first open.
        CMPUtils.setShowCmpView();
        assertFalse(CMPUtils.getInstance().IsFitstOpen());
    }
}
