// Stand-in for Amazon APS (com.amazon.device.ads.*), a bidding service that is not rebuilt: the
// MRAID policy the project sets.
package com.amazon.device.ads;

public enum MRAIDPolicy {
    CUSTOM
}
