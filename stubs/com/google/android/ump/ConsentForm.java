// Stand-in for Google's User Messaging Platform (com.google.android.ump), the consent SDK, which no
// registry here serves: only the listener told when the consent form is dismissed.
package com.google.android.ump;

public interface ConsentForm {
    interface OnConsentFormDismissedListener {
        /** formError is null when the form was answered or not needed. */
        void onConsentFormDismissed(FormError formError);
    }
}
