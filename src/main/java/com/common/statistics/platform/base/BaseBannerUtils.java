package com.common.statistics.platform.base;

import android.app.Activity;

import com.common.statistics.Xdgat;
import com.common.statistics.repository.beans.AdsStatus;
import com.common.statistics.utils.AdsRequest;

/**
 * Base for one banner attempt. Type code 1 asks for a 320x50 banner, type 5 for a 300x250 medium
 * rectangle.
 */
public abstract class BaseBannerUtils extends BaseAdUtils {
    public BaseBannerUtils(Activity activity, String senseName, String adid, AdsStatus adsStatus, Xdgat loader, AdsRequest request) {
        super(activity, senseName, adid, adsStatus, loader, request);
    }

    /**
     * True for the 320x50 banner, false for the medium rectangle.
     */
    public boolean isBanner() {
        return adsStatus.type == 1;
    }

    /**
     * The host passes on its activity's pause and resume; sources with a live banner view
     * override these.
     */
    public void onPause() {
    }

    public void onResume() {
    }
}
