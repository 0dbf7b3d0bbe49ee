/*
 * Loads an AdColony banner or medium-rectangle view for the zone id in adid and reports the result
 * through the request's callback. load posts the work to the UI thread, where the SDK is set up
 * from the statistics API's application and AdColony app id before the view is requested. When
 * there is no zone id or no ad fills, control passes back to the loader so another ad source can
 * be tried, and onDestroy releases any view that was kept.
 */
package com.common.statistics.platform.banner;

import android.app.Activity;
import android.text.TextUtils;

import com.adcolony.sdk.AdColony;
import com.adcolony.sdk.AdColonyAdSize;
import com.adcolony.sdk.AdColonyAdView;
import com.adcolony.sdk.AdColonyAdViewListener;
import com.adcolony.sdk.AdColonyAppOptions;
import com.adcolony.sdk.AdColonyZone;
import com.common.statistics.Xdgat;
import com.common.statistics.api.StatManager;
import com.common.statistics.platform.base.BaseBannerUtils;
import com.common.statistics.repository.beans.AdsStatus;
import com.common.statistics.utils.AdsRequest;
import com.common.statistics.utils.L;

import io.michaelrocks.paranoid.OooO0O0_2;

public class BannerAdcolony extends BaseBannerUtils {

    /**
     * Set only when a request is filled; null until then and again after onDestroy.
     */
    public AdColonyAdView adView = null;
    public BannerAdcolony(Activity mActivity, String targetId, String codeId, AdsStatus mListener, Xdgat mLoader, AdsRequest request) {
        super(mActivity, targetId, codeId, mListener, mLoader, request);
    }

    @Override
    public void load() {
        // The request is posted to the UI thread rather than run on the calling thread.
        StatManager.getInstance().postRunOnUiThread(this::loadAdView);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if(adView != null) {
            adView.destroy();
            adView = null;
        }
    }

    private void loadAdView() {
        if(StatManager.getInstance().getStatisticsApi() == null) {
            // Without a statistics API there is no application or app id to configure with, so it
            // returns without calling the loader or the callback.
            return;
        }
        // Without a zone id, hand over to the next ad source.
        if(TextUtils.isEmpty(adid)) {
            L.log(OooO0O0_2.OooO00o(-34850642436117L));
            loader.loadads(request);
            return;
        }
        try {
            AdColonyAppOptions appOptions = new AdColonyAppOptions();
            appOptions.setPrivacyFrameworkRequired(OooO0O0_2.OooO00o(-31135495725077L), true);
            AdColony.setAppOptions(appOptions);
            AdColony.configure(StatManager.getInstance().getStatisticsApi().getApplication(),
                    StatManager.getInstance().getStatisticsApi().getAdcolonyAppId());
        } catch (Exception e) {
            e.printStackTrace();
        }
        AdColonyAdViewListener listener = new AdColonyAdViewListener() {
            @Override
            public void onRequestFilled(AdColonyAdView ad) {
                // The filled view is kept so onDestroy can destroy it, and handed on to be shown.
                adView = ad;
                if (request.getAdsCallback() != null) {
                    request.getAdsCallback().onAdLoadWithAdid(BannerAdcolony.this, adView, adsStatus, senseName, adid);
                }
            }

            @Override
            public void onRequestNotFilled(AdColonyZone zone) {
                // An unfilled zone hands the same request back to the loader, as a missing zone id
                // does above.
                loader.loadads(request);
            }
        };
        // isBanner decides between the standard banner size and the medium-rectangle size.
        AdColony.requestAdView(adid, listener, isBanner() ? AdColonyAdSize.BANNER : AdColonyAdSize.MEDIUM_RECTANGLE);
    }
}
