// Stand-in for LINE Login's result (com.linecorp.linesdk.auth), a sign-in service that is not rebuilt.
package com.linecorp.linesdk.auth;

import com.linecorp.linesdk.LineApiError;
import com.linecorp.linesdk.LineApiResponseCode;
import com.linecorp.linesdk.LineProfile;

public class LineLoginResult {
    private final LineApiResponseCode responseCode;
    private final LineProfile lineProfile;
    private final LineApiError errorData;

    LineLoginResult(LineApiResponseCode responseCode, LineProfile lineProfile, LineApiError errorData) {
        this.responseCode = responseCode;
        this.lineProfile = lineProfile;
        this.errorData = errorData;
    }

    public LineApiResponseCode getResponseCode() {
        return responseCode;
    }

    /** The user, or null unless SUCCESS. */
    public LineProfile getLineProfile() {
        return lineProfile;
    }

    /** Why it failed; an empty error for SUCCESS and CANCEL. */
    public LineApiError getErrorData() {
        return errorData;
    }
}
