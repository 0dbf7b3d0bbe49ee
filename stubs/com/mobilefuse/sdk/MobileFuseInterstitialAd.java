// Stand-in for the MobileFuse SDK (not served): an interstitial whose load answers "not filled".
package com.mobilefuse.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class MobileFuseInterstitialAd {
    private Listener listener;

    public MobileFuseInterstitialAd(Context context, String placementId) {
    }

    public Listener getListener() {
        return listener;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) {
                listener.onAdNotFilled();
            }
        });
    }

    public boolean isLoaded() {
        return false;
    }

    public void showAd() {
    }

    public interface Listener {
        void onAdLoaded();

        void onAdNotFilled();

        void onAdRendered();

        void onAdClicked();

        void onAdExpired();

        void onAdError(AdError error);

        void onAdClosed();
    }
}
