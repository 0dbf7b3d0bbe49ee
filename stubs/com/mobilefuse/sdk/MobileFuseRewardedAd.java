// Stand-in for the MobileFuse SDK (not served): a rewarded ad whose load answers "not filled".
package com.mobilefuse.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class MobileFuseRewardedAd {
    private Listener listener;

    public MobileFuseRewardedAd(Context context, String placementId) {
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) {
                listener.onAdLoadFailed(this, new AdError(1, "Ad not filled"));
            }
        });
    }

    public boolean isLoaded() {
        return false;
    }

    public void showAd() {
    }

    public interface Listener {
        void onAdLoaded(MobileFuseRewardedAd ad);

        void onAdFilled(MobileFuseRewardedAd ad);

        void onAdLoadFailed(MobileFuseRewardedAd ad, AdError error);

        void onAdDisplayed(MobileFuseRewardedAd ad);

        void onAdRewarded(MobileFuseRewardedAd ad);

        void onAdClicked(MobileFuseRewardedAd ad);

        void onAdExpired(MobileFuseRewardedAd ad);

        void onAdDismissed(MobileFuseRewardedAd ad);
    }
}
