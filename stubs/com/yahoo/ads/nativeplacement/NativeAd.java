// Stand-in for the Yahoo Mobile SDK (not served): a native ad whose load fails with "no fill".
package com.yahoo.ads.nativeplacement;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.yahoo.ads.ErrorInfo;

import java.util.Map;

public class NativeAd {
    private NativeAdListener listener;

    public NativeAd(Context context, String placementId, NativeAdListener listener) {
        this.listener = listener;
    }

    public void load(NativePlacementConfig config) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) {
                listener.onLoadFailed(this, new ErrorInfo("NativeAd", "No fill", -1));
            }
        });
    }

    public void destroy() {
        listener = null;
    }

    public interface NativeAdListener {
        default void onLoaded(NativeAd nativeAd) {
        }

        default void onLoadFailed(NativeAd nativeAd, ErrorInfo errorInfo) {
        }

        default void onError(NativeAd nativeAd, ErrorInfo errorInfo) {
        }

        default void onClosed(NativeAd nativeAd) {
        }

        default void onClicked(NativeAd nativeAd, NativeComponent nativeComponent) {
        }

        default void onAdLeftApplication(NativeAd nativeAd) {
        }

        default void onEvent(NativeAd nativeAd, String source, String eventId, Map<String, Object> arguments) {
        }
    }
}
