package org.cocos2dx.javascript;

import android.util.DisplayMetrics;
import android.util.Log;

import java.util.Locale;

/**
 * The one entry point for the ad SDKs: CMPUtils starts them here once consent is settled.
 */
public class AdManager {
    private static final String TAG = "AdManager";
    private static AdManager instance = null;

    private boolean adaptiveBannerEnable = true;
    private boolean trackAdRevenueEnable = true;

    public static AdManager getInstance() {
        if (instance == null) {
            instance = new AdManager();
        }
        return instance;
    }

    /**
     * The screen width in dp, rounded down.
     */
    public int getScreenDpWidth() {
        DisplayMetrics metrics = AppActivity.app.getResources().getDisplayMetrics();
        return (int) (metrics.widthPixels / metrics.density);
    }

    /**
     * Whether the device is in Russia, by the default locale's country.
     */
    public boolean getIsRu() {
        return "RU".equals(Locale.getDefault().getCountry());
    }

    public void initAdSdk(boolean hasUserConsent) {
        Log.i(TAG, "initAdSdk hasUserConsent=" + hasUserConsent);
        Max.getInstance().init(AppActivity.app, adaptiveBannerEnable, trackAdRevenueEnable);
        AdMob.getInstance().init(AppActivity.app, adaptiveBannerEnable, trackAdRevenueEnable);
    }
}
