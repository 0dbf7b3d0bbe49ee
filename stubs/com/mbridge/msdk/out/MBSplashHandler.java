// Stand-in for the Mintegral (MBridge) SDK (not served): a splash handler whose preload answers "no fill".
package com.mbridge.msdk.out;

import android.os.Handler;
import android.os.Looper;

public class MBSplashHandler {
    private MBSplashLoadListener loadListener;

    public MBSplashHandler(String placementId, String unitId) {
    }

    public void setSplashLoadListener(MBSplashLoadListener listener) {
        this.loadListener = listener;
    }

    public void setSplashShowListener(MBSplashShowListener listener) {
    }

    public void setSupportZoomOut(boolean supportZoomOut) {
    }

    public void preLoad() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (loadListener != null) {
                loadListener.onLoadFailed("No fill", 1);
            }
        });
    }

    public boolean isReady() {
        return false;
    }

    public void onDestroy() {
        loadListener = null;
    }
}
