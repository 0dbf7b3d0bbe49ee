// Stand-in for the InMobi SDK (not served): banner events.
package com.inmobi.ads.listeners;

import com.inmobi.ads.AdMetaData;
import com.inmobi.ads.InMobiAdRequestStatus;
import com.inmobi.ads.InMobiBanner;

import java.util.Map;

public abstract class BannerAdEventListener {

    public void onAdLoadSucceeded(InMobiBanner ad, AdMetaData info) {
    }

    public void onAdLoadFailed(InMobiBanner ad, InMobiAdRequestStatus status) {
    }

    public void onAdClicked(InMobiBanner ad, Map<Object, Object> params, AdMetaData info) {
    }

    public void onAdDisplayed(InMobiBanner ad, AdMetaData info) {
    }

    public void onAdDismissed(InMobiBanner ad) {
    }
}
