// Stand-in for AppLovin MAX (com.applovin.*), an ad service that is not rebuilt: an error with a
// code and a message.
package com.applovin.mediation;

public class MaxError {
    private final int code;
    private final String message;

    public MaxError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
