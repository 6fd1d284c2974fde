// Stand-in for Google Mobile Ads' RewardedAd (com.google.android.gms.ads.rewarded): loads and shows
// through the pretend network in AdNetwork; a completed show earns the reward before the dismissal.
package com.google.android.gms.ads.rewarded;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdNetwork;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenAd;
import com.google.android.gms.ads.OnUserEarnedRewardListener;

public class RewardedAd extends FullScreenAd {
    public static void load(Context context, String adUnitId, AdRequest request, RewardedAdLoadCallback callback) {
        AdNetwork.load(context, adUnitId, callback, new RewardedAd());
    }

    public void show(Activity activity, final OnUserEarnedRewardListener rewardListener) {
        show(activity, new Runnable() {
            @Override
            public void run() {
                rewardListener.onUserEarnedReward(new RewardItem() {
                });
            }
        });
    }
}
