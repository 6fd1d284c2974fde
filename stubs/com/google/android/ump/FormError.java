// Stand-in for Google's User Messaging Platform (com.google.android.ump), the consent SDK, which no
// registry here serves: an error of a consent update or form, with a code and a message.
package com.google.android.ump;

public class FormError {
    private final int errorCode;
    private final String message;

    public FormError(int errorCode, String message) {
        this.errorCode = errorCode;
        this.message = message;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getMessage() {
        return message;
    }
}
