// Stand-in for Google Mobile Ads' RequestConfiguration (com.google.android.gms.ads): built and handed to
// MobileAds, which needs nothing of it.
package com.google.android.gms.ads;

import java.util.List;

public final class RequestConfiguration {
    public static final class Builder {
        public Builder setTestDeviceIds(List<String> testDeviceIds) {
            return this;
        }

        public RequestConfiguration build() {
            return new RequestConfiguration();
        }
    }
}
