/*
 * Wraps AppLovin MAX ads for a Cocos2d-x JavaScript game. One shared instance reads ad unit IDs
 * from the activity, registers the optional Amazon APS SDK, then starts MAX. Once the MAX callback
 * fires, it loads banner, interstitial, app-open and rewarded ads. Every load and show call
 * returns early until that callback sets isInitialized. Failed full-screen loads retry on a
 * main-thread Handler with growing delays, which the lifecycle methods cancel or restart. Results
 * reach the game as JavaScript run on the GL thread, and revenue goes to Firebase and optionally
 * Adjust.
 */
package org.cocos2dx.javascript;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustAdRevenue;
import com.amazon.device.ads.AdError;
import com.amazon.device.ads.AdRegistration;
import com.amazon.device.ads.DTBAdCallback;
import com.amazon.device.ads.DTBAdNetwork;
import com.amazon.device.ads.DTBAdNetworkInfo;
import com.amazon.device.ads.DTBAdRequest;
import com.amazon.device.ads.DTBAdResponse;
import com.amazon.device.ads.DTBAdSize;
import com.amazon.device.ads.MRAIDPolicy;
import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;
import com.applovin.mediation.ads.MaxAdView;
import com.applovin.mediation.ads.MaxAppOpenAd;
import com.applovin.mediation.ads.MaxInterstitialAd;
import com.applovin.mediation.ads.MaxRewardedAd;
import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkConfiguration;
import com.applovin.sdk.AppLovinSdkInitializationConfiguration;
import com.applovin.sdk.AppLovinSdkUtils;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.HashMap;

import org.cocos2dx.lib.Cocos2dxHelper;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.cocos2dx.lib.Cocos2dxLocalStorage;

/**
 * Holds all ad state in instance fields, plus two static first-load flags. The activity, the JS
 * bridge calls and the SDK listeners all reach it through getInstance, so they read and write the
 * same flags.
 */
public class Max {

    private static Max instance = null;

    /**
     * Creates the instance on the first call and returns that same object afterwards. Nothing
     * resets it, so loaded ads, flags and retry intervals persist for the whole process.
     */
    public static Max getInstance() {
        if (instance == null) {
            instance = new Max();
        }
        return instance;
    }

    private static final String TAG = "MAX_TAG";
    /**
     * Only written to the log at init, to identify this helper's version.
     */
    private static final String utilsVersion = "v1.1.4";

    /**
     * Set by init. Every load and show path uses it as the SDK context and for runOnUiThread, so
     * init must run before anything else.
     */
    private AppActivity activity;

    /**
     * These stay empty until initAdInfo fills them. An empty MAX unit ID makes the matching load
     * method log a message and return without creating an ad.
     */
    private String bannerUnitId = "";
    private String interstitialUnitId = "";
    private String rewardedAdUnitId = "";
    private String openAdUnitId = "";

    /**
     * An empty apsAppId turns APS off in initial(). The APS slot IDs are only read on the APS bid
     * paths.
     */
    private String apsAppId = "";
    private String apsBannerUnitId = "";
    private String apsLeaderUnitId = "";
    private String apsInterstitialUnitId = "";
    private String apsRewardedAdUnitId = "";

    /**
     * Becomes true only inside the MAX initialization callback. It gates all loads, shows,
     * reloadAds and the lifecycle cleanup.
     */
    private boolean isInitialized = false;
    private boolean isApsEnable = false;
    /**
     * Holds the last visibility that showBannerAd or hideBannerAd applied to bannerLayout.
     */
    private int visibility = View.INVISIBLE;

    //region  banner相关
    private LinearLayout bannerLayout;    //bannerView的容器
    /**
     * Remembers the latest show or hide request. loadBannerAd rebuilds the banner view and uses
     * this flag to reapply the same visibility to the new container.
     */
    private boolean isShowBanner;  //是否展示banner
    //endregion

    //region String字段
    private String bannerRefreshInterval = ""; // 刷新Banner间隔
    private String mMethod; // 回调方法名
    //endregion

    private boolean isStopBannerAutoRefresh = false;   //是否停止 自动刷新 默认否
    //------------------------------------------------------------------------------------------
    //region 广告加载间隔计时
    private Handler mainHandler;

    /**
     * Delay in milliseconds before the next retry after a failed load. Each failure adds 10000 up
     * to a cap of 90000, and a successful load resets it to 30000.
     */
    private int intAdInterval = 30000;
    private int rewardedAdInterval = 30000;
    private int openAdInterval = 30000;

    //endregion

    //------------------------------------------------------------------------------------------
    //region  几种广告实例
    private MaxRewardedAd rewardedAd;
    private MaxInterstitialAd interstitialAd;
    private MaxAppOpenAd appOpenAd;
    private MaxAdView bannerAd;
    //endregion

    //region   几种广告的请求实例
    private Runnable intAdRunnable;
    /**
     * Pending retry tasks posted to mainHandler. A non-null value means a retry is scheduled, or
     * was cancelled by onPause and should run on resume.
     */
    private Runnable rewardedAdRunnable;
    private Runnable openAdRunnable;
    //endregion

    //region 几种广告的标志位
    private boolean isOpenLoading = false;
    /**
     * These flags stop a second load call while one is in flight. The listeners clear them on load
     * success or failure.
     */
    private boolean isIntLoading = false;
    private boolean isRewardLoading = false;
    /**
     * Each showing flag is set just before showAd and cleared when that ad hides or fails to
     * display. showOpenAd reads the interstitial and rewarded flags so the app-open ad never
     * covers them.
     */
    private boolean isOpenShowing = false;
    private boolean isIntShowing = false;
    private boolean isRewardShowing = false;
    //endregion

    //------------------------------------------------------------------------------------------
    //region 聚合策略相关
    private HashMap<String,HashMap> apsResultMap = new HashMap<>();

    //是否上报Adjust广告收益,默认否
    private boolean trackAdRevenueEnable;
    //Int和Reward广告只有第一次加载的时候才用APS
    private static boolean isIntFirstLoad = true;
    /**
     * These flags are static, so they outlive the instance. The APS load helpers clear them, and
     * the regenerate methods set them back to true so the next load bids through APS again.
     */
    private static boolean isRewardFirstLoad = true;

    //endregion
    //region 监听和布局相关
    //获取Reward,  默认是否
    private boolean getReward = false;

    //endregion

    //region 渲染回调
    private void callJs(final String js){
        // Evaluates the script on the GL thread, so the JS bridge runs on the engine's thread
        // rather than on the UI or SDK callback thread that raised the event.
        Cocos2dxHelper.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                Cocos2dxJavascriptJavaBridge.evalString(js);
            }
        });
    }

    //endregion

    //region  广告方法
    // 移除主队列中的广告重试请求
    private void clearIntRunable(){
        // Cancels the scheduled retry and drops its reference, so onResume will no longer treat it
        // as pending. The two methods below do the same for the rewarded and app-open retries.
        if (intAdRunnable != null) {
            mainHandler.removeCallbacks(intAdRunnable);
            intAdRunnable = null;
        }
    }
    private void clearRewardRunable(){
        if (rewardedAdRunnable != null) {
            mainHandler.removeCallbacks(rewardedAdRunnable);
            rewardedAdRunnable = null;
        }
    }
    private void clearOpenRunable(){
        if (openAdRunnable != null) {
            mainHandler.removeCallbacks(openAdRunnable);
            openAdRunnable = null;
        }
    }


    // 初始化广告参数
    private void initAdInfo() {
        // Reads every ID through the activity's getMetaData under a fixed key. init calls this
        // before initial(), because initial() tests apsAppId.
        bannerUnitId = activity.getMetaData("MAX_BAN_ID");
        interstitialUnitId = activity.getMetaData("MAX_INT_ID");
        rewardedAdUnitId = activity.getMetaData("MAX_REWARD_ID");
        openAdUnitId = activity.getMetaData("MAX_OPEN_ID");

        apsAppId = activity.getMetaData("MAX_APS_APP_ID");
        apsBannerUnitId = activity.getMetaData("MAX_APS_BAN_ID");
        apsLeaderUnitId = activity.getMetaData("MAX_APS_LEADER_ID");
        apsInterstitialUnitId = activity.getMetaData("MAX_APS_INT_ID");
        apsRewardedAdUnitId = activity.getMetaData("MAX_APS_REWARD_ID");

        // The IDs are logged only in test mode.
        if (getIsTest()) {
            Log.i(TAG, "Ban ID = " + bannerUnitId);
            Log.i(TAG, "Int ID = " + interstitialUnitId);
            Log.i(TAG, "Reward ID = " + rewardedAdUnitId);
            Log.i(TAG, "Open ID = " + openAdUnitId);
            Log.i(TAG, "Aps App ID = " + apsAppId);
            Log.i(TAG, "Aps Ban ID = " + apsBannerUnitId);
            Log.i(TAG, "Aps Leader ID = " + apsLeaderUnitId);
            Log.i(TAG, "Int ID = " + apsInterstitialUnitId);
            Log.i(TAG, "Reward ID = " + apsRewardedAdUnitId);
        }}



    //endregion

    //region 聚合广告API


    /**
     * 初始化aps
     */
    //只用在初始化的时候用
    private void initialApsSdk() {
        // Registers the APS app ID with the activity and allows MRAID 1.0 to 3.0 creatives under
        // the custom policy. initial() calls this only when APS is on, and before MAX starts.
        AdRegistration.getInstance(apsAppId, activity);
        AdRegistration.setMRAIDSupportedVersions(new String[] {"1.0", "2.0", "3.0"});
        AdRegistration.setMRAIDPolicy(MRAIDPolicy.CUSTOM);
    }

    /**
     * 加载全部广告
     */
    //只在初始化的时候用
    private void loadAllAd() {
        // Runs from the MAX initialization callback. Each load method still does its own ID and
        // flag checks, so a format with an empty unit ID is simply skipped.
        loadBannerAd();
        loadInterstitialAd();
        loadOpenAd();
        loadRewardedAd();
    }

    private void loadApsBanner() {
        // A cached APS outcome under the banner key is reused. A stored success is passed to MAX
        // as the response and anything else as the error, then the banner loads without a new APS
        // request.
        HashMap temp = apsResultMap.get("banner");
        if(temp != null){
            Log.i(TAG,"banner map:"+temp);
            Object obj = temp.get("value");
            if(temp.get("result") == "success"){
                bannerAd.setLocalExtraParameter("amazon_ad_response", obj);
            }else{
                bannerAd.setLocalExtraParameter("amazon_ad_error", obj);
            }
            bannerAd.loadAd();
            return;
        }


        // Define a variable to contain the size of the ad
        AppLovinSdkUtils.Size size;
        String adUnitId;

        // Determine the ad's size based on the device type
        // We will use a leader size for tablets and a normal banner size otherwise
        if ( AppLovinSdkUtils.isTablet( this.activity ) )
        {
            // Tablets bid with the leader size and apsLeaderUnitId, and every other device bids
            // with the standard banner size and apsBannerUnitId. No screen-width check is made
            // here.
            size = MaxAdFormat.LEADER.getSize();
            adUnitId = apsLeaderUnitId;
        }
        else
        {
            size = MaxAdFormat.BANNER.getSize();
            adUnitId = apsBannerUnitId;
        }

        // Create APS ad size based on the ad's size
        DTBAdSize dtbSize = new DTBAdSize( size.getWidth(), size.getHeight(), adUnitId );

        // Whichever callback fires fills this map with result and value. The map is then stored in
        // apsResultMap, so later banner rebuilds reuse this single outcome.
        final HashMap result = new HashMap();

        // Bidding with DTB
        // Step: 1 create AdNetworkInfo
        DTBAdNetworkInfo dtbAdNetworkInfo = new DTBAdNetworkInfo(DTBAdNetwork.MAX);

        // Step: 2 create a new ad request
        DTBAdRequest adLoader = new DTBAdRequest(this.activity,dtbAdNetworkInfo);

        // Step: 3 setup ad sizes
        adLoader.setSizes( dtbSize );

        // Step: 4 fetch utility
        adLoader.loadAd(new DTBAdCallback(){
            @Override
            public void onFailure(AdError adError){
                // On failure the APS error is still attached and the banner loads, so MAX serves
                // an ad without the APS bid.
                Log.i(TAG, "APS Banner onFailure:"+ adError.getMessage());
                result.put("result","fail");
                result.put("value",adError);
                apsResultMap.put("banner",result);
                bannerAd.setLocalExtraParameter("amazon_ad_error", adError);
                bannerAd.loadAd();
            }
            @Override
            public void onSuccess(DTBAdResponse adResponse){
                // On success the APS response is attached as a local extra parameter before
                // loading, letting the APS bid compete inside MAX.
                Log.i(TAG, "APS Banner onSuccess");
                result.put("result","success");
                result.put("value",adResponse);
                apsResultMap.put("banner",result);
                bannerAd.setLocalExtraParameter("amazon_ad_response", adResponse);
                bannerAd.loadAd();
            }
        });

    }

    private void loadApsInt() {
        // Cleared before the bid is even requested, so any interstitial load after this one goes
        // straight to MAX.
        isIntFirstLoad = false;

        // Reuses a cached interstitial APS outcome exactly like the banner path: success is passed
        // as the response, otherwise as the error, followed by a plain MAX load.
        HashMap temp = apsResultMap.get("int");
        if(temp != null){
            Log.i(TAG,"int map:"+temp);
            Object obj = temp.get("value");
            if(temp.get("result") == "success"){
                interstitialAd.setLocalExtraParameter("amazon_ad_response", obj);
            }else{
                interstitialAd.setLocalExtraParameter("amazon_ad_error", obj);
            }
            interstitialAd.loadAd();
            return;
        }



        DTBAdNetworkInfo dtbAdNetworkInfo = new DTBAdNetworkInfo(DTBAdNetwork.MAX);
        DTBAdRequest adLoader = new DTBAdRequest(activity,dtbAdNetworkInfo);
        // Requests an APS interstitial-size bid for the configured APS interstitial slot.
        adLoader.setSizes( new DTBAdSize.DTBInterstitialAdSize( apsInterstitialUnitId ) );
        final HashMap result = new HashMap();
        adLoader.loadAd(new DTBAdCallback(){
            @Override
            public void onFailure(AdError adError){
                Log.i(TAG, "APS Int onFailure");
                result.put("result","fail");
                result.put("value",adError);
                apsResultMap.put("int",result);
                // Both callbacks end in interstitialAd.loadAd, so the MAX load happens whether the
                // bid succeeds or fails.
                interstitialAd.setLocalExtraParameter("amazon_ad_error", adError);
                interstitialAd.loadAd();
            }
            @Override
            public void onSuccess(DTBAdResponse adResponse){
                Log.i(TAG, "APS Int onSuccess");
                result.put("result","success");
                result.put("value",adResponse);
                apsResultMap.put("int",result);
                interstitialAd.setLocalExtraParameter("amazon_ad_response", adResponse);
                interstitialAd.loadAd();
            }
        });
    }

    private void loadApsReward() {
        // Cleared up front like the interstitial flag. Only the first rewarded load, or the first
        // load after regenerateRewardAd, goes through this method.
        isRewardFirstLoad = false;
        HashMap temp = apsResultMap.get("reward");
        if(temp != null){
            Log.i(TAG,"banner reward:"+temp);
            Object obj = temp.get("value");
            if(temp.get("result") == "success"){
                rewardedAd.setLocalExtraParameter("amazon_ad_response", obj);
            }else{
                rewardedAd.setLocalExtraParameter("amazon_ad_error", obj);
            }
            rewardedAd.loadAd();
            return;
        }



        DTBAdNetworkInfo dtbAdNetworkInfo = new DTBAdNetworkInfo(DTBAdNetwork.MAX);
        // The rewarded bid asks APS for a 320x480 video slot using the rewarded APS unit ID.
        DTBAdRequest adLoader = new DTBAdRequest(activity,dtbAdNetworkInfo);
        // Pass in APS loaded 320x480 size
        adLoader.setSizes( new DTBAdSize.DTBVideo( 320, 480, apsRewardedAdUnitId ) );
        final HashMap result = new HashMap();
        adLoader.loadAd(new DTBAdCallback(){
            @Override
            public void onFailure(AdError adError){
                Log.i(TAG, "APS Reward onFailure");
                result.put("result","fail");
                result.put("value",adError);
                apsResultMap.put("reward",result);
                // As with the other formats, both outcomes are cached under the reward key and
                // followed by rewardedAd.loadAd.
                rewardedAd.setLocalExtraParameter("amazon_ad_error", adError);
                rewardedAd.loadAd();
            }
            @Override
            public void onSuccess(DTBAdResponse adResponse){
                Log.i(TAG, "APS Reward onSuccess");
                result.put("result","success");
                result.put("value",adResponse);
                apsResultMap.put("reward",result);
                rewardedAd.setLocalExtraParameter("amazon_ad_response", adResponse);
                rewardedAd.loadAd();
            }
        });
    }


    //------------------------------------------------------------------------------------------

    /** 上报广告收益到Adjust */
    public void adjustToTrackAdRevenue(final MaxAd ad) {
        // Does nothing unless init enabled revenue tracking. Otherwise it reports the ad's revenue
        // in USD, along with the network name, unit ID and placement.
        if (!trackAdRevenueEnable) { return; }

        // This is the ad revenue event object which can be passed to Adjust.trackAdRevenue.
        AdjustAdRevenue adRevenue = new AdjustAdRevenue("applovin_max_sdk");
        adRevenue.setRevenue(ad.getRevenue(), "USD");
        adRevenue.setAdRevenueNetwork(ad.getNetworkName());
        adRevenue.setAdRevenueUnit(ad.getAdUnitId());
        adRevenue.setAdRevenuePlacement(ad.getPlacement());

        // Track the ad revenue.
        Adjust.trackAdRevenue(adRevenue);
    }

    /** 上报广告收益到Firebase */
    public void firebaseToTrackAdRevenue(final MaxAd ad) {
        // Logs an ad_impression event carrying the platform, source network, format label, unit ID
        // and revenue in USD. With no activity it only writes a log line.
        if (activity == null) {
            Log.i(TAG, "fail to log firebase revenue event: activity is null");
        } else {
            double revenue = ad.getRevenue();
            if (getIsTest()) Log.i(TAG, "log firebase revenue event: format = " + ad.getFormat() + ", revenue = " + revenue);
            Bundle params = new Bundle();
            params.putString("ad_platform", "appLovin");
            params.putString("ad_source", ad.getNetworkName());
            params.putString("ad_format", ad.getFormat().getLabel());
            params.putString("ad_unit_name", ad.getAdUnitId());
            params.putDouble("value", revenue);
            params.putString("currency", "USD");
            FirebaseAnalytics.getInstance(activity).logEvent("ad_impression", params);
        }
    }

    /** 将event打到firebase */
    public void analyticsEvent(String event) {
        // Forwards the event name unchanged to the activity's static analytics logger.
        AppActivity.analyticsLogEvent(event);
    }


    //endregion

    //region 获取相关信息
    /** 设置是否开启Max详细日志 */
    public void maxLogEnable(boolean enable) {
        // initial() switches verbose logging on unconditionally, so this is the way to turn it off
        // or on afterwards.
        AppLovinSdk.getInstance(activity).getSettings().setVerboseLogging(enable);
    }

    /** JS层调用,获取当前是否为Test模式 */
    public boolean getIsTest() {
        return AppActivity.getIsTest();
    }

    /** JS层调用,获取当前横竖屏 */
    public boolean getIsLandscape() {
        // Reads the landscape key from Cocos local storage. Only the exact string 1 counts as
        // landscape; a missing key or any other value gives false.
        boolean result = false;
        String landscape = Cocos2dxLocalStorage.getItem("landscape");
        if (landscape != null && landscape.equals("1")) {
            // 横屏
            result = true;
        }
        return result;
    }

    /** 是否开启自适应Banner */
    private boolean adaptiveBannerEnable = false;

    /** AppLovin SDK Key */
    private String maxSdkKey = "YOUR_APPLOVIN_SDK_KEY";
    //endregion

    //region 生命周期
    public void onDestroy() {
        // Destroys each ad instance that exists and cancels its pending retry. Nothing happens if
        // MAX never finished initializing.
        if (isInitialized) {
            // BannerView销毁
            if (bannerAd != null) bannerAd.destroy();

            // 中插销毁
            if (interstitialAd != null) interstitialAd.destroy();

            if (rewardedAd != null) rewardedAd.destroy();

            if (appOpenAd != null) appOpenAd.destroy();

            //除了要销毁实例，还要销毁请求队列
            //InterstitialAd
            if (intAdRunnable != null) {
                mainHandler.removeCallbacks(intAdRunnable);
                intAdRunnable = null;
            }

            //Reward
            if (rewardedAdRunnable != null) {
                mainHandler.removeCallbacks(rewardedAdRunnable);
                rewardedAdRunnable = null;
            }

            if (openAdRunnable != null) {
                mainHandler.removeCallbacks(openAdRunnable);
                openAdRunnable = null;
            }
        }
    }

    public void onPause() {
        Log.i(TAG, "onPause");
        if (isInitialized) {

            // Cancels the scheduled retries but keeps the Runnable references. onResume reads
            // those references as the signal that a retry was pending when the app paused.
            if (intAdRunnable != null) {
                mainHandler.removeCallbacks(intAdRunnable);
            }

            //Reward
            if (rewardedAdRunnable != null) {
                mainHandler.removeCallbacks(rewardedAdRunnable);
            }

            if (openAdRunnable != null) {
                mainHandler.removeCallbacks(openAdRunnable);
            }
        }
    }

    public void onResume() {
        Log.i(TAG, "onResume");
        if (isInitialized) {
            // For each retry that was pending at pause, clears the reference and loads on the UI
            // thread right away rather than waiting out the remaining delay. A format with no
            // pending retry is left alone.
            if (intAdRunnable != null) {
                intAdRunnable = null;
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        loadInterstitialAd();
                    }
                });
            }

            //Reward
            if (rewardedAdRunnable != null) {
                rewardedAdRunnable = null;
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        loadRewardedAd();
                    }
                });
            }
            if (openAdRunnable != null) {
                openAdRunnable = null;
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        loadOpenAd();
                    }
                });
            }
        }
    }
    //endregion

    //region 广告初始化
    /**
     * 初始化Max
     * @param activity 传入的AppActivity
     * @param adaptiveBannerEnable 是否开启自适应Banner
     * @param trackAdRevenueEnable 是否上报Adjust广告收益
     */
    public void init(AppActivity activity, boolean adaptiveBannerEnable, boolean trackAdRevenueEnable) {
        // Stores the settings before initAdInfo and initial run: initial reads apsAppId, and later
        // banner loads read adaptiveBannerEnable.
        this.activity = activity;
        this.adaptiveBannerEnable = adaptiveBannerEnable;
        this.trackAdRevenueEnable = trackAdRevenueEnable;
        Log.i(TAG, "utils version:" + utilsVersion);
        Log.i(TAG, "adaptiveBannerEnable:" + adaptiveBannerEnable);
        Log.i(TAG, "trackAdRevenueEnable:" + trackAdRevenueEnable);
        initAdInfo();
        initial();
    }


    /**
     * 初始化核心方法
     * 有APS App ID时先初始化APS,再初始化Max
     */
    public void initial() {
        //init variable
        isApsEnable = !( apsAppId.isEmpty() || apsAppId.equals("")  );
        Log.i(TAG, "start initial : isApsEnable = " + isApsEnable);

        // APS is registered before MAX initialization is requested, so it is already set up when
        // the callback's first loads request bids.
        if ( isApsEnable )
        {
            initialApsSdk();
        }
        // Verbose logging starts on and ads start muted. maxLogEnable and setAdMuted can change
        // both later.
        AppLovinSdk.getInstance( activity ).getSettings().setVerboseLogging( true );

        // Builds the initialization configuration from maxSdkKey with max as the mediation
        // provider.
        AppLovinSdkInitializationConfiguration initConfig = AppLovinSdkInitializationConfiguration.builder( maxSdkKey, activity )
                .setMediationProvider( "max" )
                .build();

        AppLovinSdk.getInstance( activity ).getSettings().setMuted(true);
        AppLovinSdk.getInstance( activity ).initialize( initConfig, new AppLovinSdk.SdkInitializationListener() {
            @Override
            public void onSdkInitialized(final AppLovinSdkConfiguration configuration){
                // This is the only place isInitialized becomes true. Any load or show request made
                // before this point was dropped, so the first load of every format starts right
                // here.
                isInitialized = true;
                Log.i(TAG, "max sdk initial completed");
                AppActivity.analyticsLogEvent("max_init_completed");
                loadAllAd();

                // In test mode the mediation debugger opens 5 seconds after initialization, posted
                // on mainHandler.
                if (getIsTest()) {
                    mainHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            showMediationDebugger();
                        }
                    }, 5000);
                }
            }
        });

        // A Handler on the main looper. Every delayed post in this class goes through it: the load
        // retries, reloadAds and the debugger.
        mainHandler = new Handler( Looper.getMainLooper());
    }



    /** 显示Applovin的测试页面 */
    public void showMediationDebugger() {
        AppLovinSdk.getInstance( activity ).showMediationDebugger();
    }

    /** 是否有视频广告 */
    public boolean hasRewardAd() {
        // Returns false while no rewarded instance exists yet, otherwise whatever MAX reports as
        // readiness.
        if (rewardedAd != null) {
            return (rewardedAd.isReady());

        } else {
            return false;
        }
    }

    /** 是否有中插广告 */
    public boolean hasInterstitialAd() {
        // Mirrors hasRewardAd: false without an instance, otherwise the interstitial's own
        // readiness.
        if (interstitialAd != null) {
            return (interstitialAd.isReady());
        } else {
            return false;
        }
    }
    //endregion

    public boolean stringIsEmpty(String str) {
        // Null-safe check: both null and the empty string count as empty, but a whitespace-only
        // string does not.
        return (str == null || str.isEmpty() || str.equals(""));
    }

    //region  加载广告相关
    /** 加载Banner */
    public void loadBannerAd() {
        // Rebuilds the banner from scratch on every call, unlike the full-screen formats, which
        // reuse their instance.
        if (!isInitialized) {
            Log.i(TAG, "The sdk is not initialized");
            return;
        }

        if (stringIsEmpty(bannerUnitId)) {
            Log.i(TAG, "The banner ID is empty");
            return;
        }

        Log.i(TAG, "start to create banner ad");

        //销毁
        if ( bannerAd != null )
        {
            // The existing banner is destroyed, detached and its container hidden before a new one
            // is built, so only one banner view is live at a time.
            bannerAd.destroy();

            // 将播放视图移除
            bannerLayout.removeView(bannerAd);

            // BannerLayout隐藏,然后重新创建
            bannerLayout.setVisibility( View.INVISIBLE );
            bannerAd = null;
        }

        // Removes the container from the activity's view tree. The container was attached there by
        // addContentView on an earlier call.
        if (bannerLayout != null) {
            // 将旧的BannerLayout从界面移除
            ViewGroup parentView = (ViewGroup) bannerLayout.getParent();
            parentView.removeView( bannerLayout );
        }

        // A freshly built banner starts with auto-refresh marked as running.
        isStopBannerAutoRefresh = false;
        bannerAd = new MaxAdView( bannerUnitId, this.activity );
        bannerAd.setListener(new MaxAdViewAdListener() {
            @Override
            public void onAdClicked(MaxAd maxAd) {
                Log.i(TAG, "onAdClicked");

                AppActivity.analyticsLogEvent("max_ban_onAdClicked");
            }

            @Override
            public void onAdCollapsed(MaxAd maxAd) {
                Log.i(TAG, "max_banner_onAdCollapsed");

                AppActivity.analyticsLogEvent("max_ban_onAdCollapsed");
            }

            @Override
            public void onAdDisplayFailed(MaxAd maxAd, MaxError maxError) {
                Log.i(TAG, "max_banner_onAdDisplayFailed:" + maxError.getMessage());

                AppActivity.analyticsLogEvent("max_ban_onAdDisplayFailed");
                // Error codes go into event names as absolute values; for example, a code of -5
                // produces max_ban_onAdDisplayFailed_5.
                AppActivity.analyticsLogEvent("max_ban_onAdDisplayFailed_" + Math.abs(maxError.getCode()));
            }

            @Override
            public void onAdDisplayed(MaxAd maxAd) {
                Log.i(TAG, "max_banner_onAdDisplayed");

                AppActivity.analyticsLogEvent("max_ban_onAdDisplayed");
            }

            @Override
            public void onAdExpanded(MaxAd maxAd) {
                Log.i(TAG, "max_banner_onAdExpanded");

                AppActivity.analyticsLogEvent("max_ban_onAdExpanded");
            }

            @Override
            public void onAdHidden(MaxAd maxAd) {
                Log.i(TAG, "max_banner_onAdHidden");

                AppActivity.analyticsLogEvent("max_ban_onAdHidden");
            }

            @Override
            public void onAdLoadFailed(String s, MaxError maxError) {
                Log.i(TAG, "max_banner_onAdLoadFailed:" + maxError.getMessage());

                AppActivity.analyticsLogEvent("max_ban_onAdLoadFailed");
                AppActivity.analyticsLogEvent("max_ban_onAdLoadFailed_" + Math.abs(maxError.getCode()));
            }

            @Override
            public void onAdLoaded(MaxAd maxAd) {
                Log.i(TAG, "max_banner_onAdLoaded");
                AppActivity.analyticsLogEvent("max_ban_onAdLoaded");

                if (AppActivity.getIsTest()) {
                    Log.i(TAG, "banner size = " + maxAd.getSize().getWidth() + ", " + maxAd.getSize().getHeight());
                }

                Cocos2dxHelper.runOnGLThread(new Runnable() {
                    @Override
                    public void run() {
                        // Tells the game a banner is available by calling window.bannerLoadSuccess
                        // on the GL thread.
                        Cocos2dxJavascriptJavaBridge.evalString("window.bannerLoadSuccess();");
                    }
                });
            }
        });

        // On each paid impression, logs a format-specific event, then sends revenue to Adjust
        // (only if enabled) and to Firebase. The interstitial, app-open and rewarded listeners
        // below follow the same pattern.
        bannerAd.setRevenueListener(new MaxAdRevenueListener()
        {
            @Override
            public void onAdRevenuePaid( final MaxAd ad )
            {
                Log.i(TAG, "Banner Revenue");
                AppActivity.analyticsLogEvent("max_ban_paid");
                adjustToTrackAdRevenue(ad);
                firebaseToTrackAdRevenue(ad);
            }
        });

        // allow_pause_auto_refresh_immediately is always set to true. ad_refresh_seconds is set
        // only after setBannerRefreshInterval has stored a value.
        bannerAd.setExtraParameter("allow_pause_auto_refresh_immediately", "true");
        if (!stringIsEmpty(bannerRefreshInterval)) bannerAd.setExtraParameter("ad_refresh_seconds", bannerRefreshInterval);

        boolean isLandscape = getIsLandscape();
        Log.i(TAG, "isLandscape = " + isLandscape);
        int adWidth;
        int adHeight;

        // Adaptive sizing is used only when init enabled it and local storage says landscape. The
        // width is the screen width in dp from AdManager, and MAX derives the matching height for
        // that width.
        if (adaptiveBannerEnable && isLandscape) {
            // 自适应Banner
            Log.i(TAG, "use adaptive banner");
            bannerAd.setExtraParameter("adaptive_banner", "true");
            adWidth = AdManager.getInstance().getScreenDpWidth();
            bannerAd.setLocalExtraParameter("adaptive_banner_width", adWidth);
            adHeight = bannerAd.getAdFormat().getAdaptiveSize( adWidth, activity ).getHeight();

        } else {
            // 普通的Banner
            Log.i(TAG, "use normal size banner");

            // Tablets at least 728 dp wide get 728x90 dp. Every other device, including narrower
            // tablets, gets 320x50 dp.
            if (AppLovinSdkUtils.isTablet(activity) && AdManager.getInstance().getScreenDpWidth() >= 728) {
                adWidth = 728;
                adHeight = 90;
            } else {
                adWidth = 320;
                adHeight = 50;
            }
            bannerAd.setExtraParameter("adaptive_banner", "false");

        }



        Log.i(TAG, "adWidth=" + adWidth + "-adHeight=" + adHeight);
        bannerLayout = new LinearLayout( this.activity );
        bannerLayout.setOrientation( LinearLayout.VERTICAL);
        // The banner view fills the container's width, with its height converted from dp to pixels
        // by the SDK helper.
        int heightPx = AppLovinSdkUtils.dpToPx( this.activity, adHeight );
        bannerAd.setLayoutParams( new FrameLayout.LayoutParams( FrameLayout.LayoutParams.MATCH_PARENT, heightPx ) );

        bannerLayout.addView( bannerAd );


        if ( AppActivity.getIsTest() )
        {
            // In test mode the container is painted yellow so its bounds are visible on screen.
            bannerLayout.setBackgroundColor( Color.YELLOW );
        }

        // Banner size
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );
        // The container starts pinned bottom-centre. setBannerPosition and the keep methods later
        // replace these params.
        params.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;

        float scale = this.activity.getResources().getDisplayMetrics().density;
        // The dp size is converted to pixels by rounding, then 1 is added. For example, 320x50 dp
        // at density 2.75 gives 880+1 = 881 px wide and 138+1 = 139 px high.
        params.height = (int) (adHeight * scale + 0.5f) + 1; // set height equal to ad height
        params.width = (int) (adWidth * scale + 0.5f) + 1; // set width equal to ad width

        // addContentView places the container above the existing game view inside the activity's
        // content frame.
        this.activity.addContentView( bannerLayout, params );


        // APS 广告加载
        if (isApsEnable) {
            // With APS on, loadApsBanner calls bannerAd.loadAd itself once the bid or cached
            // result is attached, so there is no direct load here.
            Log.i(TAG, "start to load aps banner");
            loadApsBanner();
        } else {
            Log.i(TAG, "start to load banner ad");
            bannerAd.loadAd();
        }


        // Reapplies the last requested visibility, which also starts or stops auto-refresh on the
        // new banner.
        if (isShowBanner) {
            showBannerAd();
        } else {
            hideBannerAd();
        }
    }
    /** 加载中插 */
    public void loadInterstitialAd() {
        if (!isInitialized) {
            Log.i(TAG, "The sdk is not initialized");
            return;
        }

        if (stringIsEmpty(interstitialUnitId)) {
            Log.i(TAG, "The int ID is null");
            return;
        }

        // A second call during an in-flight load is ignored; the listener clears the flag when the
        // load ends.
        if (isIntLoading) {
            Log.i(TAG, "The int ad is in loading");
            return;
        }




        // 加载开始
        isIntLoading = true;
        // Any scheduled retry is cancelled, because this call already performs the load that retry
        // was waiting to do.
        clearIntRunable();
        // The instance and its listeners are built once and then reused. regenerateInterstitialAd
        // and reloadAds drop the instance so the next call builds a new one.
        if ( interstitialAd == null )
        {
            Log.i(TAG, "start to create int ad");


            interstitialAd = new MaxInterstitialAd( interstitialUnitId, activity );
            interstitialAd.setListener(new MaxAdListener() {
                @Override
                public void onAdLoaded(final MaxAd ad) {
                    Log.i(TAG, "max_int_onAdLoaded");
                    clearIntRunable();
                    // A successful load cancels any retry and resets the backoff to 30 seconds.
                    intAdInterval = 30000;

                    AppActivity.analyticsLogEvent("max_int_onAdLoaded");

                    isIntLoading = false;
                }

                @Override
                public void onAdLoadFailed(final String adUnitId, final MaxError error) {
                    Log.i(TAG, "max_int_onAdLoadFailed:" + error.getMessage());
                    clearIntRunable();

                    AppActivity.analyticsLogEvent("max_int_onAdLoadFailed");
                    AppActivity.analyticsLogEvent("max_int_onAdLoadFailed_" + Math.abs(error.getCode()));

                    intAdRunnable = new Runnable() {
                        @Override
                        public void run() {
                            intAdRunnable = null;
                            loadInterstitialAd();
                        }
                    };
                    // The current delay is posted before it grows. Consecutive failures therefore
                    // wait 30, 40, 50, 60, 70, 80 and then 90 seconds, staying at 90 for any later
                    // failures.
                    mainHandler.postDelayed(intAdRunnable, intAdInterval);

                    // 30s,40s,50s,60s,70s,80s,90s
                    if (intAdInterval < 90000) intAdInterval += 10000;

                    // Cleared after the retry is posted, so the retry's own call passes the
                    // loading guard.
                    isIntLoading = false;
                }

                @Override
                public void onAdDisplayed(final MaxAd ad) {
                    Log.i(TAG, "max_int_onAdDisplayed");

                    AppActivity.analyticsLogEvent("max_int_onAdDisplayed");
                    // The activity's static interShowing flag is true only while an interstitial
                    // is on screen; it is cleared on hide or display failure.
                    AppActivity.interShowing = true;
                }

                @Override
                public void onAdHidden(final MaxAd ad) {
                    Log.i(TAG, "max_int_onAdHidden");
                    // Closing the ad starts loading the next one and tells the game through
                    // window.closeLoading.
                    loadInterstitialAd();

                    AppActivity.analyticsLogEvent("max_int_onAdHidden");
                    AppActivity.interShowing = false;
                    isIntShowing = false;
                    callJs("window.closeLoading()");
                }

                @Override
                public void onAdClicked(final MaxAd ad)
                {
                    Log.i(TAG, "max_int_onAdClicked");

                    AppActivity.analyticsLogEvent("max_int_onAdClicked");
                }

                @Override
                public void onAdDisplayFailed(MaxAd ad, MaxError error)
                {
                    Log.i(TAG, "max_int_onAdDisplayFailed:" + error.getMessage());

                    // A display failure gets the same cleanup as a close: reload, clear both
                    // showing flags and notify JS.
                    loadInterstitialAd();

                    AppActivity.analyticsLogEvent("max_int_onAdDisplayFailed");
                    AppActivity.analyticsLogEvent("max_int_onAdDisplayFailed_" + Math.abs(error.getCode()));

                    AppActivity.interShowing = false;
                    isIntShowing = false;
                    callJs("window.closeLoading()");
                }
            });
            interstitialAd.setRevenueListener( new MaxAdRevenueListener()
            {
                @Override
                public void onAdRevenuePaid( final MaxAd ad )
                {
                    Log.i(TAG, "Int Revenue");
                    AppActivity.analyticsLogEvent("max_int_paid");
                    adjustToTrackAdRevenue(ad);
                    firebaseToTrackAdRevenue(ad);

                }
            } );
        }


        // APS bidding applies only to the first interstitial load after start or after
        // regenerateInterstitialAd. All later loads go straight to MAX.
        if (isApsEnable && isIntFirstLoad) {
            Log.i(TAG, "start to load aps int");
            loadApsInt();
        } else {
            Log.i(TAG, "start to load int ad");
            interstitialAd.loadAd();
        }



    }


    /** 加载开屏广告 */
    public void loadOpenAd() {
        // Uses the same guard, retry backoff and preload-on-close pattern as the interstitial, but
        // has no APS step.
        if (!isInitialized) {
            Log.i(TAG, "The sdk is not initialized");
            return;
        }

        if (stringIsEmpty(openAdUnitId)) {
            Log.i(TAG, "The open ID is null");
            return;
        }

        if (isOpenLoading) {
            Log.i(TAG, "The open ad is in loading");
            return;
        }

        isOpenLoading = true;
        clearOpenRunable();
        if ( appOpenAd == null )
        {
            Log.i(TAG, "start to create open ad");

            appOpenAd = new MaxAppOpenAd( openAdUnitId, activity );
            appOpenAd.setListener(new MaxAdListener() {
                @Override
                public void onAdLoaded(final MaxAd ad) {
                    Log.i(TAG, "max_open_onAdLoaded");
                    clearOpenRunable();
                    // A successful load cancels any retry and resets the app-open backoff to 30
                    // seconds.
                    openAdInterval = 30000;

                    AppActivity.analyticsLogEvent("max_open_onAdLoaded");

                    isOpenLoading = false;
                }

                @Override
                public void onAdLoadFailed(final String adUnitId, final MaxError error) {
                    Log.i(TAG, "max_open_onAdLoadFailed:" + error.getMessage());
                    clearOpenRunable();

                    AppActivity.analyticsLogEvent("max_open_onAdLoadFailed");
                    AppActivity.analyticsLogEvent("max_open_onAdLoadFailed_" + Math.abs(error.getCode()));

                    openAdRunnable = new Runnable() {
                        @Override
                        public void run() {
                            openAdRunnable = null;
                            loadOpenAd();
                        }
                    };
                    // Backoff follows the interstitial schedule: 30 seconds, growing by 10 after
                    // each failure, capped at 90.
                    mainHandler.postDelayed(openAdRunnable, openAdInterval);

                    // 30s,40s,50s,60s,70s,80s,90s
                    if (openAdInterval < 90000) openAdInterval += 10000;

                    isOpenLoading = false;
                }

                @Override
                public void onAdDisplayed(final MaxAd ad) {
                    Log.i(TAG, "max_open_onAdDisplayed");

                    AppActivity.analyticsLogEvent("max_open_onAdDisplayed");
                }

                @Override
                public void onAdHidden(final MaxAd ad) {
                    Log.i(TAG, "max_open_onAdHidden");
                    // Clearing the flag lets showOpenAd run again, and the next app-open ad is
                    // preloaded immediately.
                    isOpenShowing = false;
                    loadOpenAd();

                    AppActivity.analyticsLogEvent("max_open_onAdHidden");
                }

                @Override
                public void onAdClicked(final MaxAd ad)
                {
                    Log.i(TAG, "max_open_onAdClicked");

                    AppActivity.analyticsLogEvent("max_open_onAdClicked");
                }

                @Override
                public void onAdDisplayFailed(MaxAd ad, MaxError error)
                {
                    Log.i(TAG, "max_open_onAdDisplayFailed");
                    isOpenShowing = false;

                    loadOpenAd();

                    AppActivity.analyticsLogEvent("max_open_onAdDisplayFailed");
                    AppActivity.analyticsLogEvent("max_open_onAdDisplayFailed_" + Math.abs(error.getCode()));
                }
            });
            appOpenAd.setRevenueListener( new MaxAdRevenueListener()
            {
                @Override
                public void onAdRevenuePaid( final MaxAd ad )
                {
                    Log.i(TAG, "Open Revenue");
                    AppActivity.analyticsLogEvent("max_open_paid");
                    adjustToTrackAdRevenue(ad);
                    firebaseToTrackAdRevenue(ad);

                }
            } );
        }


        Log.i(TAG, "start to load open ad");
        // Every app-open load, including the first, goes directly to MAX.
        appOpenAd.loadAd();
    }

    /** 加载激励视频 */
    public void loadRewardedAd() {
        if (!isInitialized) {
            Log.i(TAG, "The sdk is not initialized");
            return;
        }

        if (stringIsEmpty(rewardedAdUnitId)) {
            Log.i(TAG, "The reward ID is null");
            return;
        }

        if (isRewardLoading) {
            Log.i(TAG, "The reward ad is in loading");
            return;
        }

        // 加载开始
        isRewardLoading = true;
        clearRewardRunable();
        if ( rewardedAd == null )
        {
            Log.i(TAG, "start to create reward ad");



            // The rewarded instance comes from MaxRewardedAd.getInstance for the unit ID rather
            // than from a constructor.
            rewardedAd = MaxRewardedAd.getInstance( rewardedAdUnitId, activity );
            rewardedAd.setListener(new MaxRewardedAdListener() {
                @Override
                public void onAdLoaded(final MaxAd ad) {
                    Log.i(TAG, "max_rv_onAdLoaded");
                    clearRewardRunable();
                    rewardedAdInterval = 30000;

                    AppActivity.analyticsLogEvent("max_reward_onAdLoaded");

                    // A successful load cancels any retry, resets the rewarded backoff and clears
                    // the loading flag.
                    isRewardLoading = false;
                }

                @Override
                public void onAdLoadFailed(final String adUnitId, final MaxError error) {
                    Log.i(TAG, "max_rv_onAdLoadFailed:" + error.getMessage());
                    clearRewardRunable();

                    AppActivity.analyticsLogEvent("max_reward_onAdLoadFailed");
                    AppActivity.analyticsLogEvent("max_reward_onAdLoadFailed_" + Math.abs(error.getCode()));

                    rewardedAdRunnable = new Runnable() {
                        @Override
                        public void run() {
                            rewardedAdRunnable = null;
                            loadRewardedAd();
                        }
                    };
                    // The rewarded retry uses the same 30 to 90 second growing delay as the other
                    // full-screen formats.
                    mainHandler.postDelayed(rewardedAdRunnable, rewardedAdInterval);

                    // 30s,40s,50s,60s,70s,80s,90s
                    if (rewardedAdInterval < 90000) rewardedAdInterval += 10000;

                    isRewardLoading = false;
                }

                @Override
                public void onAdDisplayed(final MaxAd ad) {
                    Log.i(TAG, "max_rv_onAdDisplayed");

                    AppActivity.analyticsLogEvent("max_reward_onAdDisplayed");
                }

                @Override
                public void onAdHidden(final MaxAd ad) {  //看完广告之后关闭的关口
                    Log.i(TAG, "max_rv_onAdHidden");
                    // The result is reported only when the ad closes. If onUserRewarded fired
                    // during this showing, JS receives rewardListener('1') and then ('2');
                    // otherwise it receives ('0').
                    loadRewardedAd();

                    AppActivity.analyticsLogEvent("max_reward_onAdHidden");

                    //  reward 回调
                    isRewardShowing = false;
                    if (getReward) {
                        callJs("window.rewardListener('1');");
                        callJs("window.rewardListener('2');");
                    } else {
                        callJs("window.rewardListener('0');");
                    }
                }

                @Override
                public void onAdClicked(final MaxAd ad)
                {
                    Log.i(TAG, "max_rv_onAdClicked");

                    AppActivity.analyticsLogEvent("max_reward_onAdClicked");
                }

                @Override
                public void onUserRewarded(MaxAd ad, MaxReward reward)  //用户看完Reward
                {
                    Log.i(TAG, "max_rv_onUserRewarded");

                    AppActivity.analyticsLogEvent("max_reward_onUserRewarded");

                    // Marks the current showing as rewarded. showRewardedAd resets the flag before
                    // every show attempt.
                    getReward = true;
                }

                @Override
                public void onAdDisplayFailed(MaxAd ad, MaxError error)
                {
                    Log.i(TAG, "max_rv_onAdDisplayFailed:" + error.getMessage());

                    AppActivity.analyticsLogEvent("max_reward_onAdDisplayFailed");
                    AppActivity.analyticsLogEvent("max_reward_onAdDisplayFailed_" + Math.abs(error.getCode()));

                    // A display failure reloads the ad, clears the showing flag and reports '0' to
                    // the game.
                    loadRewardedAd();

                    isRewardShowing = false;
                    callJs("window.rewardListener('0');");
                }
            });
            rewardedAd.setRevenueListener( new MaxAdRevenueListener()
            {
                @Override
                public void onAdRevenuePaid( final MaxAd ad )
                {
                    Log.i(TAG, "Reward Revenue");
                    AppActivity.analyticsLogEvent("max_reward_paid");
                    adjustToTrackAdRevenue(ad);
                    firebaseToTrackAdRevenue(ad);

                }
            } );
        }


        // As with the interstitial, APS bidding is used only on the first rewarded load or the
        // first load after regenerateRewardAd.
        if (isApsEnable && isRewardFirstLoad) {
            Log.i(TAG, "start to load aps reward");

            loadApsReward();

        } else {
            Log.i(TAG, "start to load reward ad");
            rewardedAd.loadAd();
        }
    }

    /** 重新加载全部广告 */
    public void reloadAds() {
        // Drops the interstitial, rewarded and app-open references so each load method builds a
        // new instance with fresh listeners. The banner is rebuilt by loadBannerAd itself, and all
        // four loads run 10 ms later on mainHandler.
        if (!isInitialized) {
            return;
        }

        interstitialAd = null;
        rewardedAd = null;
        appOpenAd = null;

        Runnable reloadRunnable = new Runnable() {
            @Override
            public void run() {
                loadBannerAd();
                loadInterstitialAd();
                loadRewardedAd();
                loadOpenAd();
            }
        };
        mainHandler.postDelayed(reloadRunnable, 10);
    }
    //endregion

    //region  显示广告
    /** 显示Banner */
    public void showBannerAd() {
        Log.i(TAG, "show banner");
        // The flag is recorded at once, so a banner built later is also shown. The view change and
        // the auto-refresh restart happen on the UI thread.
        isShowBanner = true;

        activity.runOnUiThread( new Runnable() {
            @Override
            public void run() {
                visibility = View.VISIBLE;
                if ( bannerLayout != null )
                {
                    bannerLayout.setVisibility( visibility );
                }
                startBannerAutoRefresh();
            }
        } );
    }

    /** 隐藏Banner */
    public void hideBannerAd() {
        Log.i(TAG, "hide banner");
        // Hiding also stops auto-refresh, so a hidden banner stops requesting new ads until it is
        // shown again.
        isShowBanner = false;

        activity.runOnUiThread( new Runnable() {
            @Override
            public void run() {
                visibility = View.INVISIBLE;
                if ( bannerLayout != null )
                {
                    bannerLayout.setVisibility( visibility );
                }
                stopBannerAutoRefresh();
            }
        } );
    }

    /** 显示Open */
    public void showOpenAd() {
        if (!isInitialized) {
            Log.i(TAG, "The sdk is not initialized");
            return;
        }
        // Checks run in this order: initialized, no interstitial or rewarded ad on screen, not
        // already showing, an instance exists, the instance is ready.
        if (isIntShowing || isRewardShowing) {
            Log.i(TAG, "The int or reward ad is showing");
            return;
        }

        if (isOpenShowing) {
            Log.i(TAG, "The app open ad is already showing.");
            return;
        }

        if (appOpenAd == null) {
            Log.i(TAG, "The app open ad is null.");
            return;
        }

        if (!appOpenAd.isReady()) {
            Log.i(TAG, "The app open ad is not ready yet.");
            return;
        }

        Log.i(TAG, "show open");
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The showing flag is set on the UI thread right before showAd; the listener
                // clears it on hide or display failure.
                isOpenShowing = true;
                appOpenAd.showAd();
            }
        });
    }

    /** 展示中插广告 */
    public void showInterstitialAd() {
        // Every path that does not reach showAd calls window.closeLoading, as do onAdHidden and
        // onAdDisplayFailed after a show, so the game's loading state gets closed.
        if (!isInitialized) {
            Log.i(TAG, "The sdk is not initialized");
            callJs("window.closeLoading()");
            return;
        }

        if (stringIsEmpty(interstitialUnitId)) {
            Log.i(TAG, "The int ID is null");
            callJs("window.closeLoading()");
            return;
        }

        if (isIntShowing) {
            Log.i(TAG, "The app int ad is already showing.");
            callJs("window.closeLoading()");
            return;
        }

        if (activity == null) {
            Log.i(TAG, "Can not show ad, because the activity is null");
            callJs("window.closeLoading()");
            return;
        }

        Log.i(TAG, "show int");
        activity.runOnUiThread( new Runnable() {
            @Override
            public void run() {
                // Readiness is checked on the UI thread just before showing. If no ready ad
                // exists, the game is notified instead of waiting.
                if ( interstitialAd != null && interstitialAd.isReady() )
                {
                    isIntShowing = true;
                    interstitialAd.showAd( activity );
                }
                else
                {
                    Log.i(TAG, "The app int ad is not ready");
                    callJs("window.closeLoading()");
                }
            }
        } );
    }

    /** 展示视频广告 */
    public void showRewardedAd(String methodName) {
        // Every early exit reports rewardListener('0') so the game does not wait for a result that
        // will not come.
        if (!isInitialized) {
            Log.i(TAG, "The sdk is not initialized");
            callJs("window.rewardListener('0');");
            return;
        }

        if (stringIsEmpty(rewardedAdUnitId)) {
            Log.i(TAG, "The reward ID is null");
            callJs("window.rewardListener('0');");
            return;
        }

        if (isRewardShowing) {
            Log.i(TAG, "The app reward ad is already showing.");
            callJs("window.rewardListener('0');");
            return;
        }

        if (activity == null) {
            Log.i(TAG, "Can not show ad, because the activity is null");
            callJs("window.rewardListener('0');");
            return;
        }

        mMethod = methodName;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {

                // Resetting the flag before each attempt stops a reward from an earlier showing
                // from counting for this one.
                getReward = false;
                if (hasRewardAd()) {
                    AppActivity.analyticsLogEvent("reward_ready");
                    AppActivity.analyticsLogEvent("call_show_reward");
                    isRewardShowing = true;
                    rewardedAd.showAd(activity);
                } else {
                    AppActivity.analyticsLogEvent("reward_not_ready");
                    callJs("window.rewardListener('0');");
                }
            }
        } );
    }
    //endregion

    //region 对几种广告进行特殊处理 刷新和停刷新 销毁重建

    /** 停止自动刷新时手动刷新Banner */
    public void refreshBannerManually() {
        // Only acts while auto-refresh is stopped, for example while the banner is hidden;
        // otherwise MAX refreshes the banner itself.
        if (bannerAd != null && isStopBannerAutoRefresh) {
            Log.i(TAG, "refreshBannerManually");
            bannerAd.loadAd();
        }
    }

    /** Banner停止Auto刷新 */
    public void stopBannerAutoRefresh() {
        if (bannerAd != null) {
            Log.i(TAG, "stopBannerAutoRefresh");
            // Also records that auto-refresh is off, which is the state refreshBannerManually
            // checks.
            bannerAd.stopAutoRefresh();
            isStopBannerAutoRefresh = true;
        }
    }

    /** Banner开启Auto刷新 */
    public void startBannerAutoRefresh() {
        if (bannerAd != null) {
            Log.i(TAG, "startBannerAutoRefresh");
            bannerAd.startAutoRefresh();
            isStopBannerAutoRefresh = false;
        }
    }


    /** 重新生成一个插屏广告 */
    public void regenerateInterstitialAd() {
        // 清除等
        clearIntRunable();

        //销毁
        if ( interstitialAd != null )
        {
            // The old interstitial is destroyed and dropped so the next load builds a new instance
            // with new listeners.
            Log.i(TAG, "regenerate a int ad");
            interstitialAd.destroy();
            interstitialAd = null;
        }

        // APS相关
        isIntFirstLoad = true;
        // isIntFirstLoad was reset just above, so with APS on this load goes through loadApsInt.
        // That method reuses any cached int entry in apsResultMap rather than asking APS again.
        loadInterstitialAd();
    }

    public void regenerateRewardAd() {
        // 清除等
        clearRewardRunable();

        // 销毁
        if ( rewardedAd != null )
        {
            Log.i(TAG, "regenerate a reward ad");
            rewardedAd.destroy();
            rewardedAd = null;
        }

        // APS相关
        isRewardFirstLoad = true;

        // Same as the interstitial case: the reset flag sends this load through loadApsReward when
        // APS is on.
        loadRewardedAd();
    }


    public void regenerateOpenAd() {
        // 清除等
        clearOpenRunable();

        //销毁
        if (appOpenAd != null) {
            Log.i(TAG, "regenerate a open ad");
            appOpenAd.destroy();
            appOpenAd = null;
        }

        // The app-open ad has no APS flag to reset, so this simply rebuilds and loads it.
        loadOpenAd();
    }

    /** 设置banner位置 */
    public void setBannerPosition(final float winSize_width, final float winSize_height, final float adSize_width, final float adSize_height) {
        // Does nothing until a banner container has been built by loadBannerAd.
        if ( bannerLayout == null )
        {
            return;
        }

        activity.runOnUiThread( new Runnable()
        {
            @Override
            public void run()
            {
                FrameLayout.LayoutParams tempParams = (FrameLayout.LayoutParams) bannerLayout.getLayoutParams();
                tempParams.gravity = Gravity.BOTTOM | Gravity.LEFT;
                // With bottom-left gravity, subtracting half the ad size centres the container on
                // the first two arguments. For example, (540, 100, 320, 50) gives leftMargin 380
                // and bottomMargin 75, with no density conversion applied.
                tempParams.leftMargin = (int) ( winSize_width - adSize_width / 2 );
                tempParams.bottomMargin = (int) ( winSize_height - adSize_height / 2 );
                tempParams.width = (int) (adSize_width);
                tempParams.height = (int) (adSize_height);
                bannerLayout.setLayoutParams(tempParams);
            }
        } );
    }

    /** Banner固定在底部居中,避开安全区 */
    public void bannerKeepBottomCenter() {
        if ( bannerLayout == null )
        {
            return;
        }

        activity.runOnUiThread( new Runnable()
        {
            @Override
            public void run()
            {
                FrameLayout.LayoutParams tempParams = (FrameLayout.LayoutParams) bannerLayout.getLayoutParams();
                tempParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
                // The bottom margin comes from the third safe-area entry and the width fills the
                // parent. The height is 70 dp converted by density, so density 3 gives 210 px.
                tempParams.bottomMargin = (int) Cocos2dxHelper.getSafeArea()[2];
                tempParams.leftMargin = 0;
                float scale = activity.getResources().getDisplayMetrics().density;
                tempParams.width = FrameLayout.LayoutParams.MATCH_PARENT;
                tempParams.height = (int) (scale * 70 + 0.5f);
                bannerLayout.setLayoutParams(tempParams);
            }
        } );
    }

    /** Banner固定在顶部居中,避开安全区 */
    public void bannerKeepTopCenter() {
        if ( bannerLayout == null )
        {
            return;
        }

        activity.runOnUiThread( new Runnable()
        {
            @Override
            public void run()
            {
                FrameLayout.LayoutParams tempParams = (FrameLayout.LayoutParams) bannerLayout.getLayoutParams();
                tempParams.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
                // Mirrors bannerKeepBottomCenter at the top edge, using the first safe-area entry
                // as the top margin and the same 70 dp height.
                tempParams.topMargin = (int) Cocos2dxHelper.getSafeArea()[0];
                tempParams.leftMargin = 0;
                float scale = activity.getResources().getDisplayMetrics().density;
                tempParams.width = FrameLayout.LayoutParams.MATCH_PARENT;
                tempParams.height = (int) (scale * 70 + 0.5f);
                bannerLayout.setLayoutParams(tempParams);
            }
        } );
    }
    //endregion


    //region 设置音乐播放
    /** 设置广告音乐静音 */
    public void setAdMuted(boolean muted) {
        // Applies to the MAX SDK settings; initial() starts with ads muted.
        AppLovinSdk.getInstance( activity ).getSettings().setMuted( muted );
    }
    //endregion

    //region 设置刷新时间间隔
    /** 设置刷新banner时间间隔 */
    public void setBannerRefreshInterval(int intValue) {
        // Clamped to 10 to 120 seconds and stored as a string for the MAX extra parameter: 5
        // becomes 10, 200 becomes 120, and 45 stays 45.
        if (intValue < 10) bannerRefreshInterval = "10";
        else if (intValue > 120) bannerRefreshInterval = "120";
        else bannerRefreshInterval = Integer.toString(intValue);

        Log.i(TAG, "set banner refresh seconds: " + bannerRefreshInterval);
        // Applied now to an existing banner, and by loadBannerAd to any banner built later.
        if (bannerAd != null) bannerAd.setExtraParameter("ad_refresh_seconds", bannerRefreshInterval);
    }
//endregion

}
