/*
 * Loads an ironSource banner for the shared BaseBannerUtils flow. load posts loadIronSourceBanner
 * to the UI thread. That method sets the user id, initializes the SDK for the banner unit, creates
 * a banner layout sized by isBanner, attaches a BannerListener, registers an impression data
 * listener, and loads the placement named by adid. The listener places the loaded layout or hands
 * it to the request's callback, reports every click, and passes failures back to loader.loadads.
 * onDestroy unregisters the impression listener and destroys the layout.
 */
package com.common.statistics.platform.banner;

import android.app.Activity;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.common.statistics.Xdgat;
import com.common.statistics.api.StatManager;
import com.common.statistics.constant.PlatformName;
import com.common.statistics.constant.PlatformType;
import com.common.statistics.platform.base.BaseBannerUtils;
import com.common.statistics.repository.beans.AdsStatus;
import com.common.statistics.utils.AdsRequest;
import com.common.statistics.utils.FrequencyController;
import com.common.statistics.utils.L;
import com.common.statistics.utils.StatisticsReporter;
import com.ironsource.mediationsdk.ISBannerSize;
import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.IronSourceBannerLayout;
import com.ironsource.mediationsdk.impressionData.ImpressionDataListener;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.sdk.BannerListener;

import io.michaelrocks.paranoid.OooO0O0_2;

/**
 * Banner广告-ironSource
 */
public class BannerIronSource extends BaseBannerUtils {
    /**
     * Created anew on each load and passed to IronSource.destroyBanner by onDestroy; the field
     * keeps its reference after that call.
     */
    public IronSourceBannerLayout bannerLayout;
    /**
     * Kept so onDestroy can remove the same instance that was added; null until the first load.
     */
    public ImpressionDataListener impressionDataListener;

    public BannerIronSource(Activity activity, String senseName, String adid, AdsStatus adsStatus, Xdgat loader, AdsRequest request) {
        super(activity, senseName, adid, adsStatus, loader, request);
    }

    @Override
    public void load() {
        // Creating the layout needs the UI thread, so the work is posted there and the results
        // arrive through the BannerListener.
        StatManager.getInstance().postRunOnUiThread(this::loadIronSourceBanner);
    }

    private void loadIronSourceBanner() {
        // With no statistics API there is no app key, so nothing loads and the loader is not
        // called.
        if (StatManager.getInstance().getStatisticsApi() == null) {
            return;
        }
        // An empty adid passes the request back to loader.loadads before any SDK work.
        if (TextUtils.isEmpty(adid)) {
            L.log(OooO0O0_2.OooO00o(-907515895829L));
            loader.loadads(request);
            return;
        }
        // A null activity also sends the request back to the loader, because both init and
        // createBanner take the activity.
        if (activity == null) {
            loader.loadads(request);
            return;
        }
        // The user id is set to the value IronSource.getAdvertiserId returns for the loader's
        // context, before init runs.
        IronSource.setUserId(IronSource.getAdvertiserId(loader.getContext()));
        // An init exception is only printed, and the banner is still created and loaded
        // afterwards.
        try {
            if (StatManager.getInstance().getStatisticsApi() != null) {
                IronSource.init(activity, StatManager.getInstance().getStatisticsApi().getIronSourceAppKey(), new IronSource.AD_UNIT[]{IronSource.AD_UNIT.BANNER});
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // isBanner picks BANNER, otherwise RECTANGLE.
        bannerLayout = IronSource.createBanner(activity, isBanner() ? ISBannerSize.BANNER : ISBannerSize.RECTANGLE);
        //设置监听
        bannerLayout.setBannerListener(new BannerListener() {
            /**
             * 传播banner广告请求的结果
             */
            @Override
            public void onBannerAdLoaded() {
                // Only activity destruction stops placement here; in that case the layout is left
                // as it is rather than destroyed.
                L.log(OooO0O0_2.OooO00o(-588688356949L));
                if (activity.isDestroyed()) {
                    L.log(activity.getClass().getName() + OooO0O0_2.OooO00o(-592983324245L));
                    return;
                }
                // A layout already inside a ViewGroup is detached and re-added when that parent is
                // attached to a window. Otherwise the layout goes to onAdLoadWithAdid for the
                // caller to place.
                ViewGroup adInfoParentView = null;
                if (bannerLayout != null && bannerLayout.getParent() != null && bannerLayout.getParent() instanceof ViewGroup) {
                    adInfoParentView = (ViewGroup) (bannerLayout.getParent());
                    adInfoParentView.removeView(bannerLayout);
                }
                if (adInfoParentView != null && adInfoParentView.isAttachedToWindow()) {
                    adInfoParentView.addView(bannerLayout);
                } else {
                    if (request.getAdsCallback() != null) {
                        request.getAdsCallback().onAdLoadWithAdid(BannerIronSource.this, bannerLayout, adsStatus, senseName, adid);
                    }
                }
            }

            /**
             * 传播banner广告请求的结果
             * @param error 错误码
             */
            @Override
            public void onBannerAdLoadFailed(IronSourceError error) {
                L.log(OooO0O0_2.OooO00o(-440659479957L) + error.getErrorMessage());
                // Every failure destroys the layout first. The request goes back to loader.loadads
                // only when the error carries a message; with a null message nothing further is
                // called.
                onDestroy();
                if (error != null && error.getErrorMessage() != null) {
                    try {
                        loader.loadads(request);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            /**
             * Invoked when user presses the banner
             */
            @Override
            public void onBannerAdClicked() {
                L.log(OooO0O0_2.OooO00o(-261575775829L));
                if (activity.isDestroyed()) {
                    L.log(activity.getClass().getName() + OooO0O0_2.OooO00o(-266917135189L));
                    return;
                }
                // Every click is recorded and reported. This listener sends no show report, so
                // onAdShow is never called for this platform.
                FrequencyController.recordClick();
                StatisticsReporter.saveEventBasic(activity, senseName, OooO0O0_2.OooO00o(-33909799893077L), PlatformName.getName(adsStatus.name), PlatformType.getName(adsStatus.type), adid);
                if (request.getAdsCallback() != null) {
                    request.getAdsCallback().onAdClicked(adsStatus, senseName, adid);
                }
            }

            /**
             * Invoked only for screen sized banners when user presses the banner.
             */
            @Override
            public void onBannerAdScreenPresented() {
                L.log(OooO0O0_2.OooO00o(-444954447253L));
            }

            /**
             * Invoked only for screen sized banners when user exited the opened screen to the banner.
             */
            @Override
            public void onBannerAdScreenDismissed() {
                L.log(OooO0O0_2.OooO00o(-161958558037L));
            }

            /**
             * Invoked when the user leaves the app
             */
            @Override
            public void onBannerAdLeftApplication() {
            }
        });
        //添加广告收益回调监听器
        impressionDataListener = new ImpressionDataListener() {
        };
        // Registered with the SDK rather than with this layout, so onDestroy has to remove it
        // explicitly; the anonymous listener overrides no methods.
        IronSource.addImpressionDataListener(impressionDataListener);
        // adid is passed as the placement name; all outcomes come back through the BannerListener.
        IronSource.loadBanner(bannerLayout, adid);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // A failure to remove the listener is only printed, so destroyBanner still runs.
        if (impressionDataListener != null) {
            try {
                IronSource.removeImpressionDataListener(impressionDataListener);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Destroys whichever layout the last load created; a null layout is passed through
        // unchanged if load never got this far.
        IronSource.destroyBanner(bannerLayout);
    }
}
