/*
 * Robolectric tests of the Max ad wrapper, observed through three outputs: log lines under a tag
 * (MAX_TAG for the wrapper, FirebaseAnalytics for analytics events, and the Adjust and AppLovinSdk
 * stub tags), the JavaScript lines sent to the game, and the banner view's layout. Most tests go
 * through start, which launches the activity, can cut the network, then initialises the ad SDK and
 * lets queued work run, so every format has tried one load before the test acts. Timed behaviour
 * is checked by advancing the clock with AppStart.idle and counting log lines after each step.
 * Max.getInstance() is shared across the calls of a test.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.Collections;
import java.util.List;

import org.cocos2dx.lib.Cocos2dxLocalStorage;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MaxTest {
    private static final String MAX = "MAX_TAG";
    private static final String FIREBASE = "FirebaseAnalytics";

    /**
     * The network is cut before initAdSdk, so the first load of every format already fails.
     */
    private static AppActivity start(boolean online) throws Exception {
        AppActivity activity = AppStart.launch();
        if (!online) AppStart.network(false);
        AdManager.getInstance().initAdSdk(true);
        AppStart.idle(0);
        return activity;
    }

    /**
     * Counts by prefix because failure lines carry the error after the colon, as in
     * max_int_onAdLoadFailed:No network connection.
     */
    private static int count(List<String> lines, String prefix) {
        int n = 0;
        for (String line : lines) if (line.startsWith(prefix)) n++;
        return n;
    }

    /**
     * Counts exact matches of a whole script line.
     */
    private static int scripts(String script) {
        return Collections.frequency(AppStart.scripts(), script);
    }

    @Test
    public void startLoadsAllFormatsWithApsBidsFirst() throws Exception {
        start(true);
        List<String> logs = AppStart.logs(MAX);
        assertEquals(1, scripts("window.bannerLoadSuccess();"));
        // For both full-screen formats the APS bid answer is logged before the MAX load succeeds.
        assertTrue(logs.indexOf("APS Int onSuccess") < logs.indexOf("max_int_onAdLoaded"));
        assertTrue(logs.indexOf("APS Reward onSuccess") < logs.indexOf("max_rv_onAdLoaded"));
        assertTrue(logs.contains("APS Banner onSuccess"));
        assertTrue(logs.contains("max_open_onAdLoaded"));
        assertTrue(Max.getInstance().hasInterstitialAd() && Max.getInstance().hasRewardAd());
    }

    @Test
    public void offlineLoadsRetryAfter30Then40SecondsUntilLoaded() throws Exception {
        start(false);
        assertEquals(0, scripts("window.bannerLoadSuccess();"));
        assertEquals(1, count(AppStart.logs(MAX), "max_int_onAdLoadFailed:"));
        // 29 s after the first failure the rewarded format has still failed once; at 30 s it fails
        // a second time.
        AppStart.idle(29_000);
        assertEquals(1, count(AppStart.logs(MAX), "max_rv_onAdLoadFailed:"));
        AppStart.idle(1_000);
        assertEquals(2, count(AppStart.logs(MAX), "max_rv_onAdLoadFailed:"));
        // The next retry comes 40 s after that one: at 69 s the app-open count is still 2 and at
        // 70 s it is 3.
        AppStart.idle(39_000);
        assertEquals(2, count(AppStart.logs(MAX), "max_open_onAdLoadFailed:"));
        AppStart.idle(1_000);
        assertEquals(3, count(AppStart.logs(MAX), "max_open_onAdLoadFailed:"));
        // With the network back, a retry within the next 50 s loads both full-screen formats.
        AppStart.network(true);
        AppStart.idle(50_000);
        assertTrue(Max.getInstance().hasInterstitialAd() && Max.getInstance().hasRewardAd());
    }

    @Test
    public void bannerShowsHidesMovesAndRefreshes() throws Exception {
        AppActivity activity = start(true);
        Max max = Max.getInstance();
        ViewGroup content = activity.findViewById(android.R.id.content);
        // The banner is taken as the last child added to the content view.
        View banner = content.getChildAt(content.getChildCount() - 1);
        max.showBannerAd();
        assertEquals(View.VISIBLE, banner.getVisibility());
        // A manual refresh while the banner is shown adds no bannerLoadSuccess script; the count
        // stays at the 1 from start, while the refresh after hiding raises it to 2.
        max.refreshBannerManually();
        AppStart.idle(0);
        assertEquals(1, scripts("window.bannerLoadSuccess();"));
        max.hideBannerAd();
        assertEquals(View.INVISIBLE, banner.getVisibility());
        max.refreshBannerManually();
        AppStart.idle(0);
        assertEquals(2, scripts("window.bannerLoadSuccess();"));
        // The resulting margins fit x and y as the banner's centre: left 540 − 320/2 = 380, bottom
        // 100 − 50/2 = 75.
        max.setBannerPosition(540, 100, 320, 50);
        // params is read once; the later gravity and width checks pass only if the keep-centre
        // calls change this same LayoutParams object.
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) banner.getLayoutParams();
        assertEquals(Gravity.BOTTOM | Gravity.LEFT, params.gravity);
        assertEquals(380, params.leftMargin);
        assertEquals(75, params.bottomMargin);
        // Letting the main looper run lays the view out, so its actual left edge becomes 380.
        AppStart.idle(0);
        assertEquals(380, banner.getLeft());
        max.bannerKeepTopCenter();
        assertEquals(Gravity.TOP | Gravity.CENTER_HORIZONTAL, params.gravity);
        max.bannerKeepBottomCenter();
        assertEquals(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, params.gravity);
        assertEquals(FrameLayout.LayoutParams.MATCH_PARENT, params.width);
        // Asking for 5 seconds logs ad_refresh_seconds=10 for the banner unit.
        max.setBannerRefreshInterval(5);
        assertTrue(AppStart.logs("MaxAd").contains("YOUR_MAX_BAN_ID ad_refresh_seconds=10"));
    }

    @Test
    public void interstitialClosesLoadingAfterShowing() throws Exception {
        start(true);
        Max.getInstance().showInterstitialAd();
        AppStart.idle(0);
        List<String> events = AppStart.logs(FIREBASE);
        // Displayed is logged before hidden, and hiding sends closeLoading, which has no
        // semicolon, exactly once and clears interShowing.
        assertTrue(events.indexOf("max_int_onAdDisplayed") < events.indexOf("max_int_onAdHidden"));
        assertEquals(1, scripts("window.closeLoading()"));
        assertFalse(AppActivity.interShowing);
        // A new interstitial is loaded after the old one closes.
        assertTrue(Max.getInstance().hasInterstitialAd());
    }

    @Test
    public void rewardedAnswersOneThenTwoWhenEarned() throws Exception {
        start(true);
        Max.getInstance().showRewardedAd("onReward");
        AppStart.idle(0);
        List<String> scripts = AppStart.scripts();
        // The game hears '1' and then '2' as the last two scripts, and never '0'.
        assertEquals("window.rewardListener('2');", scripts.get(scripts.size() - 1));
        assertEquals("window.rewardListener('1');", scripts.get(scripts.size() - 2));
        assertEquals(0, scripts("window.rewardListener('0');"));
    }

    @Test
    public void notReadyOrFailedShowsStillAnswerTheGame() throws Exception {
        // Before initAdSdk both shows find nothing ready: first of three answers each.
        AppStart.launch();
        Max.getInstance().showInterstitialAd();
        Max.getInstance().showRewardedAd("onReward");
        AdManager.getInstance().initAdSdk(true);
        AppStart.idle(0);
        // Offline, the loaded ads fail to display, the second answer each.
        AppStart.network(false);
        Max.getInstance().showInterstitialAd();
        Max.getInstance().showRewardedAd("onReward");
        AppStart.idle(0);
        assertTrue(AppStart.logs(MAX).contains("max_int_onAdDisplayFailed:No network connection"));
        // After the failed display nothing is loaded, so these shows take the not-ready path
        // again; three attempts give three closeLoading and three rewardListener('0') scripts.
        Max.getInstance().showInterstitialAd();
        Max.getInstance().showRewardedAd("onReward");
        AppStart.idle(0);
        assertTrue(AppStart.logs(FIREBASE).contains("reward_not_ready"));
        assertEquals(3, scripts("window.closeLoading()"));
        assertEquals(3, scripts("window.rewardListener('0');"));
    }

    @Test
    public void openAdShowsButNotOverRewarded() throws Exception {
        start(true);
        Max.getInstance().showOpenAd();
        AppStart.idle(0);
        assertEquals(1, count(AppStart.logs(FIREBASE), "max_open_onAdDisplayed"));
        // No idle between the two calls, so the rewarded ad is still showing when the open ad is
        // asked for and it is refused.
        Max.getInstance().showRewardedAd("onReward");
        Max.getInstance().showOpenAd();
        AppStart.idle(0);
        assertTrue(AppStart.logs(MAX).contains("The int or reward ad is showing"));
        assertEquals(1, count(AppStart.logs(FIREBASE), "max_open_onAdDisplayed"));
    }

    @Test
    public void reloadAndRegenerateLoadEveryFormatAgain() throws Exception {
        start(true);
        Max max = Max.getInstance();
        // Start loads each format once, regenerating loads each a second time and reloadAds a
        // third time; of these only start and reloadAds produce bannerLoadSuccess, giving 2.
        max.regenerateInterstitialAd();
        max.regenerateRewardAd();
        max.regenerateOpenAd();
        AppStart.idle(0);
        assertTrue(AppStart.logs(MAX).contains("regenerate a reward ad"));
        max.reloadAds();
        AppStart.idle(10);
        List<String> logs = AppStart.logs(MAX);
        assertEquals(3, Collections.frequency(logs, "max_int_onAdLoaded"));
        assertEquals(3, Collections.frequency(logs, "max_rv_onAdLoaded"));
        assertEquals(3, Collections.frequency(logs, "max_open_onAdLoaded"));
        assertEquals(2, scripts("window.bannerLoadSuccess();"));
        assertTrue(max.hasInterstitialAd() && max.hasRewardAd());
    }

    @Test
    public void eachPaidImpressionGoesToAdjustAndFirebase() throws Exception {
        start(true);
        Max.getInstance().showRewardedAd("onReward");
        AppStart.idle(0);
        // One show gives two paid impressions, each logged once to analytics and once to Adjust;
        // the rewarded one is picked out by its format.
        assertEquals(2, count(AppStart.logs(FIREBASE), "ad_impression "));
        String event = "";
        // Keeps the last matching line.
        for (String line : AppStart.logs(FIREBASE)) if (line.contains("ad_format=REWARDED")) event = line;
        assertTrue(event, event.startsWith("ad_impression ") && event.contains("ad_unit_name=YOUR_MAX_REWARD_ID")
                && event.contains("value=0.001") && event.contains("currency=USD"));
        // The revenue 0.001, network AppLovin and null placement are the fixed values of the MaxAd
        // stub.
        assertTrue(AppStart.logs("Adjust").contains("trackAdRevenue source=applovin_max_sdk revenue=0.001"
                + " currency=USD network=AppLovin unit=YOUR_MAX_REWARD_ID placement=null"));
        assertEquals(2, count(AppStart.logs("Adjust"), "trackAdRevenue source=applovin_max_sdk"));
    }

    @Test
    public void settingsAndQueries() throws Exception {
        start(true);
        Max max = Max.getInstance();
        max.setAdMuted(false);
        max.maxLogEnable(false);
        max.showMediationDebugger();
        List<String> sdk = AppStart.logs("AppLovinSdk");
        assertTrue(sdk.contains("setMuted false") && sdk.contains("setVerboseLogging false"));
        assertTrue(sdk.contains("showMediationDebugger"));
        // Landscape is reported only once the local storage key "landscape" holds "1".
        assertFalse(max.getIsLandscape());
        Cocos2dxLocalStorage.setItem("landscape", "1");
        assertTrue(max.getIsLandscape());
        assertTrue(max.hasRewardAd() && max.hasInterstitialAd());
    }
}
