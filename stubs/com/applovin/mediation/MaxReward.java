// Stand-in for AppLovin MAX (com.applovin.*), an ad service that is not rebuilt: the reward given
// to onUserRewarded (the project reads nothing from it).
package com.applovin.mediation;

public class MaxReward {
}
