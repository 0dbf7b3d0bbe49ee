// Stand-in for the Mintegral (MBridge) SDK (not served): an interstitial handler whose load answers "no fill".
package com.mbridge.msdk.newinterstitial.out;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.mbridge.msdk.out.MBridgeIds;

public class MBNewInterstitialHandler {
    private final String placementId;
    private final String unitId;
    private NewInterstitialListener listener;

    public MBNewInterstitialHandler(Context context, String placementId, String unitId) {
        this(placementId, unitId);
    }

    public MBNewInterstitialHandler(String placementId, String unitId) {
        this.placementId = placementId;
        this.unitId = unitId;
    }

    public void setInterstitialVideoListener(NewInterstitialListener listener) {
        this.listener = listener;
    }

    public void load() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) {
                listener.onLoadFail(unitId, "No fill");
                listener.onResourceLoadFail(new MBridgeIds(placementId, unitId), "No fill");
            }
        });
    }

    public boolean isReady() {
        return false;
    }

    public void show() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) {
                listener.onShowFail(unitId, "Not ready");
                listener.onShowFail(new MBridgeIds(placementId, unitId), "Not ready");
            }
        });
    }
}
