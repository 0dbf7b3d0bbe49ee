// Stand-in for the Vungle SDK 6.x (not served): initialisation succeeds; every load answers "no fill".
package com.vungle.warren;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.vungle.warren.error.VungleException;

public class Vungle {
    private static boolean initialized;

    public static boolean isInitialized() {
        return initialized;
    }

    public static void init(String appId, Context context, InitCallback callback) {
        initialized = true;
        new Handler(Looper.getMainLooper()).post(callback::onSuccess);
    }

    public static void loadAd(String id, LoadAdCallback callback) {
        new Handler(Looper.getMainLooper()).post(() -> callback.onError(id, new VungleException(VungleException.NO_SERVE)));
    }

    public static boolean canPlayAd(String id) {
        return false;
    }

    public static void playAd(String id, AdConfig settings, PlayAdCallback callback) {
        new Handler(Looper.getMainLooper()).post(() -> callback.onError(id, new VungleException(VungleException.AD_UNABLE_TO_PLAY)));
    }
}
