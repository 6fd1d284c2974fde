/*
 * Runs the consent flow that decides when the Google UMP consent form is shown and how the ad SDK
 * is started. setIsOpen is the entry point. Using remote switches, day thresholds and midnight
 * timestamps kept in Cocos local storage (first_open, last_open, first_click, agree_cmp), it
 * chooses one of several paths: show the form through initCMP, ask the script layer to show its
 * own view, retry every 30 seconds while the status is unknown, or start ads directly. initMax and
 * initializeMobileAdsSdk share one AtomicBoolean, so only the first of them to run starts the ad
 * SDK, with AppLovin consent false or true. Consent choices are also forwarded to Firebase
 * Analytics. init(activity) must run before any method that uses activity or mainHandler.
 */
package org.cocos2dx.javascript;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.util.Log;

import com.applovin.sdk.AppLovinPrivacySettings;
import com.google.android.ump.ConsentDebugSettings;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.FormError;
import com.google.android.ump.UserMessagingPlatform;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.analytics.FirebaseAnalytics.ConsentStatus;
import com.google.firebase.analytics.FirebaseAnalytics.ConsentType;

import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;
import java.util.EnumMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import org.cocos2dx.lib.Cocos2dxHelper;
import org.cocos2dx.lib.Cocos2dxLocalStorage;

public class CMPUtils {
    private static final String TAG = "CMPUTILS_TAG";  //cmp

    /**
     * Lazily created by getInstance; the static entry points and the lambdas all route through
     * this one object, so the fields below are shared state.
     */
    private static CMPUtils instance;
    private ConsentInformation consentInformation;
    private Activity activity;

    /**
     * Created in init on the main looper; it carries the delayed retry posted by
     * setTimeLoopStatus.
     */
    private Handler mainHandler;
    /**
     * The pending retry, if any. It is nulled when it runs and removed when either ad-init method
     * starts the SDK.
     */
    private Runnable cmpRunnable;

    /**
     * Set by setIsOpen. When false, isAgree_CMP reports agreement and setIsOpen starts ads with
     * consent, skipping the form.
     */
    private boolean cmp_switch = true;
    private boolean cmp_reset_2_switch = true;
    private boolean cmp_reset_1_switch = true;
    /**
     * Blocks re-entry into initCMP. It is set once the info update succeeds and cleared when the
     * form callback finishes or the update fails.
     */
    private boolean isCmpShowing = false;

    /**
     * Day thresholds used by setIsOpen. CMP_phase_3 is the length of the early period, and
     * CMP_phase_1 and CMP_phase_2 are the minimum days since last_open before the form is offered
     * again during and after that period.
     */
    private double CMP_phase_1 = 2.0;
    private double CMP_phase_2 = 7.0;
    private double CMP_phase_3 = 7.0;

    private Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Retry delay for an unknown consent status: 1000 * 30 = 30000 ms.
     */
    private int cmpInterval = 1000 * 30;

    /**
     * One-shot flag shared by initMax and initializeMobileAdsSdk; getAndSet lets only the first
     * caller through.
     */
    private final AtomicBoolean isMobileAdsInitializeCalled = new AtomicBoolean(false);




    /**
     * In test mode the geography is forced to EEA and the device's hashed id is registered, so the
     * form appears as it would for a regulated user. Otherwise default settings are used.
     */
    private ConsentDebugSettings getDebugSetting() {
        if(AppActivity.getIsTest()){
            String deviceId = AppActivity.getAppDeviceId();


            //test cmp
            Log.i(CMPUtils.TAG, "deviceId---- "+deviceId);

            return new ConsentDebugSettings.Builder(activity).setDebugGeography(ConsentDebugSettings.DebugGeography.DEBUG_GEOGRAPHY_EEA).addTestDeviceHashedId(deviceId).build();

        }
        return new ConsentDebugSettings.Builder(activity).build();
    }

    public static CMPUtils getInstance() {
        if (instance == null) {
            instance = new CMPUtils();
        }
        return instance;
    }

    /**
     * Truncates to midnight in the default time zone, e.g. a moment at 14:35 becomes 00:00 of the
     * same day. Every stored timestamp is such a midnight, so day counts start from the start of a
     * day.
     */
    public static Date getStartTime(Date date) {  //获取当天零点
        Calendar todayStart = Calendar.getInstance();

        todayStart.setTime(date);

        todayStart.set(Calendar.HOUR_OF_DAY, 0);

        todayStart.set(Calendar.MINUTE, 0);

        todayStart.set(Calendar.SECOND, 0);

        todayStart.set(Calendar.MILLISECOND, 0);

        return todayStart.getTime();
    }

    /**
     * 启动 Maxsdk
     */
    public static void initMaxSdk() {

        Log.i(CMPUtils.TAG, "initMaxSdk----");
        // getConsentStatus does not wait for the update it starts, so this branch uses the status
        // ConsentInformation already holds. REQUIRED shows the form after a reset; anything else
        // starts ads without consent.
        int contentStatus = CMPUtils.getInstance().getConsentStatus();
        if(contentStatus == ConsentInformation.ConsentStatus.REQUIRED){
            CMPUtils.getInstance().initCMP(true,false);
        }else {
            CMPUtils.getInstance().initMax();
        }
    }

    /**
     * 显示CMP弹框视图
     */
    public static void resetCmpView() {
        Log.i(CMPUtils.TAG, "resetCmpView----");
        // needReset true clears stored consent first, so the form is shown even to a user who has
        // already answered.
        CMPUtils.getInstance().initCMP(true,false);
    }

    /**
     * 设置显示CMP弹框视图
     */
    public static void setShowCmpView() {
        Log.i(CMPUtils.TAG, "setShowCmpView----");
        // Writing today as last_open restarts the phase_1 or phase_2 countdown that setIsOpen
        // checks.
        CMPUtils.getInstance().sendLastOpenDay();
    }


    /**
     * 是否首次点击弹框
     */
    public boolean IsFitstClickView() {

        // True until setFirstClickView stores first_click, which happens after the form closes
        // with purpose 1 answered either way.
        String firstClickTime = Cocos2dxLocalStorage.getItem("first_click");
        if (firstClickTime == null || firstClickTime == "") {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 是否第一次打开
     */
    public boolean IsFitstOpen() {

        // Tests the same last_open key that sendLastOpenDay writes.
        String lastOpenTime = Cocos2dxLocalStorage.getItem("last_open");
        if (lastOpenTime == null || lastOpenTime == "") {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 获取consent状态
     */
    public int getConsentStatus() {

        // The update is started with empty callbacks and is not awaited, so the value returned is
        // whatever status ConsentInformation holds when this line runs.
        ConsentDebugSettings debugSettings = getDebugSetting();
        ConsentRequestParameters params = new ConsentRequestParameters.Builder().setConsentDebugSettings(debugSettings).build();
        this.consentInformation = UserMessagingPlatform.getConsentInformation(this.activity);
        consentInformation.requestConsentInfoUpdate(activity,
                params,
                () -> {
                },
                formError -> {
                });

        Log.i(CMPUtils.TAG, "getConsentStatus----" + this.consentInformation.getConsentStatus());
        return this.consentInformation.getConsentStatus();
    }

    /**
     * 获取上一次打开相隔的天数
     */
    public double getLastOpenDay() {
        // Whole days since last_open. It stays 0 when the key is unset or getSubDay throws
        // ParseException.
        long last_subDay = 0;
        String lastOpenTime = Cocos2dxLocalStorage.getItem("last_open");
        Log.i(CMPUtils.TAG, "lastOpenTime: " + lastOpenTime);

        if (lastOpenTime != null && lastOpenTime != "") {

            try {
                last_subDay = getSubDay(lastOpenTime);

            } catch (ParseException e) {
                e.printStackTrace();
                last_subDay = 0;
            }
        }

        Log.i(CMPUtils.TAG, "last_subDay: " + last_subDay);
        return last_subDay;
    }


    /**
     * 获取所同意的权限
     */
    public boolean getPurpose(String purposeConsents, int purposeId) {

        boolean purpose = false;
        // purposeConsents is the TCF string of '0'/'1' flags, in which the character at index n-1
        // is purpose n. An empty string or an id outside 1..length gives false. Example: "1101"
        // with purposeId 3 reads charAt(2) = '0', so false; purposeId 4 reads '1', so true.
        if (!purposeConsents.isEmpty() && purposeConsents.length() >= purposeId && purposeId >= 1) {
            char purposeOneString = purposeConsents.charAt(purposeId - 1);
            if (purposeOneString == '1') {
                purpose = true;
            }
        }
        return purpose;
    }

    /**
     * 获取从首次打开到当前的天数
     */
    public double getSubDay() {

        // Whole days since first_open. The first call stores today's midnight and returns 0, and
        // any later call on that same day also returns 0, so setIsOpen treats the whole first day
        // as a first entry.
        long first_subDay = 0;
        String firstOpenTime = Cocos2dxLocalStorage.getItem("first_open");
        Log.i(CMPUtils.TAG, "firstOpenTime: " + firstOpenTime);

        if (firstOpenTime != null && firstOpenTime != "") {

            try {
                first_subDay = getSubDay(firstOpenTime);

            } catch (ParseException e) {
                e.printStackTrace();
                first_subDay = 0;
            }

            Log.i(CMPUtils.TAG, "subDay: " + first_subDay);

        } else {
            String newTime = getStartTime(new Date(System.currentTimeMillis())).getTime() + "";
            Cocos2dxLocalStorage.setItem("first_open", newTime);
        }
        return first_subDay;
    }

    /**
     * Must be called with the host activity before setIsOpen or any consent call; mainHandler is
     * not created anywhere else.
     */
    public void init(Activity activity) {
        this.activity = activity;
        mainHandler = new Handler(Looper.getMainLooper());
    }
    /**
     * 调用cmp显示
     */
    public void   initCMP(Boolean needReset, Boolean localreset) {

        if (this.isCmpShowing) {
            Log.i(CMPUtils.TAG, "cmp is showing");
            return;
        }
        // The alias is used inside the nested lambdas and reaches the same singleton as this.
        CMPUtils self = this ;

        ConsentDebugSettings debugSettings = getDebugSetting();
        ConsentRequestParameters params = new ConsentRequestParameters.Builder()
                .setConsentDebugSettings(debugSettings)
                .build();

        this.consentInformation = UserMessagingPlatform.getConsentInformation(this.activity);

        if (needReset) {
            consentInformation.reset();
        }
        Log.i(CMPUtils.TAG, "needReset---- "+needReset);

        consentInformation.requestConsentInfoUpdate(this.activity, params,
                () -> {
                    Log.i(CMPUtils.TAG, "requestConsentInfoUpdate--success--");
                    // Set only after the update succeeds; a failed update never marks the form as
                    // showing.
                    this.isCmpShowing = true;
                    // The callback runs after the form is dismissed, or at once when no form is
                    // required. A load or show error is only logged and the flow goes on to read
                    // stored preferences.
                    UserMessagingPlatform.loadAndShowConsentFormIfRequired(this.activity,
                            (FormError loadAndShowError) -> {
                                if (loadAndShowError != null) {
                                    // Consent gathering failed
                                    Log.w(CMPUtils.TAG, String.format("%s: %s",
                                            loadAndShowError.getErrorCode(),
                                            loadAndShowError.getMessage()));
                                }

                                Log.i(CMPUtils.TAG, "canRequestAds11--" + self.consentInformation.canRequestAds());
                                Log.i(CMPUtils.TAG, "requestConsentInfoUpdate11--getConsentStatus--" + self.consentInformation.getConsentStatus());


                                SharedPreferences prefsSetting = PreferenceManager.getDefaultSharedPreferences(self.activity);
                                // UMP writes the TCF consent string under this key in the default
                                // SharedPreferences. An empty result means no TCF decision is
                                // stored.
                                String purposeConsents = prefsSetting.getString("IABTCF_PurposeConsents", "");
                                // Runs on every completion of the form step, before purpose 1 is
                                // examined, so Firebase gets the TCF-derived mapping whatever the
                                // branch.
                                self.updateTheConsentStatusToFirebase(false);

                                // Branching on purpose 1 (storage). '0' starts ads without
                                // consent, '1' marks agree_cmp and starts them with consent if
                                // canRequestAds, and an empty string starts them with consent. Any
                                // other first character changes nothing here.
                                if (!purposeConsents.isEmpty()) {
                                    char purposeOneString = purposeConsents.charAt(0);
                                    Log.i(TAG, "purposeOneString---" + purposeOneString);
                                    if (purposeOneString == '0') {
                                        //用户拒绝存储
                                        Log.i(TAG, "purposeOneString--用户拒绝存储--");

                                        // A first refusal, or a refusal coming from a REQUIRED
                                        // status (localreset), starts the last_open countdown for
                                        // the next prompt.
                                        if (self.IsFitstClickView() || localreset) {
                                            self.sendLastOpenDay();
                                        }

                                        if (needReset) {
                                            AppActivity.analyticsLogEvent("CMP_purpose_1_Off");
                                            self.sendLastOpenDay();
                                        }

                                        // Called after the checks above, so IsFitstClickView still
                                        // reflected the state before this answer.
                                        self.setFirstClickView();
                                        self.initMax();

                                    } else if (purposeOneString == '1') {
                                        Log.i(TAG, "purposeOneString--用户同意存储--");
                                        // Any non-empty value makes isAgree_CMP true, which stops
                                        // setIsOpen from scheduling further prompts.
                                        Cocos2dxLocalStorage.setItem("agree_cmp", "1");

                                        if (needReset) {
                                            AppActivity.analyticsLogEvent("CMP_purpose_1_On");
                                            // OffToOn is logged only when an earlier answer had
                                            // already stored first_click.
                                            if (!self.IsFitstClickView()) {
                                                AppActivity.analyticsLogEvent("CMP_purpose_1_OffToOn");
                                            }
                                        }

                                        self.setFirstClickView();
                                        if (self.consentInformation.canRequestAds()) {
                                            self.initializeMobileAdsSdk();
                                        }

                                    }
                                } else {
                                    self.initializeMobileAdsSdk();
                                }

                                // Cleared at the end of both the error path and the normal path,
                                // so a later initCMP can run.
                                self.isCmpShowing = false;
                            });
                },
                requestConsentError -> {
                    // On a failed update no form was shown and no ad init is called here; only the
                    // synchronous block below can start ads.
                    self.isCmpShowing = false;
                    Log.i(TAG, "requestConsentInfoUpdate--failed--");
                    // Consent gathering failed.
                    Log.w(CMPUtils.TAG, String.format("%s: %s",
                            requestConsentError.getErrorCode(),
                            requestConsentError.getMessage()));
                });

        // This runs right after scheduling the update, without waiting for it. If stored consent
        // already allows ad requests, ads start now: with consent when agree_cmp is set or the
        // switch is off, otherwise without. Because of the one-shot flag, any later init from the
        // form callback is ignored.
        getInstance().getConsentStatus();
        if (consentInformation.canRequestAds()) {
            if(this.isAgree_CMP()){
                self.initializeMobileAdsSdk();
            }else{
                self.initMax();
            }

        }
    }

    /**
     * Hands the user's consent to Firebase Analytics by Google's mapping of TCF purposes; all granted
     * where consent is not required (openedGame) or no TCF string is stored.
     */
    public void updateTheConsentStatusToFirebase(boolean openedGame) {
        SharedPreferences prefsSetting = PreferenceManager.getDefaultSharedPreferences(this.activity);
        String purposeConsents = prefsSetting.getString("IABTCF_PurposeConsents", "");
        boolean all = openedGame || purposeConsents.isEmpty();
        Map<ConsentType, ConsentStatus> consent = new EnumMap<>(ConsentType.class);
        // && binds tighter than ||, so each line reads all || (a && b). Example "1101111": storage
        // is granted (purpose 1), user data is granted (purposes 1 and 7), and personalization is
        // denied because purpose 3 is '0'.
        consent.put(ConsentType.AD_STORAGE, all || getPurpose(purposeConsents, 1) ? ConsentStatus.GRANTED : ConsentStatus.DENIED);
        consent.put(ConsentType.AD_USER_DATA, all || getPurpose(purposeConsents, 1) && getPurpose(purposeConsents, 7) ? ConsentStatus.GRANTED : ConsentStatus.DENIED);
        consent.put(ConsentType.AD_PERSONALIZATION, all || getPurpose(purposeConsents, 3) && getPurpose(purposeConsents, 4) ? ConsentStatus.GRANTED : ConsentStatus.DENIED);
        FirebaseAnalytics.getInstance(this.activity).setConsent(consent);
    }
    /**
     * 记录上次打开日期的零点时间
     */
    public void sendLastOpenDay() {

        // Stored as the decimal millisecond value of today's local midnight; getSubDay parses it
        // back with Long.valueOf.
        String newTime = getStartTime(new Date(System.currentTimeMillis())).getTime() + "";
        Cocos2dxLocalStorage.setItem("last_open", newTime);
    }

    /**
     * 设置第一次点击时间
     */
    public void setFirstClickView() {

        // Written on each form answer, not only the first; IsFitstClickView only checks that it
        // exists.
        String newTime = getStartTime(new Date(System.currentTimeMillis())).getTime() + "";
        Cocos2dxLocalStorage.setItem("first_click", newTime);
    }
    /**
     * 跳转到cmp
     */
    public void setGameCmpView(Boolean status) {

        ConsentDebugSettings debugSettings = getDebugSetting();
        ConsentRequestParameters params = new ConsentRequestParameters.Builder()
                .setConsentDebugSettings(debugSettings)
                .build();
        CMPUtils self = this ;



        this.consentInformation = UserMessagingPlatform.getConsentInformation(activity);
        consentInformation.requestConsentInfoUpdate(this.activity,
                params,
                () -> {
                    int contentStatus = self.consentInformation.getConsentStatus();
                    Log.i(TAG, "setGameCmpView----contentStatus----"+contentStatus);
                    if(contentStatus == ConsentInformation.ConsentStatus.UNKNOWN){
                        // setTimeLoopStatus hands its second argument back to setGameCmpView on
                        // retry, and uses its third to decide whether ads start if the status
                        // becomes NOT_REQUIRED.
                        self.setTimeLoopStatus(contentStatus, status, self.consentInformation.canRequestAds());
                    }else if(contentStatus == ConsentInformation.ConsentStatus.NOT_REQUIRED){
                        self.updateTheConsentStatusToFirebase(true);
                        if(self.consentInformation.canRequestAds()){
                            self.initializeMobileAdsSdk();
                        }
                    }else{

                        boolean isReq = false;
                        if(contentStatus == ConsentInformation.ConsentStatus.REQUIRED){
                            isReq = true;
                        }

                        // A re-prompt for a user whose status is not REQUIRED goes to the script
                        // layer's own view on the GL thread. Otherwise the UMP form runs, with a
                        // reset when status is true, and with isReq as localreset so a refusal
                        // records last_open.
                        if(status && !isReq){
                            Cocos2dxHelper.runOnGLThread(new ShowCmpViewRunnable(self));
                        }else{
                            getInstance().initCMP(status,isReq);
                        }

                    }
                },
                requestConsentError -> {
                    // On a failed update the cached status is used: UNKNOWN retries in 30 s,
                    // NOT_REQUIRED starts ads, and any other status stops the flow here.
                    int contentStatus = self.consentInformation.getConsentStatus();
                    Log.i(TAG, "setGameCmpView----requestConsentError----"+contentStatus);
                    self.setTimeLoopStatus(contentStatus, status, self.consentInformation.canRequestAds());
                });
    }

    /**
     * Stores the remote switches and thresholds, then picks the path. Prompt scheduling happens
     * only when the switch is on and agree_cmp is unset.
     */
    public void setIsOpen(boolean cmp_switch, boolean cmp_reset_1_switch, boolean cmp_reset_2_switch, double CMP_phase_1, double CMP_phase_2, double CMP_phase_3) {

        this.cmp_switch = cmp_switch;
        this.cmp_reset_1_switch = cmp_reset_1_switch;
        this.cmp_reset_2_switch = cmp_reset_2_switch;
        this.CMP_phase_1 = CMP_phase_1;
        this.CMP_phase_2 = CMP_phase_2;
        this.CMP_phase_3 = CMP_phase_3;
        Log.i(TAG, "setIsOpen---: "+ cmp_switch+"--"+cmp_reset_1_switch+"--"+cmp_reset_2_switch+"--"+CMP_phase_1+"--"+CMP_phase_2+"--"+CMP_phase_3);

        boolean isAgree = this.isAgree_CMP();

        Log.i(TAG, "isAgree---: "+ isAgree);

        if (cmp_switch && !isAgree) {
            double localsubDay = this.getSubDay();
            Log.i(TAG, "subDay-----: "+ localsubDay + "---"+this.IsFitstClickView());

            // Day 0 of first_open covers the very first launch and every other launch that day.
            // All of them go to setGameCmpView(false), which shows the form only if UMP still
            // requires it.
            if (localsubDay == 0) {
                //第一次进入，需要弹框
                getInstance().setGameCmpView(false);

            } else {

                //非第一次进入
                if (localsubDay <= this.CMP_phase_3) {

                    double last_subDay = this.getLastOpenDay();

                    Log.i(TAG, "last_subDay00---: "+ last_subDay);

                    // With CMP_phase_1 = 2, a last_open 3 days ago gives 3 / 2 = 1.5 >= 1, so a
                    // prompt is due. One day ago gives 0.5, so none is due. An unset last_open
                    // gives 0, also none.
                    boolean isNeedOpen = last_subDay / this.CMP_phase_1 >= 1;

                    if (this.cmp_reset_1_switch) {
                        getInstance().setGameCmpView(isNeedOpen);
                    } else {
                        getInstance().setGameCmpView(false);
                    }

                } else {

                    if (this.cmp_reset_2_switch) {
                        double last_subDay = this.getLastOpenDay();
                        Log.i(TAG, "last_subDay11---: "+ last_subDay);

                        // With phase_2 = phase_3 = 7, any day from 8 to 13 after first_open forces
                        // 0, so no re-prompt. From day 14, a last_open 8 days ago gives 8 / 7 >=
                        // 1, so a prompt is due.
                        last_subDay = localsubDay < (this.CMP_phase_2 + this.CMP_phase_3) ? 0 : last_subDay;

                        boolean isNeedOpen = last_subDay / this.CMP_phase_2 >= 1;

                        Log.i(TAG, "isNeedOpen---: "+ isNeedOpen);
                        getInstance().setGameCmpView(isNeedOpen);
                    } else {
                        getInstance().setGameCmpView(false);
                    }

                }
            }
        } else {
            // Switch off means ads start with consent and no form. Switch on with agree_cmp
            // already stored runs the form step without a reset, which also starts ads through
            // initCMP.
            if(!cmp_switch){
                this.initializeMobileAdsSdk();
            }else{
                this.initCMP(false,false);
            }
        }
    }
    //是否同意用户协议存储（用户协议【用户是否愿意收到广告】）
    public boolean isAgree_CMP(){
        String isAgreeCMP = Cocos2dxLocalStorage.getItem("agree_cmp");
        Log.i(TAG, "isAgreeCMP:"+ isAgreeCMP);
        // Any stored non-empty agree_cmp counts as agreement. It is written only in initCMP's
        // purpose-1 '1' branch.
        boolean isAgree = (isAgreeCMP != null && isAgreeCMP != "");
        // With the switch off, agreement is reported whatever is stored.
        boolean ret = (this.cmp_switch==false)?true:isAgree;
        Log.i(TAG, "isAgree:"+ ret);
        return  ret;
    }

    public void setTimeLoopStatus(int status, boolean canRequestAds, boolean needMax) {
        Log.i(TAG, "----setTimeLoopStatus----"+status+canRequestAds+needMax);
        // UNKNOWN posts a single call back into setGameCmpView after cmpInterval. NOT_REQUIRED
        // grants all consent types to Firebase and starts ads if needMax. Any other status does
        // nothing.
        if (status == ConsentInformation.ConsentStatus.UNKNOWN) {
            CMPUtils self = this;

            cmpRunnable = new Runnable() {
                @Override
                public void run() {
                    // Nulled before the call, so the ad-init methods do not try to remove a
                    // callback that has already run.
                    self.cmpRunnable = null;
                    self.setGameCmpView(canRequestAds);
                }
            };
            mainHandler.postDelayed(cmpRunnable, this.cmpInterval);
        } else if (status == ConsentInformation.ConsentStatus.NOT_REQUIRED) {

            this.updateTheConsentStatusToFirebase(true);

            if(needMax){
                this.initializeMobileAdsSdk();
            }
        }
    }


    public void initMax() {

        // Consumes the shared one-shot flag; once either init method has run, this returns at
        // once.
        if (isMobileAdsInitializeCalled.getAndSet(true)) {
            return;
        }

        Log.i(TAG, "initMax----");
        // Starts the ad SDK without user consent, and tells AppLovin so before AdManager
        // initializes.
        AppLovinPrivacySettings.setHasUserConsent(false, this.activity);
        // Removes a pending retry so the consent loop does not restart after ads have begun.
        if(this.cmpRunnable != null)
            mainHandler.removeCallbacks(this.cmpRunnable);
        AdManager.getInstance().initAdSdk(false);

    }
    public void onInitCMPView() {

        // 判断是否为俄罗斯
        boolean isRu = AdManager.getInstance().getIsRu();
        // Skipped when AdManager.getIsRu() is true or init has not supplied an activity. Only a
        // cached status of REQUIRED brings up the form, with stored consent reset.
        if (!isRu && this.activity != null) {
            int contentStatus = getInstance().getConsentStatus();
            if(contentStatus == ConsentInformation.ConsentStatus.REQUIRED){
                getInstance().initCMP(true,false);
            }
        }
    }
    public void initializeMobileAdsSdk() {

        // Shares the one-shot flag with initMax, so the consent flag AppLovin receives is decided
        // by whichever of the two runs first.
        if (isMobileAdsInitializeCalled.getAndSet(true)) {
            return;
        }
        Log.i(CMPUtils.TAG, "initializeMobileAdsSdk---");
        //true 表示用户同意
        AppLovinPrivacySettings.setHasUserConsent(true, this.activity);

        if(this.cmpRunnable != null)
            mainHandler.removeCallbacks(this.cmpRunnable);

        // AdManager is initialized only after AppLovin has been told the user consents.
        AdManager.getInstance().initAdSdk(true);

    }


    //非第一次进入，需要计算打开天数对比
    public static long getSubDay(String time) throws ParseException {

        Date nowTime = new Date(System.currentTimeMillis());

        long oldTime = Long.valueOf(time).longValue();

        long interval = nowTime.getTime() - oldTime;

        if (interval < 0) {
            return 0;
        }
        return interval / 1000 / 60 / 60 / 24;
    }

}
