// Stand-in for Amazon APS (com.amazon.device.ads.*), a bidding service that is not rebuilt: why a
// bid failed.
package com.amazon.device.ads;

public class AdError {
    private final String message;

    AdError(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }

    @Override
    public String toString() {
        return "AdError " + message;
    }
}
