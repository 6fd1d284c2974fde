// Stand-in for Amazon APS (com.amazon.device.ads.*), a bidding service that is not rebuilt: the
// mediation network a bid is for.
package com.amazon.device.ads;

public enum DTBAdNetwork {
    MAX
}
