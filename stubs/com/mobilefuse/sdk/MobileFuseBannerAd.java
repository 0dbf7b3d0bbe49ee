// Stand-in for the MobileFuse SDK (not served): a banner view (a plain FrameLayout) whose load answers "not filled".
package com.mobilefuse.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

public class MobileFuseBannerAd extends FrameLayout {
    private Listener listener;

    public MobileFuseBannerAd(Context context, String placementId, AdSize adSize) {
        super(context);
    }

    public Listener getListener() {
        return listener;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void setAutorefreshEnabled(boolean enabled) {
    }

    public void setAutorefreshInterval(int seconds) {
    }

    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) {
                listener.onAdNotFilled();
            }
        });
    }

    public void destroy() {
        listener = null;
    }

    public enum AdSize {
        BANNER_320x50,
        BANNER_300x250
    }

    public interface Listener {
        void onAdLoaded();

        void onAdNotFilled();

        void onAdRendered();

        void onAdClicked();

        void onAdExpired();

        void onAdError(AdError error);

        void onAdExpanded();

        void onAdCollapsed();
    }
}
