// Stand-in for LINE Login's user profile (com.linecorp.linesdk), a sign-in service that is not rebuilt.
package com.linecorp.linesdk;

import android.net.Uri;

public class LineProfile {
    private final String userId;
    private final String displayName;
    private final Uri pictureUrl;

    public LineProfile(String userId, String displayName, Uri pictureUrl) {
        this.userId = userId;
        this.displayName = displayName;
        this.pictureUrl = pictureUrl;
    }

    public String getUserId() {
        return userId;
    }

    public String getDisplayName() {
        return displayName;
    }

    /** The user's picture, or null when the user has none. */
    public Uri getPictureUrl() {
        return pictureUrl;
    }
}
