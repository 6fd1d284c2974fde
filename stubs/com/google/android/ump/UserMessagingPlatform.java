// Stand-in for Google's User Messaging Platform (com.google.android.ump), the consent SDK, which no
// registry here serves: one ConsentInformation per app, and a plain two-button consent dialog.
package com.google.android.ump;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;

/**
 * Keeps one ConsentInformation per application context and, when consent is required, shows a
 * plain dialog instead of the SDK's server-configured form; either answer stores a
 * purpose-consents string and marks consent obtained.
 */
public class UserMessagingPlatform {
    private static ConsentInformation sInformation;

    public static ConsentInformation getConsentInformation(Context context) {
        Context app = context.getApplicationContext();
        if (sInformation == null || sInformation.context != app) {
            sInformation = new ConsentInformation(app);
        }
        return sInformation;
    }

    public static void loadAndShowConsentFormIfRequired(Activity activity,
            ConsentForm.OnConsentFormDismissedListener listener) {
        ConsentInformation information = getConsentInformation(activity);
        Handler handler = new Handler(Looper.getMainLooper());
        if (information.getConsentStatus() != ConsentInformation.ConsentStatus.REQUIRED) {
            handler.post(() -> listener.onConsentFormDismissed(null));
            return;
        }
        new AlertDialog.Builder(activity)
                .setMessage("This app asks for your consent to use your personal data to show ads.")
                .setCancelable(false)
                .setPositiveButton("Consent", (dialog, which) -> answer(information, "1111111111", listener))
                .setNegativeButton("Do not consent", (dialog, which) -> answer(information, "0000000000", listener))
                .show();
    }

    private static void answer(ConsentInformation information, String purposeConsents,
            ConsentForm.OnConsentFormDismissedListener listener) {
        PreferenceManager.getDefaultSharedPreferences(information.context).edit()
                .putString("IABTCF_PurposeConsents", purposeConsents).commit();
        information.setConsentStatus(ConsentInformation.ConsentStatus.OBTAINED);
        new Handler(Looper.getMainLooper()).post(() -> listener.onConsentFormDismissed(null));
    }
}
