package com.common.statistics.api;

import android.view.View;
import android.view.ViewGroup;

import com.common.statistics.platform.base.BaseAdUtils;
import com.common.statistics.repository.beans.AdsStatus;

/**
 * What the host hears from one run of the ad waterfall (Xdgat with an AdsRequest). senseName is
 * the placement the request was made for and adid the ad unit that answered.
 */
public interface AdsCallback {

    /**
     * source is the loaded attempt (full-screen sources are shown later through it); view is the
     * banner or native view, or null for full-screen ads.
     */
    void onAdLoadWithAdid(BaseAdUtils source, View view, AdsStatus adsStatus, String senseName, String adid);

    void onAdShow(AdsStatus adsStatus, String senseName, String adid);

    void onAdClicked(AdsStatus adsStatus, String senseName, String adid);

    void onAdClose(BaseAdUtils source, AdsStatus adsStatus, String senseName, String adid);

    void onAdComplete(AdsStatus adsStatus, String senseName, String adid);

    void onAdInit(AdsStatus adsStatus, String senseName);

    void onAdError(AdsStatus adsStatus, String senseName, int code, String message, String adid);

    /**
     * The host's layout for a native ad whose views the source fills in itself, or null.
     */
    ViewGroup loadCustomAdLayout();

    /**
     * The waterfall ended without an ad: no network, or every entry of the request was used up.
     */
    void onCustomFail(String reason);
}
