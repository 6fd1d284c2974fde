// Stand-in for AppLovin MAX (com.applovin.*), an ad service that is not rebuilt: the callbacks of a
// rewarded ad.
package com.applovin.mediation;

public interface MaxRewardedAdListener extends MaxAdListener {
    void onUserRewarded(MaxAd ad, MaxReward reward);
}
