// Stand-in for Google's User Messaging Platform (com.google.android.ump), the consent SDK, which no
// registry here serves: the app's consent status, kept in its preferences, decided by geography.
package com.google.android.ump;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * Keeps the consent status in the app's preferences and recomputes it on each update until it is
 * obtained; unlike the SDK, where the server decides from the device's location, consent is
 * required here when the default locale's country is in the list or the EEA debug geography is
 * set.
 */
public class ConsentInformation {
    public static class ConsentStatus {
        public static final int UNKNOWN = 0;
        public static final int NOT_REQUIRED = 1;
        public static final int REQUIRED = 2;
        public static final int OBTAINED = 3;
    }

    public interface OnConsentInfoUpdateSuccessListener {
        void onConsentInfoUpdateSuccess();
    }

    public interface OnConsentInfoUpdateFailureListener {
        void onConsentInfoUpdateFailure(FormError formError);
    }

    /** The EEA countries, the UK and Switzerland, by ISO country code. */
    private static final List<String> EEA = Arrays.asList("AT", "BE", "BG", "HR", "CY", "CZ", "DK", "EE",
            "FI", "FR", "DE", "GR", "HU", "IE", "IT", "LV", "LT", "LU", "MT", "NL", "PL", "PT", "RO", "SK",
            "SI", "ES", "SE", "IS", "LI", "NO", "GB", "CH");
    private static final String STATUS = "consent_status";

    final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());

    ConsentInformation(Context context) {
        this.context = context;
    }

    private SharedPreferences prefs() {
        return context.getSharedPreferences("UserMessagingPlatform", Context.MODE_PRIVATE);
    }

    void setConsentStatus(int status) {
        prefs().edit().putInt(STATUS, status).commit();
    }

    public int getConsentStatus() {
        return prefs().getInt(STATUS, ConsentStatus.UNKNOWN);
    }

    public boolean canRequestAds() {
        int status = getConsentStatus();
        return status == ConsentStatus.OBTAINED || status == ConsentStatus.NOT_REQUIRED;
    }

    public void reset() {
        prefs().edit().remove(STATUS).commit();
        // The SDK's reset clears all its stored consent data; this stub removes only the status
        // and the purpose-consents string.
        PreferenceManager.getDefaultSharedPreferences(context).edit().remove("IABTCF_PurposeConsents").commit();
    }

    public void requestConsentInfoUpdate(Activity activity, ConsentRequestParameters params,
            OnConsentInfoUpdateSuccessListener success, OnConsentInfoUpdateFailureListener failure) {
        handler.post(() -> {
            NetworkInfo network = context.getSystemService(ConnectivityManager.class).getActiveNetworkInfo();
            if (network == null || !network.isConnected()) {
                failure.onConsentInfoUpdateFailure(new FormError(2, "No internet connection"));
                return;
            }
            if (getConsentStatus() != ConsentStatus.OBTAINED) {
                boolean debugEea = params.debugSettings != null && params.debugSettings.debugGeography
                        == ConsentDebugSettings.DebugGeography.DEBUG_GEOGRAPHY_EEA;
                boolean eea = debugEea || EEA.contains(Locale.getDefault().getCountry());
                setConsentStatus(eea ? ConsentStatus.REQUIRED : ConsentStatus.NOT_REQUIRED);
            }
            success.onConsentInfoUpdateSuccess();
        });
    }
}
