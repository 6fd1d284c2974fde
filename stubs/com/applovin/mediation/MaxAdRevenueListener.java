// Stand-in for AppLovin MAX (com.applovin.*), an ad service that is not rebuilt: called once for
// each paid impression.
package com.applovin.mediation;

public interface MaxAdRevenueListener {
    void onAdRevenuePaid(MaxAd ad);
}
