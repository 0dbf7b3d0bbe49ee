// Stand-in for the MobileFuse SDK (not served): a native ad whose load answers "not filled" and that holds no assets.
package com.mobilefuse.sdk;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import java.util.List;

public class MobileFuseNativeAd {
    private Listener listener;

    public MobileFuseNativeAd(Context context, String placementId) {
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) {
                listener.onAdNotFilled();
                listener.onAdLoadFailed(this, new AdError(1, "Ad not filled"));
            }
        });
    }

    public boolean hasIcon() {
        return false;
    }

    public View getIconView() {
        return null;
    }

    public Drawable getIconDrawable() {
        return null;
    }

    public boolean hasTitle() {
        return false;
    }

    public String getTitle(String defaultValue) {
        return defaultValue;
    }

    public boolean hasSponsoredText() {
        return false;
    }

    public String getSponsoredText(String defaultValue) {
        return defaultValue;
    }

    public boolean hasDescriptionText() {
        return false;
    }

    public String getDescriptionText(String defaultValue) {
        return defaultValue;
    }

    public boolean hasCtaButtonText() {
        return false;
    }

    public String getCtaButtonText(String defaultValue) {
        return defaultValue;
    }

    public boolean hasDisplayUrl() {
        return false;
    }

    public String getDisplayUrl(String defaultValue) {
        return defaultValue;
    }

    public View getMainContentView() {
        return null;
    }

    public void registerViewForInteraction(View mainContentView, List<View> clickableViews) {
    }

    public interface Listener {
        default void onAdLoaded() {
        }

        default void onAdNotFilled() {
        }

        default void onAdRendered() {
        }

        default void onAdClicked() {
        }

        default void onAdExpired() {
        }

        default void onAdError(AdError error) {
        }

        default void onAdLoaded(MobileFuseNativeAd ad) {
        }

        default void onAdLoadFailed(MobileFuseNativeAd ad, AdError error) {
        }

        default void onImpression(MobileFuseNativeAd ad) {
        }

        default void onClick(MobileFuseNativeAd ad) {
        }

        default void onError(MobileFuseNativeAd ad, AdError error) {
        }
    }
}
