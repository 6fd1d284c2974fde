/*
 * Robolectric tests of the AdMob singleton, checked from outside: the scripts the game receives
 * through the JavaScript bridge log, the lines Firebase Analytics and Adjust log, and the banner
 * view in the activity's content. start launches the app, starts the ad SDKs with consent and runs
 * the looper for two seconds so that every format has loaded. The looper only moves when a test
 * calls AppStart.idle, so retries and callbacks happen only at those points.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdView;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** AdMob's loads and retries, shows, and revenue. */
@RunWith(RobolectricTestRunner.class)
public class AdMobTest {
    private static AdMob start() throws Exception {
        AppStart.launch();
        AdManager.getInstance().initAdSdk(true);
        AppStart.idle(2000);
        return AdMob.getInstance();
    }

    /**
     * Counts exact matches among Firebase Analytics lines, for example how many times a load
     * failure event was logged.
     */
    private static long count(String event) {
        return AppStart.logs("FirebaseAnalytics").stream().filter(event::equals).count();
    }

    /**
     * Reads the running revenue total kept in shared preferences; -1 means nothing has been
     * stored.
     */
    private static float taichiCache() {
        return AppActivity.app.getSharedPreferences("TaichiTroasCache", Context.MODE_PRIVATE).getFloat("TaichiTroasCache", -1);
    }

    /**
     * The banner is the content child whose first child is an AdView; null when no banner layout
     * has been added.
     */
    private static View bannerLayout() {
        ViewGroup content = AppActivity.app.findViewById(android.R.id.content);
        for (int i = 0; i < content.getChildCount(); i++) {
            View view = content.getChildAt(i);
            if (view instanceof ViewGroup && ((ViewGroup) view).getChildAt(0) instanceof AdView) return view;
        }
        return null;
    }

    @Test
    public void initAdSdkLoadsEveryFormatAndSetAdmobIdReplacesUnitIds() throws Exception {
        AdMob ads = start();
        assertTrue(AppStart.scripts().contains("window.bannerLoadSuccess()"));
        assertTrue(ads.hasInterstitialAd() && ads.hasRewardedAd() && ads.hasOpenAd());
        // With an empty interstitial id in this JSON, no interstitial is loaded again after the
        // next show, while the rewarded ad is reloaded under its new id.
        ads.setAdmobID("{\"banner\":\"b\",\"interstitial\":\"\",\"rewarded_interstitial\":\"r\"}");
        ads.showInterstitialAd();
        AppStart.idle(0);
        assertFalse(ads.hasInterstitialAd());
        ads.showRewardedAd("x");
        AppStart.idle(0);
        assertTrue(ads.hasRewardedAd());
    }

    @Test
    public void failedLoadsRetryAfter30To90Seconds() throws Exception {
        AppStart.launch();
        AppStart.network(false);
        AdManager.getInstance().initAdSdk(true);
        AppStart.idle(500);
        long n = count("admob_int_onAdFailedToLoad");
        assertEquals(1, n);
        // Gaps are in seconds: the first retry comes 30 s after the first failure, each later gap
        // is 10 s longer, and gaps stop growing at 90 s. Idling one second short of each gap shows
        // that no retry comes early.
        for (int gap : new int[] {30, 40, 50, 60, 70, 80, 90, 90}) {
            AppStart.idle(gap * 1000L - 1000);
            assertEquals(n, count("admob_int_onAdFailedToLoad"));
            AppStart.idle(1000);
            assertEquals(++n, count("admob_int_onAdFailedToLoad"));
        }
        // Back online, the next 90 s retry loads the interstitial and open ads, but the game is
        // still never told that a banner loaded.
        AppStart.network(true);
        AppStart.idle(90_000);
        assertTrue(AdMob.getInstance().hasInterstitialAd() && AdMob.getInstance().hasOpenAd());
        assertFalse(AppStart.scripts().contains("window.bannerLoadSuccess()"));
    }

    @Test
    public void showsAnswerTheGame() throws Exception {
        AdMob ads = start();
        ads.showBannerAd();
        // The float position is cut to an int margin, so 120.7 becomes a bottomMargin of 120 and
        // the banner ends 120 px above its parent's bottom.
        ads.setBannerPosition(120.7f);
        AppStart.idle(0);
        View banner = bannerLayout();
        assertEquals(View.VISIBLE, banner.getVisibility());
        assertEquals(120, ((FrameLayout.LayoutParams) banner.getLayoutParams()).bottomMargin);
        assertEquals(((View) banner.getParent()).getHeight() - 120, banner.getBottom());
        ads.hideBannerAd();
        AppStart.idle(0);
        // Hiding keeps the layout in place but makes it INVISIBLE, not GONE.
        assertEquals(View.INVISIBLE, banner.getVisibility());
        ads.showInterstitialAd();
        AppStart.idle(0);
        ads.showRewardedAd("x");
        ads.showOpenAd();
        AppStart.idle(0);
        // closeLoading follows the interstitial, and the rewarded ad calls rewardListener with '1'
        // and again with '2'.
        assertTrue(AppStart.scripts().containsAll(Arrays.asList("window.closeLoading()",
                "window.rewardListener('1');", "window.rewardListener('2');")));
        assertEquals(0, count("admob_open_onAdShowed"));
        ads.showOpenAd();
        AppStart.idle(0);
        assertEquals(1, count("admob_open_onAdShowed"));
        // Every format is loaded again after being shown.
        assertTrue(ads.hasInterstitialAd() && ads.hasRewardedAd() && ads.hasOpenAd());
    }

    @Test
    public void anExpiredOpenAdIsReloadedNotShown() throws Exception {
        AdMob ads = start();
        Field loadTime = AdMob.class.getDeclaredField("openAdLoadTime");
        loadTime.setAccessible(true);
        // Moves the load time back four hours through reflection, so the open ad counts as
        // expired.
        loadTime.set(ads, (long) loadTime.get(ads) - 4 * 3600_000L);
        ads.showOpenAd();
        // An expired open ad is dropped at once and a reload is started instead of a show.
        assertFalse(ads.hasOpenAd());
        AppStart.idle(0);
        assertEquals(0, count("admob_open_onAdShowed"));
        ads.showOpenAd();
        AppStart.idle(0);
        assertEquals(1, count("admob_open_onAdShowed"));
    }

    @Test
    public void noAdOrAFailedShowAnswersZero() throws Exception {
        AppStart.launch();
        // Asking before any SDK is started answers the game with rewardListener('0') at once.
        AdMob.getInstance().showRewardedAd("x");
        AdManager.getInstance().initAdSdk(true);
        AppStart.idle(2000);
        AppStart.network(false);
        // With the network off, this show fails and also answers '0'; the failed interstitial
        // still sends closeLoading.
        AdMob.getInstance().showRewardedAd("x");
        AdMob.getInstance().showInterstitialAd();
        AppStart.idle(0);
        assertEquals(2, Collections.frequency(AppStart.scripts(), "window.rewardListener('0');"));
        assertTrue(AppStart.scripts().contains("window.closeLoading()"));
        assertFalse(AppStart.scripts().contains("window.rewardListener('1');"));
        assertFalse(AdMob.getInstance().hasRewardedAd());
        AppStart.network(true);
        // 30 s is the first retry gap, so the failed rewarded reload has run again by now.
        AppStart.idle(30_000);
        assertTrue(AdMob.getInstance().hasRewardedAd());
    }

    @Test
    public void revenueGoesToAdjustAndTheTaichiTotal() throws Exception {
        start();
        // In this host each paid event is worth 0.006 USD and goes to Adjust with the admob_sdk
        // source.
        assertTrue(AppStart.logs("Adjust").contains(
                "trackAdRevenue source=admob_sdk revenue=0.006 currency=USD network=AdMob Network unit=null placement=null"));
        assertTrue(AppStart.logs("FirebaseAnalytics").stream().anyMatch(s -> s.startsWith("Ad_Impression_Revenue ")
                && s.contains("value=0.006") && s.contains("precisionType=ESTIMATED")));
        // The first 0.006 stays stored in the running total without being reported as a total
        // event.
        assertEquals(0.006f, taichiCache(), 1e-6);
        AdMob.getInstance().showInterstitialAd();
        AppStart.idle(0);
        // The second 0.006 brings the total to 0.012, which is logged as Total_Ads_Revenue_001,
        // and the stored total then goes back to 0.
        assertTrue(AppStart.logs("FirebaseAnalytics").stream().anyMatch(s -> s.startsWith("Total_Ads_Revenue_001 ")
                && s.contains("value=0.012")));
        assertEquals(0f, taichiCache(), 0);
    }
}
