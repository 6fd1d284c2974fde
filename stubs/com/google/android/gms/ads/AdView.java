// Stand-in for Google Mobile Ads' banner view (com.google.android.gms.ads): a plain View of the ad's
// size; nothing is drawn. A load gives onAdLoaded, onAdImpression and one paid event, or fails offline.
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

public class AdView extends View {
    private AdSize adSize;
    private String adUnitId;
    private AdListener adListener;
    private OnPaidEventListener paidListener;
    private ResponseInfo responseInfo;

    public AdView(Context context) {
        super(context);
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
        requestLayout();
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void setOnPaidEventListener(OnPaidEventListener paidListener) {
        this.paidListener = paidListener;
    }

    public ResponseInfo getResponseInfo() {
        return responseInfo;
    }

    /**
     * Fetches nothing; impression and paid event follow onAdLoaded at once, even for a banner
     * never shown, unlike the real SDK.
     */
    public void loadAd(AdRequest request) {
        final LoadAdError error = AdNetwork.loadError(getContext(), adUnitId);
        AdNetwork.later(new Runnable() {
            @Override
            public void run() {
                if (adListener == null) return;
                if (error != null) {
                    adListener.onAdFailedToLoad(error);
                    return;
                }
                responseInfo = new ResponseInfo();
                adListener.onAdLoaded();
                adListener.onAdImpression();
                AdNetwork.paid(paidListener);
            }
        });
    }

    /**
     * Only drops the listeners, so a load already posted gives no callback.
     */
    public void destroy() {
        adListener = null;
        paidListener = null;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (adSize == null) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        float density = getResources().getDisplayMetrics().density;
        setMeasuredDimension((int) (adSize.width * density + 0.5f), (int) (adSize.height * density + 0.5f));
    }
}
