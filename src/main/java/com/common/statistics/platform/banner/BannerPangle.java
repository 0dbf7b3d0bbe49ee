/*
 * Loads a Pangle banner at 320x50, or 300x250 when isBanner is false, and hands its view to the
 * request's ads callback. A missing ad id or a failed SDK initialisation falls back to
 * loader.loadads, as does a failed load when no ad is held. load clears the destroyed flag and
 * posts loadBanner to the UI thread. When the SDK is not yet initialised, loadBanner starts
 * initialisation and runs itself again on success. onDestroy sets the volatile destroyed flag so a
 * load that finishes late destroys the incoming ad instead of keeping it.
 */
package com.common.statistics.platform.banner;

import android.app.Activity;
import android.text.TextUtils;

import com.bytedance.sdk.openadsdk.api.banner.PAGBannerAd;
import com.bytedance.sdk.openadsdk.api.banner.PAGBannerAdInteractionListener;
import com.bytedance.sdk.openadsdk.api.banner.PAGBannerAdLoadListener;
import com.bytedance.sdk.openadsdk.api.banner.PAGBannerRequest;
import com.bytedance.sdk.openadsdk.api.banner.PAGBannerSize;
import com.bytedance.sdk.openadsdk.api.init.PAGConfig;
import com.bytedance.sdk.openadsdk.api.init.PAGSdk;
import com.common.statistics.Xdgat;
import com.common.statistics.api.StatManager;
import com.common.statistics.platform.base.BaseBannerUtils;
import com.common.statistics.repository.beans.AdsStatus;
import com.common.statistics.utils.AdsRequest;
import com.common.statistics.utils.L;

import io.michaelrocks.paranoid.OooO0O0_2;

public class BannerPangle extends BaseBannerUtils {

    /**
     * Null until an ad arrives; the load listener uses null here as the condition for falling back
     * to the loader.
     */
    public PAGBannerAd bannerAd;

    /**
     * Written by load and onDestroy and read in the SDK's load callback; volatile makes each write
     * visible across threads.
     */
    private volatile boolean destroyed;

    public BannerPangle(
        Activity activity, String senseName, String from, AdsStatus adsStatus, Xdgat loader, AdsRequest request
        ){
        super(activity, senseName, from, adsStatus, loader, request);
    }

    @Override
    public void load() {
        // Cleared so an instance destroyed earlier can load again.
        destroyed = false;
        StatManager.getInstance().postRunOnUiThread(this::loadBanner);
    }

    private void loadBanner() {
        if (StatManager.getInstance().getStatisticsApi() == null) return;
        if (TextUtils.isEmpty(adid)) {
            L.log(OooO0O0_2.OooO00o(-632637988885L));
            loader.loadads(request);
            return;
        }

        try {
            // Built on every call but used only when the SDK still needs initialising.
            PAGConfig config = new PAGConfig.Builder()
                    .appId(StatManager.getInstance().getStatisticsApi().getPangleAppId())
                    .appIcon(StatManager.getInstance().getStatisticsApi().getAppIcon())
                    .debugLog(StatManager.getInstance().getStatisticsApi().isDebug())
                    .build();
            if (PAGSdk.isInitSuccess()) {
                // A banner uses 320x50; anything else uses 300x250.
                PAGBannerSize size = PAGBannerSize.BANNER_W_320_H_50;
                if (!isBanner()) {
                    size = PAGBannerSize.BANNER_W_300_H_250;
                }
                PAGBannerRequest bannerRequest = new PAGBannerRequest(size);
                PAGBannerAd.loadAd(adid, bannerRequest, new PAGBannerAdLoadListener() {
                    @Override
                    public void onError(int i, String s) {
                        L.log("Pangle onError i=" + i + " s=" + s);
                        // Falls back only while no ad is held, so a failure after an earlier
                        // success does not request a replacement.
                        if (bannerAd ==null) {
                            loader.loadads(request);
                        }
                    }

                    @Override
                    public void onAdLoaded(PAGBannerAd pagBannerAd) {
                        if (pagBannerAd == null) {
                            L.log("Pangle onAdLoaded pagBannerAd is null");
                            if (bannerAd ==null) {
                                loader.loadads(request);
                            }
                            return;
                        }
                        // Destroyed while loading: the new ad is released and the callback is not
                        // called.
                        if (destroyed) {
                            pagBannerAd.destroy();
                            return;
                        }
                        // These listeners only log; no impression or click is recorded or
                        // forwarded here.
                        pagBannerAd.setAdInteractionListener(new PAGBannerAdInteractionListener() {
                            @Override
                            public void onAdShowed() {
                                L.log("Pangle onAdShowed");
                            }

                            @Override
                            public void onAdClicked() {
                                L.log("Pangle onAdClicked");
                            }

                            @Override
                            public void onAdDismissed() {
                                L.log("Pangle onAdDismissed");
                            }
                        });
                        L.log("Pangle onAdLoaded");
                        // Stored before the callback so a later onDestroy can release it.
                        bannerAd = pagBannerAd;
                        if (request.getAdsCallback() != null) {
                            request.getAdsCallback().onAdLoadWithAdid(
                                    BannerPangle.this, bannerAd.getBannerView(), adsStatus,
                                    senseName, adid
                            );
                        }
                    }
                });
            } else {
                PAGSdk.init(loader.getContext(), config, new PAGSdk.PAGInitCallback() {
                    @Override
                    public void success() {
                        L.log("Pangle Initialization Success");
                        // The retry checks initialisation again before loading.
                        BannerPangle.this.loadBanner();
                    }

                    @Override
                    public void fail(int code, String msg) {
                        // An initialisation failure goes straight to the fallback, whether or not
                        // an ad is held.
                        loader.loadads(request);
                    }
                });
            }
        } catch (Exception e) {
            // Exceptions from config building or SDK calls are only printed; no fallback load
            // follows.
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Set so a load callback still pending discards its ad.
        destroyed = true;
        if (this.bannerAd != null) {
            this.bannerAd.destroy();
            this.bannerAd = null;
        }
    }
}
