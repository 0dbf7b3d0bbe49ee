// Stand-in for the Mintegral (MBridge) SDK (not served): splash load callback.
package com.mbridge.msdk.out;

public interface MBSplashLoadListener {
    void onLoadSuccessed(int reqType);

    void onLoadFailed(String message, int reqType);
}
