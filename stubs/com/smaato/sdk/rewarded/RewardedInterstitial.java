// Stand-in for the Smaato NextGen SDK (not served): every rewarded load answers "no ad available".
package com.smaato.sdk.rewarded;

import android.os.Handler;
import android.os.Looper;

public class RewardedInterstitial {

    public static void loadAd(String adSpaceId, EventListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> listener.onAdFailedToLoad(new RewardedRequestError(RewardedError.NO_AD_AVAILABLE)));
    }
}
