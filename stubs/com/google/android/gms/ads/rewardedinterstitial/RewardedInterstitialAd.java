// Stand-in for Google Mobile Ads' RewardedInterstitialAd (com.google.android.gms.ads.rewardedinterstitial):
// the project only declares a field of this type.
package com.google.android.gms.ads.rewardedinterstitial;

public abstract class RewardedInterstitialAd {
}
