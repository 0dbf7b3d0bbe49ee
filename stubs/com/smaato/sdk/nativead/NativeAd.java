// Stand-in for the Smaato NextGen SDK (not served): every native load answers "no ad available".
package com.smaato.sdk.nativead;

import android.os.Handler;
import android.os.Looper;

import com.smaato.sdk.core.lifecycle.Lifecycling;

public class NativeAd {

    private NativeAd() {
    }

    public static void loadAd(Lifecycling lifecycling, NativeAdRequest request, Listener listener) {
        new Handler(Looper.getMainLooper()).post(() -> listener.onAdFailedToLoad(new NativeAd(), NativeAdError.NO_AD_AVAILABLE));
    }

    public interface Listener {
        void onAdLoaded(NativeAd ad, NativeAdRenderer renderer);

        void onAdFailedToLoad(NativeAd ad, NativeAdError error);

        void onAdImpressed(NativeAd ad);

        void onAdClicked(NativeAd ad);

        void onTtlExpired(NativeAd ad);
    }
}
