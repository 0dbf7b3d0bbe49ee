/*
 * Loads a Vungle banner and hands the request back to the loader when it cannot be served. load
 * posts loadBanner through the manager's UI-thread post. loadBanner stops without an API and falls
 * back on an empty ad id. If the SDK is initialized, it builds a muted config sized by isBanner,
 * then treats a cached banner as loaded or asks Banners to load one. Otherwise it initializes the
 * SDK with the API's app id and calls load again on success. onDestroy releases bannerAd when it
 * is set.
 */
package com.common.statistics.platform.banner;

import android.app.Activity;
import android.text.TextUtils;

import com.common.statistics.Xdgat;
import com.common.statistics.api.StatManager;
import com.common.statistics.platform.base.BaseBannerUtils;
import com.common.statistics.repository.beans.AdsStatus;
import com.common.statistics.utils.AdsRequest;
import com.common.statistics.utils.L;
import com.vungle.warren.AdConfig;
import com.vungle.warren.BannerAdConfig;
import com.vungle.warren.Banners;
import com.vungle.warren.InitCallback;
import com.vungle.warren.LoadAdCallback;
import com.vungle.warren.PlayAdCallback;
import com.vungle.warren.Vungle;
import com.vungle.warren.VungleBanner;
import com.vungle.warren.error.VungleException;

import io.michaelrocks.paranoid.OooO0O0_2;

public class BannerVungle extends BaseBannerUtils {

    /**
     * Destroyed and cleared by onDestroy when non-null.
     */
    public VungleBanner bannerAd;

    public BannerVungle(Activity activity, String senseName, String adid, AdsStatus adsStatus, Xdgat loader, AdsRequest request) {
        super(activity, senseName, adid, adsStatus, loader, request);
    }

    @Override
    public void load() {
        // loadBanner runs later through the UI-thread post, not inside this call; the init success
        // path re-enters here too.
        StatManager.getInstance().postRunOnUiThread(this::loadBanner);
    }

    private void loadBanner() {
        // Without a statistics API the method returns, and the loader gets no fallback call.
        if (StatManager.getInstance().getStatisticsApi() == null) {
            return;
        }

        // An empty ad id skips the SDK entirely and passes the request back to the loader.
        if (TextUtils.isEmpty(adid)) {
            L.log(OooO0O0_2.OooO00o(-31384603828245L));
            loader.loadads(request);
            return;
        }

        // An exception thrown by any SDK call below is only printed, and the loader is not called
        // back in that case.
        try {
            // When the SDK is not initialized, this call starts initialization first and requests
            // the banner once it succeeds.
            if (Vungle.isInitialized()) {
                BannerAdConfig adConfig = new BannerAdConfig();
                // A banner maps to BANNER, otherwise VUNGLE_MREC. The cache check below uses the
                // same size.
                if (this.isBanner()) {
                    adConfig.setAdSize(AdConfig.AdSize.BANNER);
                } else {
                    adConfig.setAdSize(AdConfig.AdSize.VUNGLE_MREC);
                }
                // The banner is configured to play without sound.
                adConfig.setMuted(true);
                // Every play event here is only logged, with nothing reported to statistics or the
                // ads callback.
                PlayAdCallback adListener = new PlayAdCallback() {
                    @Override
                    public void creativeId(String creativeId) {
                        L.log("vungle creativeId " + creativeId);
                    }

                    @Override
                    public void onAdEnd(String id, boolean completed, boolean isCTAClicked) {
                        L.log("vungle onAdEnd " + id);
                    }

                    @Override
                    public void onAdStart(String id) {
                        L.log("vungle onAdStart " + id);
                    }

                    @Override
                    public void onAdEnd(String id) {
                        L.log("vungle onAdEnd " + id);
                    }

                    @Override
                    public void onAdClick(String id) {
                        L.log("vungle onAdClick");
                    }

                    @Override
                    public void onAdLeftApplication(String id) {
                        L.log("vungle onAdLeftApplication " + id);
                    }

                    @Override
                    public void onAdRewarded(String id) {
                        L.log("vungle onAdRewarded " + id);
                    }

                    @Override
                    public void onError(String id, VungleException cause) {
                        L.log("vungle play error " + id + " " + cause.getMessage());
                    }

                    @Override
                    public void onAdViewed(String id) {
                        L.log("vungle onAdViewed " + id);
                    }
                };
                // A load is only logged; a failed one hands the request back to xdgat.loadads.
                LoadAdCallback mLoadListener = new LoadAdCallback() {
                    @Override
                    public void onAdLoad(String id) {
                        L.log("vungle onAdLoad " + id);
                    }

                    @Override
                    public void onError(String id, VungleException cause) {
                        L.log("vungle error " + id + " " + cause.getMessage());
                        // The instance is released before the loader is asked to try again.
                        onDestroy();
                        loader.loadads(request);
                    }
                };
                // When a banner for this id and size is already cached, the load listener is
                // called directly and no request is made.
                if (Banners.canPlayAd(adid, adConfig.getAdSize())) {
                    mLoadListener.onAdLoad(adid);
                } else {
                    Banners.loadBanner(adid, adConfig, mLoadListener);
                }
            } else {
                // The app id comes from the statistics API. A successful init loads the banner; a
                // failed one hands the request back to xdgat.loadads.
                Vungle.init(StatManager.getInstance().getStatisticsApi().getVungleAppId(), loader.getContext(), new InitCallback() {
                    @Override
                    public void onSuccess() {
                        L.log("vungle initialization Success");
                        // On re-entry Vungle.isInitialized is true, so the config branch runs; for
                        // example, a first call with an uninitialized SDK requests the banner only
                        // on this second pass.
                        load();
                    }

                    @Override
                    public void onError(VungleException cause) {
                        L.log("vungle initialization onError " + cause.getMessage());
                        // The fallback goes through the same UI-thread post that load uses.
                        StatManager.getInstance().postRunOnUiThread(() -> loader.loadads(request));
                    }

                    @Override
                    public void onAutoCacheAdAvailable(String placementId) {
                        L.log("vungle initialization onAutoCacheAdAvailable " + placementId);
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onDestroy() {
        // The base cleanup runs first, then the banner object is destroyed and dropped.
        super.onDestroy();
        if (bannerAd != null) {
            bannerAd.destroyAd();
            bannerAd = null;
        }
    }
}
