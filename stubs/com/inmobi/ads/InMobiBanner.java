// Stand-in for the InMobi SDK (not served): a banner view (a plain FrameLayout) whose load answers "no fill".
package com.inmobi.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

import com.inmobi.ads.listeners.BannerAdEventListener;

public class InMobiBanner extends FrameLayout {
    private BannerAdEventListener listener;

    public InMobiBanner(Context context, long placementId) {
        super(context);
    }

    public void setListener(BannerAdEventListener listener) {
        this.listener = listener;
    }

    public void setBannerSize(int widthInDp, int heightInDp) {
    }

    public void setAnimationType(AnimationType animationType) {
    }

    public void load() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) {
                listener.onAdLoadFailed(this, new InMobiAdRequestStatus(InMobiAdRequestStatus.StatusCode.NO_FILL, "No fill"));
            }
        });
    }

    public void destroy() {
        listener = null;
    }

    public enum AnimationType {
        ROTATE_HORIZONTAL_AXIS
    }
}
