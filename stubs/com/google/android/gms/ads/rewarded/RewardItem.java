// Stand-in for Google Mobile Ads' RewardItem (com.google.android.gms.ads.rewarded): the reward a
// rewarded ad gives; the project reads nothing from it.
package com.google.android.gms.ads.rewarded;

public interface RewardItem {
}
