/*
 * Wraps Mintegral's new-interstitial handler behind the BaseFullUtils contract, with no caching
 * between requests. load() posts initAndLoadAd to the UI thread, which checks its inputs, creates
 * a handler for the ad id, attaches a listener and starts loading. Loaded is reported on resource
 * load success, not on campaign success. A resource failure releases the handler and hands the
 * request back to the loader, while both a show failure and a close are reported to the caller as
 * a close. show() acts only when the handler reports ready.
 */
package com.common.statistics.platform.full;

import android.app.Activity;
import android.text.TextUtils;

import com.common.statistics.Xdgat;
import com.common.statistics.api.StatManager;
import com.common.statistics.platform.base.BaseFullUtils;
import com.common.statistics.repository.beans.AdsStatus;
import com.common.statistics.utils.AdsRequest;
import com.common.statistics.utils.L;
import com.mbridge.msdk.newinterstitial.out.MBNewInterstitialHandler;
import com.mbridge.msdk.newinterstitial.out.NewInterstitialListener;
import com.mbridge.msdk.out.MBridgeIds;
import com.mbridge.msdk.out.RewardInfo;

import io.michaelrocks.paranoid.OooO0O0_2;

public class FullMintegral extends BaseFullUtils {
    public FullMintegral(Activity activity, String adid, String senseName, AdsStatus adsStatus, Xdgat loader, AdsRequest request) {
        super(activity, adid, senseName, adsStatus, loader, request);
    }

    @Override
    public void load() {
        StatManager.getInstance().postRunOnUiThread(() -> initAndLoadAd());
    }

    private void initAndLoadAd()
    {
        // With no statistics API the request is dropped without a callback or a loader fallback.
        if(StatManager.getInstance().getStatisticsApi()==null) return;
        // An empty ad id or missing activity passes the request straight back to loader.loadads.
        if(TextUtils.isEmpty(adid))
        {
            L.log(OooO0O0_2.OooO00o(-47108479098901L));
            loader.loadads(request);
            return;
        }
        if(activity == null)
        {
            loader.loadads(request);
            return;
        }
        try {

            // A new handler is built on every load, replacing any earlier one held in the field.
            interstitialHandler = new MBNewInterstitialHandler(OooO0O0_2.OooO00o(-47160018706453L), adid);

            interstitialHandler.setInterstitialVideoListener(new NewInterstitialListener() {
                @Override
                public void onLoadCampaignSuccess(MBridgeIds mBridgeIds) {
                    // Campaign success is only logged; the caller is told about the load after the
                    // resources arrive.
                    L.log("FullMintegral onLoadCampaignSuccess " + adid);
                }

                @Override
                public void onResourceLoadFail(MBridgeIds mBridgeIds, String s) {
                    L.log("FullMintegral onResourceLoadFail " + adid + "/" + s);
                    // The handler is released before the loader retries, so a later show() on this
                    // instance does nothing.
                    onDestroy();
                    try {
                        loader.loadads(request);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onResourceLoadSuccess(MBridgeIds mBridgeIds) {
                    L.log("FullMintegral onResourceLoadSuccess " + adid);
                    // A load that completes after the activity or this wrapper is gone is released
                    // without a callback.
                    if (activity.isDestroyed() || destroyed) {
                        FullMintegral.this.onDestroy();
                        return;
                    }
                    if (request.getAdsCallback() != null) {
                        request.getAdsCallback().onAdLoadWithAdid(FullMintegral.this, null, adsStatus, senseName, adid);
                    }
                }

                @Override
                public void onAdShow(MBridgeIds mBridgeIds) {
                    L.log("FullMintegral onAdShow");
                    if (request.getAdsCallback() != null) {
                        request.getAdsCallback().onAdShow(adsStatus, senseName, adid);
                    }
                }

                @Override
                public void onShowFail(MBridgeIds mBridgeIds, String s) {
                    // A show failure ends like a close.
                    L.log("FullMintegral onShowFail " + adid + "/" + s);
                    if (request.getAdsCallback() != null) {
                        request.getAdsCallback().onAdClose(FullMintegral.this, adsStatus, senseName, adid);
                    }
                }

                @Override
                public void onAdClose(MBridgeIds mBridgeIds, RewardInfo rewardInfo) {
                    L.log("FullMintegral onAdClose " + rewardInfo);
                    // The handler is cleared before the close callback, so a show() issued from
                    // that callback does nothing.
                    FullMintegral.this.onDestroy();
                    if (request.getAdsCallback() != null) {
                        request.getAdsCallback().onAdClose(FullMintegral.this, adsStatus, senseName, adid);
                    }
                }

                @Override
                public void onAdClicked(MBridgeIds mBridgeIds) {
                    L.log("FullMintegral onAdClicked");
                    if (request.getAdsCallback() != null) {
                        request.getAdsCallback().onAdClicked(adsStatus, senseName, adid);
                    }
                }

                @Override
                public void onVideoComplete(MBridgeIds mBridgeIds) {
                    L.log("FullMintegral onVideoComplete");
                }

                // The rewarded close variant is only logged; the caller's close comes from
                // onAdClose.
                @Override
                public void onAdCloseWithNIReward(MBridgeIds mBridgeIds, RewardInfo rewardInfo) {
                    L.log("FullMintegral onAdCloseWithNIReward " + rewardInfo);
                }

                @Override
                public void onEndcardShow(MBridgeIds mBridgeIds) {
                    L.log("FullMintegral onEndcardShow");
                }
            });
            // Loading starts only after the listener is attached, so every result reaches it.
            interstitialHandler.load();
        } catch (Exception e) {
            // Exceptions from creating or loading the handler are printed only; no fallback is
            // triggered.
            e.printStackTrace();
        }
    }

    /**
     * Null before a load and after onDestroy; show() checks for null.
     */
    public MBNewInterstitialHandler interstitialHandler;

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The handler reference is only dropped; no SDK release call is made.
        interstitialHandler = null;
    }

    @Override
    public void show() {
        // Showing requires both a handler and its own ready flag; otherwise nothing happens and no
        // callback fires.
        if(interstitialHandler!=null&&interstitialHandler.isReady()) {
            interstitialHandler.show();
        }
    }

}
