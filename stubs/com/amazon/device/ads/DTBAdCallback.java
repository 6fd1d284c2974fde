// Stand-in for Amazon APS (com.amazon.device.ads.*), a bidding service that is not rebuilt: the
// answer to a bid request.
package com.amazon.device.ads;

public interface DTBAdCallback {
    void onFailure(AdError adError);

    void onSuccess(DTBAdResponse adResponse);
}
