// Stand-in for the Vungle SDK 6.x (not served): banner loads answer "no fill".
package com.vungle.warren;

import android.os.Handler;
import android.os.Looper;

import com.vungle.warren.error.VungleException;

public class Banners {

    public static boolean canPlayAd(String id, AdConfig.AdSize adSize) {
        return false;
    }

    public static void loadBanner(String id, BannerAdConfig config, LoadAdCallback callback) {
        new Handler(Looper.getMainLooper()).post(() -> callback.onError(id, new VungleException(VungleException.NO_SERVE)));
    }
}
