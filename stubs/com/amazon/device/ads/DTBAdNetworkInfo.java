// Stand-in for Amazon APS (com.amazon.device.ads.*), a bidding service that is not rebuilt: the
// network a request bids for.
package com.amazon.device.ads;

public class DTBAdNetworkInfo {
    final DTBAdNetwork network;

    public DTBAdNetworkInfo(DTBAdNetwork network) {
        this.network = network;
    }
}
