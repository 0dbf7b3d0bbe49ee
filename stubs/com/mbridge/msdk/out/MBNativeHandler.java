// Stand-in for the Mintegral (MBridge) SDK (not served): a native handler whose load answers "no fill".
package com.mbridge.msdk.out;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

public class MBNativeHandler {
    private NativeListener.NativeAdListener listener;

    public MBNativeHandler(Map<String, Object> properties, Context context) {
    }

    public static Map<String, Object> getNativeProperties(String placementId, String unitId) {
        return new HashMap<>();
    }

    public void setAdListener(NativeListener.NativeAdListener listener) {
        this.listener = listener;
    }

    public void setTrackingListener(NativeListener.NativeTrackingListener listener) {
    }

    public void load() {
        new Handler(Looper.getMainLooper()).post(() -> {
            // Held locally: the first callback may release the handler.
            NativeListener.NativeAdListener l = listener;
            if (l != null) {
                l.onAdLoadError("No fill");
                l.onLoadFailed("No fill", 0);
            }
        });
    }

    public void release() {
        listener = null;
    }
}
