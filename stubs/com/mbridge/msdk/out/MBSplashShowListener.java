// Stand-in for the Mintegral (MBridge) SDK (not served): splash show callback.
package com.mbridge.msdk.out;

public interface MBSplashShowListener {
    void onShowSuccessed();

    void onShowFailed(String message);

    void onAdClicked();

    void onDismiss(int type);

    void onAdTick(long millisUntilFinished);

    void onZoomOutPlayStart();

    void onZoomOutPlayFinish();
}
