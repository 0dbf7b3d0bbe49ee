// Stand-in for the AdColony SDK 4.x (not served): configuration succeeds; every request answers "not filled".
package com.adcolony.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class AdColony {

    public static void setAppOptions(AdColonyAppOptions options) {
    }

    public static void configure(Context context, String appId) {
    }

    public static void setRewardListener(AdColonyRewardListener listener) {
    }

    public static void requestInterstitial(String zoneId, AdColonyInterstitialListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> listener.onRequestNotFilled(new AdColonyZone()));
    }

    public static void requestAdView(String zoneId, AdColonyAdViewListener listener, AdColonyAdSize size) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) {
                listener.onRequestNotFilled(new AdColonyZone());
            }
        });
    }
}
