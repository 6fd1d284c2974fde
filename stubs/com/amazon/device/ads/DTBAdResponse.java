// Stand-in for Amazon APS (com.amazon.device.ads.*), a bidding service that is not rebuilt: a won
// bid for one size.
package com.amazon.device.ads;

public class DTBAdResponse {
    final DTBAdSize size;

    DTBAdResponse(DTBAdSize size) {
        this.size = size;
    }

    @Override
    public String toString() {
        return "DTBAdResponse " + size.width + "x" + size.height + " " + size.slotUUID;
    }
}
