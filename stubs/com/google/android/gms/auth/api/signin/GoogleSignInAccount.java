// Stand-in for Google Sign-In's account (com.google.android.gms.auth.api.signin), a sign-in service that is
// not rebuilt: the user read from the sign-in screen's result.
package com.google.android.gms.auth.api.signin;

import android.net.Uri;

public class GoogleSignInAccount {
    private final String id;
    private final String displayName;
    private final Uri photoUrl;

    GoogleSignInAccount(String id, String displayName, Uri photoUrl) {
        this.id = id;
        this.displayName = displayName;
        this.photoUrl = photoUrl;
    }

    public String getId() {
        return id;
    }

    public String getDisplayName() {
        return displayName;
    }

    /** The user's picture, or null when the user has none. */
    public Uri getPhotoUrl() {
        return photoUrl;
    }
}
