/*
 * Wraps Google Mobile Ads for a Cocos2d-x JavaScript game, serving banner, interstitial, rewarded
 * and app open ads from one lazily created singleton. init stores the activity and feature flags,
 * reads unit IDs through activity.getMetaData (replaced by fixed IDs in test mode) and starts SDK
 * initialization. Only the completion callback sets isInitialized and calls loadAllAd, so every
 * load before then returns early. Each full-screen format holds at most one loaded ad in a field.
 * A failed load retries on a main-looper Handler with a delay that grows from 30 to 90 seconds,
 * and a dismissal starts the next load. Results reach the script side through
 * Cocos2dxJavascriptJavaBridge.evalString on the GL thread, and every paid event feeds Adjust
 * revenue tracking and a Firebase revenue accumulator kept in SharedPreferences.
 */
package org.cocos2dx.javascript;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustAdRevenue;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.AdapterResponseInfo;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.OnPaidEventListener;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.RequestConfiguration;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.google.android.gms.ads.initialization.AdapterStatus;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAd;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.cocos2dx.lib.Cocos2dxHelper;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.json.JSONException;
import org.json.JSONObject;

public class AdMob {
    private static final String TAG = "ADMOB_TAG";
    private static final String utilsVersion = "v1.1.2";
    /**
     * Created on the first getInstance call and returned by every later call. Nothing here ever
     * resets it.
     */
    private static AdMob instance = null;
    private AppActivity activity;
    private FirebaseAnalytics mFirebaseAnalytics;
    private static final boolean DEBUG = false;
    /**
     * Set by init. When false, adjustToTrackAdRevenue returns before touching Adjust, but
     * logTaichi still runs for every paid event.
     */
    private boolean trackAdRevenueEnable = false;
    /**
     * Set by init. When false, loadBannerAd swaps the adaptive size from getAdSize for the fixed
     * AdSize.BANNER.
     */
    private boolean adaptiveBannerEnable = false;

    public static AdMob getInstance() {
        if (instance == null) {
            instance = new AdMob();
        }
        return instance;
    }

    /**
     * Becomes true only inside the SDK initialization callback in initial. Every load method,
     * showOpenAd, onPause, onResume and onDestroy check it first.
     */
    private boolean isInitialized = false;
    private String rewardedAdUnitId = "";
    private String bannerUnitId = "";
    private String interstitialUnitId = "";
    private String openAdUnitId = "";
    private Handler mainHandler;
    /**
     * Last visibility applied on the UI thread. loadBannerAd gives it to a newly created
     * container, so a show or hide request made before the banner exists is not lost.
     */
    private int visibility = View.INVISIBLE;
    /**
     * Written synchronously by showBannerAd and hideBannerAd. loadBannerAd reads it right after
     * starting the load so the container ends up in the last requested state.
     */
    private boolean isShowBanner = false;
    /**
     * Private preferences file that keeps the running revenue sum across launches until logTaichi
     * reports it. Its editor is created once in init and reused for every write.
     */
    private SharedPreferences taichiPref;
    private SharedPreferences.Editor taichiSharedPreferencesEditor;

    private AppOpenAd mOpenAd;
    /**
     * Wall-clock milliseconds of the last successful app open ad load, or 0 before any load.
     * isAdAvailable compares it against the current time for the 4-hour freshness rule.
     */
    private long openAdLoadTime = 0;
    /**
     * These three flags keep full-screen ads from stacking. showOpenAd refuses to run while any of
     * them is true, and each is cleared by its ad's dismiss or show-failure callback.
     */
    private boolean isOpenShowing = false;
    private boolean isIntShowing = false;
    private boolean isRewardShowing = false;
    /**
     * Pending open-ad retry, or null when none is queued. onPause removes it from the handler but
     * keeps the reference as a marker, so onResume knows to reload at once.
     */
    private Runnable openAdRunnable;

    private InterstitialAd mInterstitial;
    private Runnable interstitialRunnable;
    /**
     * Retry delay in milliseconds after a failed interstitial load. It grows by 10000 per failure,
     * is capped at 90000 and goes back to 30000 on a successful load. The rewarded and open
     * intervals below follow the same rule.
     */
    private int interstitialInterval = 30000;

    private RewardedAd mRewardedAd;
    private RewardedInterstitialAd rewardedInterstitialAd;
    private String mMethod;
    private Runnable rewardedAdRunnable;
    private int rewardedAdInterval = 30000;
    private int openAdInterval = 30000;

    private int impressionInterval = 0;
    private AdView mAdView;
    private LinearLayout bannerLayout;
    /**
     * Clicks on the current banner since its last load. A second or later click also logs an extra
     * analytics event.
     */
    private  int bannerClicked = 0;
    private int interstitialClicked = 0;
    /**
     * Progress of the current rewarded show: 1 when requested, 2 once shown, 3 once the reward is
     * earned. Only the value 3 makes the dismissal callback report a reward to the script.
     */
    private int rewardedAdCompleted;
    private int rewardedAdClicked = 0;

    /**
     * Builds an anchored adaptive portrait size for the screen width in dp that AdManager reports.
     * The SDK picks the height for that width.
     */
    private AdSize getAdSize() {
        return AdSize.getPortraitAnchoredAdaptiveBannerAdSize(AppActivity.app, AdManager.getInstance().getScreenDpWidth());
    }


    /**
     * 获取广告ID
     */
    private void initAdInfo() {
        // Reads all four unit IDs from the activity's metadata. Any empty or null ID later makes
        // its load method log and return without a request.
        bannerUnitId=activity.getMetaData("ADMOB_BAN_ID");
        interstitialUnitId=activity.getMetaData("ADMOB_INT_ID");
        rewardedAdUnitId=activity.getMetaData("ADMOB_REWARD_ID");
        openAdUnitId=activity.getMetaData("ADMOB_OPEN_ID");
        // These logs run only in test mode and come before the override below, so they show the
        // metadata values rather than the test ones.
        if(AppActivity.getIsTest()) Log.i(TAG, "Ban ID = " + bannerUnitId);
        if(AppActivity.getIsTest()) Log.i(TAG, "Int ID = " + interstitialUnitId);
        if(AppActivity.getIsTest()) Log.i(TAG, "Reward ID = " + rewardedAdUnitId);
        if(AppActivity.getIsTest()) Log.i(TAG, "Open ID = " + openAdUnitId);
        // In test mode all four IDs are replaced with fixed test unit IDs. Test builds therefore
        // request ads with those IDs whatever the metadata says.
        if (AppActivity.getIsTest()) {
            bannerUnitId = "ca-app-pub-3940256099942544/6300978111";
            interstitialUnitId = "ca-app-pub-3940256099942544/1033173712";
            rewardedAdUnitId = "ca-app-pub-3940256099942544/5224354917";
            openAdUnitId = "ca-app-pub-3940256099942544/9257395921";
        }
    }

    /**
     * 加载所有广告
     */
    private void loadAllAd(){
        // The catch covers only exceptions thrown while scheduling or starting the loads. Errors
        // inside the asynchronous load callbacks are not caught here.
        try{
            // banner
            Runnable bRunnable=new Runnable(){
                @Override
                public void run(){
                    loadBannerAd();
                }
            };
            // The banner is started one second later on the main looper because loadBannerAd
            // creates views and adds them to the activity. The other formats start loading at
            // once. mainHandler must already exist here; initial assigns it right after starting
            // SDK initialization.
            mainHandler.postDelayed(bRunnable,1000);
            // open
            loadOpenAd();
            // interstitial
            loadInterstitialAd();
            // reward
            loadRewardedAd();
        }catch (Exception e){
            Log.i(TAG, "load all ad failed: "+e.getMessage());
        }
    }

    /**
     * 加载banner广告
     */
    private void loadBannerAd() {
        if (!isInitialized) {
            Log.i(TAG, "The sdk is not initialized");
            return;
        }
        if (stringIsEmpty(bannerUnitId)) {
            Log.i(TAG, "The banner ID is empty");
            return;
        }
        Log.i(TAG, "start to create and load banner ad");
        // 创建一个 banner 广告对象
        mAdView = new AdView(AppActivity.app);

        AdSize adSize = getAdSize();
        // With adaptive banners off, the fixed 320x50 dp size is used instead, and the container
        // height below is computed from it.
        if (!this.adaptiveBannerEnable) adSize = AdSize.BANNER;
        // 设置 AdSize
        mAdView.setAdSize(adSize);

        // 设置广告的 ID
        mAdView.setAdUnitId(bannerUnitId);

        // 设置广告监听器
        mAdView.setAdListener(new AdListener() {
            @Override
            public void onAdClicked() {
                super.onAdClicked();
                Log.i(TAG, "admob_banner_onAdClicked");
                AppActivity.analyticsLogEvent("admob_banner_onAdClicked");
                // The counter is reset in onAdLoaded. For example, two clicks on one loaded banner
                // log the click event twice and the "more" event once.
                bannerClicked+=1;
                if(bannerClicked>1){
                    AppActivity.analyticsLogEvent("max_banner_onAdClicked_more");
                }
            }

            @Override
            public void onAdClosed() {
                super.onAdClosed();
                Log.i(TAG, "admob_banner_onAdClosed");
                AppActivity.analyticsLogEvent("admob_banner_onAdClosed");
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                super.onAdFailedToLoad(loadAdError);
                Log.i(TAG, "admob_banner_onAdFailedToLoad" + loadAdError);
                AppActivity.analyticsLogEvent("admob_banner_onAdFailedToLoad");
            }

            @Override
            public void onAdImpression() {
                super.onAdImpression();
                Log.i(TAG, "admob_banner_onAdImpression");
                AppActivity.analyticsLogEvent("admob_banner_onAdImpression");
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                Log.i(TAG, "admob_banner_onAdLoaded");
                AppActivity.analyticsLogEvent("admob_banner_onAdLoaded");
                bannerClicked=0;
                // Listener callbacks arrive on the main thread, but script calls must run on the
                // Cocos GL thread, so the bridge call is posted there.
                Cocos2dxHelper.runOnGLThread(new Runnable() {
                    @Override
                    public void run() {
                        Cocos2dxJavascriptJavaBridge.evalString("window.bannerLoadSuccess()");
                    }
                });
            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();
                Log.i(TAG, "admob_banner_onAdOpened");
                AppActivity.analyticsLogEvent("admob_banner_onAdOpened");
            }
        });

        // 创建 LinearLayout 容器并设置布局
        bannerLayout = new LinearLayout(AppActivity.app);
        bannerLayout.setOrientation(LinearLayout.VERTICAL);
        // The container starts with whatever visibility show or hide last set, and stays INVISIBLE
        // if neither has been called.
        bannerLayout.setVisibility(visibility);
        // The green background in test mode shows where the banner container sits even before an
        // ad fills it.
        if (AppActivity.getIsTest()) bannerLayout.setBackgroundColor(Color.GREEN);
        // Full width, pinned to the bottom centre of the activity's content frame.
        // setBannerPosition later changes only the bottom margin.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );
        params.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        // AdSize.getHeight returns density-independent pixels despite the variable name, for
        // example 50 for AdSize.BANNER.
        int heightInPixels = adSize.getHeight(); // 获取dp值

        DisplayMetrics metrics = AppActivity.app.getResources().getDisplayMetrics();
        float density = metrics.density;
        // Converts dp to pixels with rounding. On a density of 2.75, 50 dp gives 50 * 2.75 + 0.5 =
        // 138.0, cast to 138 px.
        params.height = (int)(heightInPixels * density + 0.5f); // 转换为像素

        // Adds the container over the game view. This needs the UI thread, which the main-looper
        // post in loadAllAd provides.
        AppActivity.app.addContentView(bannerLayout, params);
        bannerLayout.addView(mAdView);

        // 创建广告请求
        AdRequest adRequest = new AdRequest.Builder().build();

        // Set OnPaidEventListener
        mAdView.setOnPaidEventListener(new OnPaidEventListener() {
            @Override
            public void onPaidEvent(@NonNull AdValue adValue) {
                AppActivity.analyticsLogEvent("admob_ban_payEvent");
                // Reports the paid value to Adjust, tagged with the ad source of the adapter that
                // served this banner.
                adjustToTrackAdRevenue(adValue, mAdView.getResponseInfo().getLoadedAdapterResponseInfo());
                logTaichi(adValue);
            }
        });

        // 加载广告请求
        try {
            // loadAd is asynchronous. The show or hide call right after it sets the container's
            // visibility to the latest request before the ad arrives.
            mAdView.loadAd(adRequest);
            if (isShowBanner) showBannerAd();
            else hideBannerAd();
        } catch (Exception e) {
            Log.i(TAG, "load banner failed: " + e.getMessage());
        }
    }

    /**
     * Returns true when less than numHours have passed since the last open ad load. For example, a
     * load 5 hours ago gives 18,000,000 ms, which is not below 4 * 3,600,000 = 14,400,000, so it
     * returns false. With openAdLoadTime still 0 the difference is huge and the result is false.
     */
    private boolean wasLoadTimeLessThanNHoursAgo(long numHours) {
        long dateDifference = (new Date()).getTime() - this.openAdLoadTime;
        long numMilliSecondsPerHour = 3600000;
        return (dateDifference < (numMilliSecondsPerHour * numHours));
    }

    /**
     * Utility method to check if ad exists and can be shown.
     */
    public boolean isAdAvailable() {
        // An open ad counts as available only when one is loaded and it was loaded less than 4
        // hours ago. hasOpenAd checks only the first condition.
        return mOpenAd != null && wasLoadTimeLessThanNHoursAgo(4);
    }

    /**
     * 设置广告ID
     */
    public void setAdmobID(String data) {
        // Expects JSON with the string keys banner, interstitial and rewarded_interstitial.
        // getString throws on a missing key, so IDs parsed before that key keep their new values
        // and later ones keep their old values. The open ad ID is never changed here. No load is
        // started, so new IDs take effect on the next load of each format.
        Log.i(TAG, "-----admob_android" + data);
        try {
            JSONObject jsonObject = new JSONObject(data);
            bannerUnitId = jsonObject.getString("banner");
            interstitialUnitId = jsonObject.getString("interstitial");
            rewardedAdUnitId = jsonObject.getString("rewarded_interstitial");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.i(TAG, "bannerUnitId: " + bannerUnitId);
        Log.i(TAG, "interstitialUnitId: " + interstitialUnitId);
        Log.i(TAG, "rewardedAdUnitId: " + rewardedAdUnitId);
    }

    /**
     * 初始化MobileAds sdk
     */
    public void initial() {
        // Registers one device as a test device so that device receives test ads. The
        // configuration is set before initialize so it applies to the first requests.
        List<String> testDeviceIds = Arrays.asList("C267228D3FE4EFFB859DEF1AD9B476E6");
        RequestConfiguration configuration = new RequestConfiguration.Builder().setTestDeviceIds(testDeviceIds).build();
        MobileAds.setRequestConfiguration(configuration);
        // Initialization is asynchronous. The callback logs each adapter's status and latency,
        // then enables loading and starts every format.
        MobileAds.initialize(
                AppActivity.app, new OnInitializationCompleteListener() {
                    @Override
                    public void onInitializationComplete(InitializationStatus initializationStatus) {
                        Map<String, AdapterStatus> statusMap = initializationStatus.getAdapterStatusMap();
                        for (String adapterClass : statusMap.keySet()) {
                            AdapterStatus status = statusMap.get(adapterClass);
                            Log.d(
                                    TAG,
                                    String.format(
                                            "Adapter name: %s, Description: %s, Latency: %d",
                                            adapterClass, status.getDescription(), status.getLatency()));
                        }
                        AppActivity.analyticsLogEvent("admob_init_completed");
                        // This must come before loadAllAd, because every load method returns early
                        // while the flag is false.
                        isInitialized = true;
                        loadAllAd();
                    }
                });

        // Bound to the main looper, so banner creation and all load retries run on the UI thread.
        mainHandler = new Handler(Looper.getMainLooper());
        // Sets ad audio to zero volume and mutes it for the whole app, so video ads play silently.
        MobileAds.setAppVolume(0);
        MobileAds.setAppMuted(true);
    }

    /**
     * 显示banner广告
     */
    public void showBannerAd() {
        Log.i(TAG, "showBannerAd");
        // The flag changes at once on the caller's thread while the view change is posted to the
        // UI thread. If no banner exists yet, the stored visibility is applied when loadBannerAd
        // creates it.
        isShowBanner = true;
        AppActivity.app.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                visibility = View.VISIBLE;
                if (bannerLayout != null) {
                    bannerLayout.setVisibility(visibility);
                }
            }
        });
    }

    /**
     * 隐藏banner广告
     */
    public void hideBannerAd() {
        Log.i(TAG, "hideBannerAd");
        // Same split as showBannerAd. INVISIBLE keeps the container's space in the layout instead
        // of removing it.
        isShowBanner = false;
        AppActivity.app.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                visibility = View.INVISIBLE;
                if (bannerLayout != null) {
                    bannerLayout.setVisibility(visibility);
                }
            }
        });
    }

    /**
     * 加载插屏广告
     */
    public void loadInterstitialAd() {
        if (!isInitialized) {
            Log.i(TAG, "The sdk is not initialized");
            return;
        }
        if (stringIsEmpty(interstitialUnitId)) {
            Log.i(TAG, "The int ID is null");
            return;
        }
        Log.i(TAG, "start to create and load int ad");
        // Clears any held ad first, so hasInterstitialAd reports false until this load succeeds.
        mInterstitial = null;
        try {
            // 创建广告请求
            AdRequest adRequest = new AdRequest.Builder().build();

            // 执行加载插屏操作
            InterstitialAd.load(
                    AppActivity.app,
                    interstitialUnitId,
                    adRequest,
                    new InterstitialAdLoadCallback() {
                        @Override
                        public void onAdFailedToLoad(LoadAdError loadAdError) {
                            super.onAdFailedToLoad(loadAdError);
                            mInterstitial = null;
                            Log.i(TAG, "admob_int_onAdFailedToLoad" + loadAdError);
                            AppActivity.analyticsLogEvent("admob_int_onAdFailedToLoad");

                            // The retry clears its own field before reloading, so a later onResume
                            // does not start a second load for the same failure.
                            interstitialRunnable = new Runnable() {
                                @Override
                                public void run() {
                                    interstitialRunnable = null;
                                    loadInterstitialAd();
                                }
                            };
                            // Worked delays: the first failure waits 30 s, then 40, 50, 60, 70, 80
                            // and 90 s. After that the interval stays at 90000 because the
                            // increase runs only below 90000.
                            mainHandler.postDelayed(interstitialRunnable, interstitialInterval);
                            if (interstitialInterval < 90000) interstitialInterval += 10000;
                        }

                        @Override
                        public void onAdLoaded(InterstitialAd interstitialAd) {
                            super.onAdLoaded(interstitialAd);
                            mInterstitial = interstitialAd;
                            Log.i(TAG, "admob_int_onAdLoaded");
                            AppActivity.analyticsLogEvent("admob_int_onAdLoaded");
                            // A successful load resets the backoff and the click counter for this
                            // new ad.
                            interstitialInterval = 30000;
                            interstitialClicked = 0;
                            mInterstitial.setOnPaidEventListener(
                                    new OnPaidEventListener() {
                                        @Override
                                        public void onPaidEvent(AdValue adValue) {
                                            AppActivity.analyticsLogEvent("admob_int_payEvent");
                                            // Reads the mInterstitial field when the event fires
                                            // to find the adapter that served the ad.
                                            adjustToTrackAdRevenue(adValue, mInterstitial.getResponseInfo().getLoadedAdapterResponseInfo());
                                            logTaichi(adValue);
                                        }
                                    });
                        }
                    });
        } catch (Exception e) {
            Log.i(TAG, "load int failed: " + e.getMessage());
        }
    }

    /**
     * 加载open广告
     */
    public void loadOpenAd() {
        if (!isInitialized) {
            Log.i(TAG, "The sdk is not initialized");
            return;
        }
        if (stringIsEmpty(openAdUnitId)) {
            Log.i(TAG, "The open ID is null");
            return;
        }
        // Drops any held open ad, stale or not, so hasOpenAd and isAdAvailable are false until
        // this load finishes.
        mOpenAd = null;
        // 创建广告请求
        AdRequest adRequest = new AdRequest.Builder().build();

        // 执行加载open广告
        AppOpenAd.AppOpenAdLoadCallback appOpenAdLoadCallback = new AppOpenAd.AppOpenAdLoadCallback() {
            // load成功
            @Override
            public void onAdLoaded(AppOpenAd appOpenAd) {
                Log.i(TAG, "open ad loaded");
                AppActivity.analyticsLogEvent("admob_open_onAdLoaded");
                mOpenAd = appOpenAd;
                // Records the load time that the 4-hour check in isAdAvailable uses.
                openAdLoadTime = (new Date()).getTime();
                openAdInterval = 30000;
                // Set OnPaidEventListener
                mOpenAd.setOnPaidEventListener(
                        new OnPaidEventListener() {
                            @Override
                            public void onPaidEvent(@NonNull AdValue adValue) {
                                AppActivity.analyticsLogEvent("admob_open_payEvent");
                                adjustToTrackAdRevenue(adValue, mOpenAd.getResponseInfo().getLoadedAdapterResponseInfo());
                                logTaichi(adValue);
                            }
                        });
            }

            // load失败
            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                Log.i(TAG, loadAdError.getMessage());
                // The error code is part of the event name, so each failure code appears as its
                // own analytics event.
                AppActivity.analyticsLogEvent("admob_open_onAdFailedToLoad_" + loadAdError.getCode());

                openAdRunnable = new Runnable() {
                    @Override
                    public void run() {
                        openAdRunnable = null;
                        loadOpenAd();
                    }
                };
                // Same backoff as interstitials: 30 s, growing by 10 s per failure, capped at 90
                // s, reset to 30 s on success.
                mainHandler.postDelayed(openAdRunnable, openAdInterval);
                if (openAdInterval < 90000) openAdInterval += 10000;
            }
        };
        AppOpenAd.load(AppActivity.app, openAdUnitId, adRequest, appOpenAdLoadCallback);
    }

    /**
     * 加载rewarded广告
     */
    public void loadRewardedAd() {
        if (!isInitialized) {
            Log.i(TAG, "The sdk is not initialized");
            return;
        }
        if (stringIsEmpty(rewardedAdUnitId)) {
            Log.i(TAG, "The reward ID is null");
            return;
        }
        // Clears the held ad so showRewardedAd falls to its no-ad branch while this load is in
        // flight.
        mRewardedAd = null;

        // 创建广告请求
        AdRequest adRequest = new AdRequest.Builder().build();

        RewardedAd.load(
                AppActivity.app, rewardedAdUnitId, adRequest,
                new RewardedAdLoadCallback() {
                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        super.onAdFailedToLoad(loadAdError);
                        Log.i(TAG, "admob_reward_onAdFailedToLoad");
                        AppActivity.analyticsLogEvent("admob_reward_onAdFailedToLoad");
                        mRewardedAd = null;

                        rewardedAdRunnable = new Runnable() {
                            @Override
                            public void run() {
                                rewardedAdRunnable = null;
                                loadRewardedAd();
                            }
                        };
                        mainHandler.postDelayed(rewardedAdRunnable, rewardedAdInterval);
                        if (rewardedAdInterval < 90000) rewardedAdInterval += 10000;
                    }

                    @Override
                    public void onAdLoaded(RewardedAd rewardedAd) {
                        super.onAdLoaded(rewardedAd);
                        Log.i(TAG, "admob_reward_onAdLoaded");
                        AppActivity.analyticsLogEvent("admob_rv_onAdLoaded");
                        mRewardedAd = rewardedAd;
                        // Resets the backoff and the per-ad click counter for the new ad.
                        rewardedAdInterval = 30000;
                        rewardedAdClicked = 0;
                        mRewardedAd.setOnPaidEventListener(
                                new OnPaidEventListener() {
                                    @Override
                                    public void onPaidEvent(AdValue adValue) {
                                        AppActivity.analyticsLogEvent("admob_reward_payEvent");
                                        adjustToTrackAdRevenue(adValue, mRewardedAd.getResponseInfo().getLoadedAdapterResponseInfo());
                                        logTaichi(adValue);
                                    }
                                });
                    }
                });
    }

    /**
     * onPause
     */
    public void onPause() {
        // Stops pending retries while paused. The fields stay non-null on purpose as markers that
        // onResume reads.
        if (isInitialized) {
            if (interstitialRunnable != null) {
                mainHandler.removeCallbacks(interstitialRunnable);
            }
            if (rewardedAdRunnable != null) {
                mainHandler.removeCallbacks(rewardedAdRunnable);
            }
            if (openAdRunnable != null) {
                mainHandler.removeCallbacks(openAdRunnable);
            }
        }
    }

    /**
     * onResume
     */
    public void onResume() {
        // A non-null field marks a retry that was waiting. onResume clears it and loads at once
        // instead of waiting out the rest of the delay.
        if (isInitialized) {
            if (interstitialRunnable != null) {
                interstitialRunnable = null;
                loadInterstitialAd();
            }
            if (rewardedAdRunnable != null) {
                rewardedAdRunnable = null;
                loadRewardedAd();
            }
            if (openAdRunnable != null) {
                openAdRunnable = null;
                loadOpenAd();
            }
        }
    }

    /**
     * onDestroy
     */
    public void onDestroy() {
        // Only the banner view is destroyed here. Loaded full-screen ads stay referenced by their
        // fields.
        if (isInitialized && mAdView != null) {
            mAdView.destroy();
        }
    }

    /**
     * hasInterstitialAd
     */
    public boolean hasInterstitialAd() {
        // Only a null check. A non-null ad here is one that finished loading and has not yet been
        // shown or failed to show.
        return mInterstitial != null;
    }

    /**
     * hasRewardedAd
     */
    public boolean hasRewardedAd() {
        return mRewardedAd != null;
    }

    /**
     * hasOpenAd
     */
    public boolean hasOpenAd() {
        // Does not check age. isAdAvailable adds the 4-hour rule.
        return mOpenAd != null;
    }

    /**
     * showInterstitialAd
     */
    public void showInterstitialAd() {
        // The show runs on the UI thread. With no loaded interstitial nothing is shown and no
        // script callback is sent, unlike showRewardedAd.
        AppActivity.app.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mInterstitial != null) {
                    // Set before show so showOpenAd stays blocked for the whole time the
                    // interstitial is on screen.
                    isIntShowing = true;
                    // Set the ad event callback.
                    mInterstitial.setFullScreenContentCallback(
                            new FullScreenContentCallback() {

                                @Override
                                public void onAdClicked() {
                                    super.onAdClicked();
                                    Log.i(TAG, "admob_int_onAdClicked");
                                    AppActivity.analyticsLogEvent("admob_int_onAdClicked");
                                    interstitialClicked+=1;
                                    if(interstitialClicked>1){
                                        AppActivity.analyticsLogEvent("admob_int_onAdClicked_more");
                                    }
                                }

                                @Override
                                public void onAdDismissedFullScreenContent() {
                                    super.onAdDismissedFullScreenContent();
                                    Log.i(TAG, "admob_int_onAdDismissedFullScreenContent");
                                    AppActivity.analyticsLogEvent("admob_int_onAdDismissedFullScreenContent");
                                    // Clears the activity's static interstitial flag along with
                                    // this class's own flag. The show-failure path below clears
                                    // both too.
                                    AppActivity.interShowing=false;
                                    // 当用户关闭插页的时候，重置插页信息
                                    isIntShowing = false;
                                    // Drops the used ad and starts the next load right away. The
                                    // same happens on show failure, so each show attempt is
                                    // followed by a fresh load.
                                    mInterstitial = null;
                                    loadInterstitialAd();
                                    // Both the dismissal and the failure path call
                                    // window.closeLoading on the script side, so the script gets
                                    // that call either way.
                                    Cocos2dxHelper.runOnGLThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            Cocos2dxJavascriptJavaBridge.evalString("window.closeLoading()");
                                        }
                                    });
                                }

                                @Override
                                public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
                                    super.onAdFailedToShowFullScreenContent(adError);
                                    Log.i(TAG, "admob_int_onAdFailedToShowFullScreenContent");
                                    AppActivity.analyticsLogEvent("admob_int_onAdFailedToShowFullScreenContent");
                                    AppActivity.interShowing=false;
                                    // 当插页展示失败的时候，重置插页信息
                                    isIntShowing = false;
                                    mInterstitial = null;
                                    loadInterstitialAd();
                                    Cocos2dxHelper.runOnGLThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            Cocos2dxJavascriptJavaBridge.evalString("window.closeLoading()");
                                        }
                                    });
                                }

                                @Override
                                public void onAdImpression() {
                                    super.onAdImpression();
                                    Log.i(TAG, "admob_int_onAdImpression");
                                    AppActivity.analyticsLogEvent("admob_int_onAdImpression");
                                }

                                @Override
                                public void onAdShowedFullScreenContent() {
                                    super.onAdShowedFullScreenContent();
                                    Log.i(TAG, "admob_int_onAdShowedFullScreenContent");
                                    AppActivity.analyticsLogEvent("admob_int_onAdShowedFullScreenContent");
                                }
                            });
                    mInterstitial.show(AppActivity.app);
                }
            }
        });
    }

    /**
     * showRewardedAd
     */
    public void showRewardedAd(String method) {
        // mMethod stores the caller's argument. The completion state resets to 1 for each show
        // request before the UI-thread work runs.
        mMethod = method;
        rewardedAdCompleted = 1;
        AppActivity.app.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mRewardedAd != null) {
                    // isRewardShowing stops showOpenAd from showing an app open ad over this
                    // rewarded ad. Both dismissal and show failure clear it.
                    isRewardShowing = true;
                    // Set the ad event callback.
                    mRewardedAd.setFullScreenContentCallback(
                            new FullScreenContentCallback() {
                                @Override
                                public void onAdClicked() {
                                    super.onAdClicked();
                                    Log.i(TAG, "admob_reward_onAdClicked");
                                    AppActivity.analyticsLogEvent("admob_reward_onAdClicked");
                                    rewardedAdClicked+=1;
                                    if(rewardedAdClicked>1){
                                        AppActivity.analyticsLogEvent("admob_reward_onAdClicked_more");
                                    }
                                }

                                @Override
                                public void onAdDismissedFullScreenContent() {
                                    super.onAdDismissedFullScreenContent();
                                    Log.i(TAG, "admob_reward_onAdDismissedFullScreenContent");
                                    AppActivity.analyticsLogEvent("admob_reward_onAdDismissedFullScreenContent");
                                    isRewardShowing = false;
                                    mRewardedAd = null;
                                    loadRewardedAd();
                                    Cocos2dxHelper.runOnGLThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            // Worked cases: watched to the reward, the state goes
                                            // 1, then 2 when shown, then 3 when earned, so the
                                            // script gets '1' then '2'. Closed before the reward,
                                            // the state stays 2, so the script gets '0'.
                                            if (rewardedAdCompleted == 3) {
                                                Cocos2dxJavascriptJavaBridge.evalString("window.rewardListener('1');");
                                                Cocos2dxJavascriptJavaBridge.evalString("window.rewardListener('2');");
                                            } else Cocos2dxJavascriptJavaBridge.evalString("window.rewardListener('0');");
                                        }
                                    });

                                }

                                @Override
                                public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
                                    super.onAdFailedToShowFullScreenContent(adError);
                                    Log.i(TAG, "admob_reward_onAdFailedToShowFullScreenContent");
                                    AppActivity.analyticsLogEvent("admob_reward_onAdFailedToShowFullScreenContent");
                                    isRewardShowing = false;
                                    // A failed show reports '0' and starts a fresh load, like a
                                    // dismissal without a reward.
                                    mRewardedAd = null;
                                    loadRewardedAd();
                                    Cocos2dxHelper.runOnGLThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            Cocos2dxJavascriptJavaBridge.evalString("window.rewardListener('0');");
                                        }
                                    });
                                }

                                @Override
                                public void onAdImpression() {
                                    super.onAdImpression();
                                    Log.i(TAG, "admob_reward_onAdImpression");
                                    AppActivity.analyticsLogEvent("admob_reward_onAdImpression");
                                }

                                @Override
                                public void onAdShowedFullScreenContent() {
                                    super.onAdShowedFullScreenContent();
                                    Log.i(TAG, "admob_reward_onAdShowedFullScreenContent");
                                    AppActivity.analyticsLogEvent("admob_reward_onAdShowedFullScreenContent");
                                    // Marks that the ad reached the screen. Without a later reward
                                    // the dismissal still reports '0'.
                                    rewardedAdCompleted = 2;
                                }
                            });
                    mRewardedAd.show(
                            AppActivity.app,
                            new OnUserEarnedRewardListener() {
                                @Override
                                public void onUserEarnedReward(RewardItem rewardItem) {
                                    // Only this callback sets the value 3, which the dismissal
                                    // callback checks before reporting the reward.
                                    rewardedAdCompleted = 3;
                                }
                            });

                } else {
                    // With no loaded ad, the script gets '0' at once. No load is started from
                    // here; the load cycle begins elsewhere.
                    Cocos2dxHelper.runOnGLThread(new Runnable() {
                        @Override
                        public void run() {
                            Cocos2dxJavascriptJavaBridge.evalString("window.rewardListener('0');");
                        }
                    });
                }
            }
        });
    }

    /**
     * showOpenAd
     */
    public void showOpenAd() {
        // Checks run in order on the caller's thread: SDK ready, no other full-screen ad showing,
        // not already showing, ad loaded, ad fresh. Each failed check logs and returns without a
        // script callback.
        if (!isInitialized) {
            Log.i(TAG, "The sdk is not initialized");
            return;
        }
        if (isIntShowing || isRewardShowing) {
            Log.i(TAG, "The int or reward ad is showing");
            return;
        }
        if (isOpenShowing) {
            Log.i(TAG, "The app open ad is already showing.");
            return;
        }
        if (mOpenAd == null) {
            Log.i(TAG, "The app open ad is not ready yet.");
            return;
        }
        // A loaded ad older than 4 hours is not shown. loadOpenAd drops it and requests a new one,
        // and this call shows nothing.
        if (!isAdAvailable()) {
            Log.i(TAG, "The app open ad is expired");
            loadOpenAd();
            return;
        }

        mOpenAd.setFullScreenContentCallback(new FullScreenContentCallback() {
            @Override
            public void onAdDismissedFullScreenContent() {
                Log.i(TAG, "Open Ad dismissed fullscreen content.");
                AppActivity.analyticsLogEvent("admob_open_onAdDismissed");
                // After dismissal or show failure the ad is dropped, the flag is cleared and a new
                // ad is requested, since an app open ad is shown once.
                mOpenAd = null;
                isOpenShowing = false;
                loadOpenAd();
            }

            @Override
            public void onAdFailedToShowFullScreenContent(AdError adError) {
                Log.i(TAG, "open show failed: " + adError.getMessage());
                AppActivity.analyticsLogEvent("admob_open_onAdFailedToShow_" + adError.getCode());
                mOpenAd = null;
                isOpenShowing = false;
                loadOpenAd();
            }

            @Override
            public void onAdShowedFullScreenContent() {
                Log.i(TAG, "Open ad showed fullscreen content.");
                AppActivity.analyticsLogEvent("admob_open_onAdShowed");
            }
        });
        // Set before show so a repeat call during the show returns at the isOpenShowing check.
        isOpenShowing = true;
        mOpenAd.show(AppActivity.app);
    }

    /**
     * setBannerPosition
     */
    public void setBannerPosition(final float bottomMarginPx) {
        // Returns early when the banner has not been created yet. The margin is not stored, so it
        // is not applied when the banner appears later.
        if (bannerLayout == null) return;
        AppActivity.app.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) bannerLayout.getLayoutParams();
                params.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
                // The float pixel value is truncated, so 120.9 becomes a 120 px margin above the
                // bottom edge. Gravity is set again to keep the banner bottom-centred.
                params.bottomMargin = (int) bottomMarginPx;
                bannerLayout.setLayoutParams(params);
            }
        });
    }

    /**
     * Returns true for null or a zero-length string. Whitespace-only strings count as non-empty.
     */
    public boolean stringIsEmpty(String s) {
        return s == null || s.isEmpty() || s.equals("");
    }

    /**
     * Getter for the impressionInterval field.
     */
    public int impressionInterval() {
        return impressionInterval;
    }

    /**
     * Track ad revenue with adjust sdk
     */
    public void adjustToTrackAdRevenue(AdValue adValue, AdapterResponseInfo admobLoadAdapterResponseInfo) {
        // When revenue tracking is disabled, nothing is sent to Adjust.
        if (!trackAdRevenueEnable) {
            return;
        }

        AdjustAdRevenue adRevenue = new AdjustAdRevenue("admob_sdk");
        // The SDK reports micros of the currency. For example, 12500 micros becomes 0.0125, passed
        // with the ad's own currency code.
        adRevenue.setRevenue(adValue.getValueMicros() / 1000000.0, adValue.getCurrencyCode());
        // Credits the revenue to the ad source that served the impression, taken from the loaded
        // adapter's response info.
        adRevenue.setAdRevenueNetwork(admobLoadAdapterResponseInfo.getAdSourceName());
        Adjust.trackAdRevenue(adRevenue);
    }

    /**
     * Must be called before any other method. It sets the activity, flags, analytics and
     * preferences that the rest use. initAdInfo runs before initial so the unit IDs are set by the
     * time the initialization callback starts loading.
     */
    public void init(AppActivity activity, boolean adaptiveBannerEnable, boolean trackAdRevenueEnable) {
        this.activity = activity;
        this.adaptiveBannerEnable = adaptiveBannerEnable;
        this.trackAdRevenueEnable = trackAdRevenueEnable;
        // logTaichi needs this analytics instance and the preferences set next, so paid events
        // must not arrive before init has run.
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(activity);
        this.taichiPref = activity.getApplicationContext().getSharedPreferences("TaichiTroasCache", Context.MODE_PRIVATE);
        this.taichiSharedPreferencesEditor = this.taichiPref.edit();
        Log.i(TAG, "utils version:" + utilsVersion);
        Log.i(TAG, "adaptiveBannerEnable:" + this.adaptiveBannerEnable);
        Log.i(TAG, "trackAdRevenueEnable:" + this.trackAdRevenueEnable);
        initAdInfo();
        initial();
    }

    /**
     * Send ad revenue events to Firebase Analytics and accumulate the tROAS cache
     */
    public void logTaichi(AdValue adValue) {
        Bundle impressionParams = new Bundle();
        // Converts micros to currency units, so 12500 micros gives 0.0125.
        double revenue = adValue.getValueMicros() / 1_000_000.0;
        impressionParams.putDouble("value", revenue);
        // The currency label is fixed to USD here, whatever code the ad value carries.
        impressionParams.putString("currency", "USD");

        String precisionTypeString;
        // Maps the SDK's integer precision constant to a readable name. Any value outside the four
        // known constants is logged as "Invalid".
        switch (adValue.getPrecisionType()) {
            case AdValue.PrecisionType.ESTIMATED:
                precisionTypeString = "ESTIMATED";
                break;
            case AdValue.PrecisionType.PRECISE:
                precisionTypeString = "PRECISE";
                break;
            case AdValue.PrecisionType.PUBLISHER_PROVIDED:
                precisionTypeString = "PUBLISHER_PROVIDED";
                break;
            case AdValue.PrecisionType.UNKNOWN:
                precisionTypeString = "UNKNOWN";
                break;
            default:
                precisionTypeString = "Invalid";
        }
        impressionParams.putString("precisionType", precisionTypeString);

        mFirebaseAnalytics.logEvent("Ad_Impression_Revenue", impressionParams);
        Log.i(TAG, "Ad_Impression_Revenue_" + revenue);

        // Adds this impression to the stored running total, which starts at 0 when nothing is
        // stored. The sum is kept as a float.
        float currentTaichiTroasCache = taichiPref.getFloat("TaichiTroasCache", 0);
        currentTaichiTroasCache += revenue;
        Log.i(TAG, "currentTaichiTroasCache = " + currentTaichiTroasCache);
        // The total is reported only once it reaches 0.01, then stored as 0. For example, a stored
        // 0.004 plus 0.003 gives 0.007, which is below the threshold and is stored. A stored 0.006
        // plus 0.005 gives 0.011, which is logged as Total_Ads_Revenue_001 and then reset.
        if (currentTaichiTroasCache >= 0.01) {
            Bundle currentTroasBundle = new Bundle();
            currentTroasBundle.putDouble("value", currentTaichiTroasCache);
            currentTroasBundle.putString("currency", "USD");
            mFirebaseAnalytics.logEvent("Total_Ads_Revenue_001", currentTroasBundle);
            Log.i(TAG, "Total_Ads_Revenue_001");
            taichiSharedPreferencesEditor.putFloat("TaichiTroasCache", 0);
        } else {
            taichiSharedPreferencesEditor.putFloat("TaichiTroasCache", currentTaichiTroasCache);
        }
        // commit writes synchronously on the calling thread, so the updated total is on disk
        // before the method returns.
        taichiSharedPreferencesEditor.commit();
    }
}
