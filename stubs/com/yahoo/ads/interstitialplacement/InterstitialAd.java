// Stand-in for the Yahoo Mobile SDK (not served): an interstitial whose load fails with "no fill" through onError.
package com.yahoo.ads.interstitialplacement;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.yahoo.ads.ErrorInfo;

import java.util.Map;

public class InterstitialAd {
    private InterstitialAdListener listener;

    public InterstitialAd(Context context, String placementId, InterstitialAdListener listener) {
        this.listener = listener;
    }

    public void load(InterstitialPlacementConfig config) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) {
                listener.onError(this, new ErrorInfo("InterstitialAd", "No fill", -1));
            }
        });
    }

    public void show(Context context) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) {
                listener.onError(this, new ErrorInfo("InterstitialAd", "Not loaded", -2));
            }
        });
    }

    public void destroy() {
        listener = null;
    }

    public interface InterstitialAdListener {
        void onLoaded(InterstitialAd interstitialAd);

        void onError(InterstitialAd interstitialAd, ErrorInfo errorInfo);

        void onEvent(InterstitialAd interstitialAd, String source, String eventId, Map<String, Object> arguments);
    }
}
