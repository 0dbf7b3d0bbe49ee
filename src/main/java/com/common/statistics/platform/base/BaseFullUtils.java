package com.common.statistics.platform.base;

import android.app.Activity;

import com.common.statistics.Xdgat;
import com.common.statistics.repository.beans.AdsStatus;
import com.common.statistics.utils.AdsRequest;

/**
 * Base for one full-screen attempt. The loaded ad is handed to the request's callback and shown
 * later through show().
 */
public abstract class BaseFullUtils extends BaseAdUtils {
    /**
     * When the ad finished loading. Sources that cache their ads reuse one only while it is young
     * enough.
     */
    public long loadTime;

    public BaseFullUtils(Activity activity, String senseName, String adid, AdsStatus adsStatus, Xdgat loader, AdsRequest request) {
        super(activity, senseName, adid, adsStatus, loader, request);
    }

    public abstract void show();
}
