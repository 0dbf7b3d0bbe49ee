// Stand-in for the Mintegral (MBridge) SDK (not served): a rewarded handler that never becomes ready.
package com.mbridge.msdk.out;

import android.content.Context;

public class MBRewardVideoHandler {

    public MBRewardVideoHandler(Context context, String placementId, String unitId) {
    }

    public void setRewardVideoListener(RewardVideoListener listener) {
    }

    public void load() {
    }

    public boolean isReady() {
        return false;
    }

    public void show(String userId, String extra) {
    }
}
