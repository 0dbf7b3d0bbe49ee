// Stand-in for the InMobi SDK (not served): native events (both click forms the callers override).
package com.inmobi.ads.listeners;

import com.inmobi.ads.AdMetaInfo;
import com.inmobi.ads.InMobiAdRequestStatus;
import com.inmobi.ads.InMobiNative;

import java.util.HashMap;

public abstract class NativeAdEventListener {

    public void onAdLoadSucceeded(InMobiNative ad, AdMetaInfo info) {
    }

    public void onAdLoadFailed(InMobiNative ad, InMobiAdRequestStatus status) {
    }

    public void onAdFetchSuccessful(InMobiNative ad, AdMetaInfo info) {
    }

    public void onAdDisplayed(InMobiNative ad, AdMetaInfo info) {
    }

    public void onAdFullScreenDismissed(InMobiNative ad) {
    }

    public void onAdClicked(InMobiNative ad) {
    }

    public void onAdClicked(InMobiNative ad, HashMap<Object, Object> params) {
    }

    public void onAdImpression(InMobiNative ad) {
    }
}
