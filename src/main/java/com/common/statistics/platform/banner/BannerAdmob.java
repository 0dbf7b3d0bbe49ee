/*
 * Wraps a Google Mobile Ads AdView as a banner for the shared BaseBannerUtils flow. load posts
 * loadBannerAd to the UI thread, which builds the AdView, attaches a paid-event listener and an
 * AdListener, and starts the request. When the ad loads, the listener either re-adds a refreshed
 * view to its existing parent or hands the new view to the request's callback. The adShown flag is
 * read by both the failure and impression callbacks: it makes the show report fire once per
 * instance, and it keeps a banner that has already shown alive through later failed refreshes.
 * onDestroy destroys the AdView and nulls the field.
 */
package com.common.statistics.platform.banner;

import android.app.Activity;
import android.text.TextUtils;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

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
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;

import io.michaelrocks.paranoid.OooO0O0_2;

/**
 * Banner广告-Admob
 */
public class BannerAdmob extends BaseBannerUtils {
    /**
     * Set by loadBannerAd and cleared by onDestroy, so it is null before load runs, after a
     * destroy, and after a failed first load.
     */
    public AdView adView;
    /**
     * Becomes true on the first impression and never resets; it decides both whether the show
     * report is sent and whether a load failure destroys the view.
     */
    public boolean adShown;

    public BannerAdmob(Activity activity, String senseName, String adid, AdsStatus adsStatus, Xdgat loader, AdsRequest request) {
        super(activity, senseName, adid, adsStatus, loader, request);
    }

    @Override
    public void load() {
        // The view is created on the main thread, so the build is posted there; load returns at
        // once and every result arrives through the listener callbacks.
        StatManager.getInstance().postRunOnUiThread(this::loadBannerAd);
    }

    private void loadBannerAd() {
        // Without the statistics API the debug flag cannot be read and revenue cannot be reported,
        // so the load stops here without calling the loader.
        if (StatManager.getInstance().getStatisticsApi() == null) {
            return;
        }
        // In debug mode the field adid is overwritten with a fixed value, and every later callback
        // that reports adid uses that value.
        if (StatManager.getInstance().getStatisticsApi().isAdDebug()) {
            adid = OooO0O0_2.OooO00o(-33575037149205L);
        }
        // An empty id, including one still empty after the debug swap, passes the request straight
        // back to loader.loadads before any SDK work.
        if (TextUtils.isEmpty(adid)) {
            L.log(OooO0O0_2.OooO00o(-33733950939157L));
            loader.loadads(request);
            return;
        }
        // An initialization exception is only printed; the view is still built and loaded.
        try {
            MobileAds.initialize(loader.getContext());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Each call builds a fresh AdView on the loader's context, not on the activity passed to
        // the constructor.
        adView = new AdView(loader.getContext());
        adView.setAdUnitId(adid);
        // isBanner picks 320x50 BANNER, otherwise 300x250 MEDIUM_RECTANGLE.
        adView.setAdSize(isBanner() ? AdSize.BANNER : AdSize.MEDIUM_RECTANGLE);
        // Paid events go to the static reportAdRevenue, which forwards each AdValue to the
        // statistics API.
        adView.setOnPaidEventListener(BannerAdmob::reportAdRevenue);
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdOpened() {
                super.onAdOpened();
                L.log(OooO0O0_2.OooO00o(-7959852195861L));
            }

            @Override
            public void onAdClosed() {
                super.onAdClosed();
                L.log(OooO0O0_2.OooO00o(-8543967748117L));
                // The close is forwarded to the callback only while the activity is still alive.
                if (activity.isDestroyed()) {
                    L.log(activity.getClass().getName() + OooO0O0_2.OooO00o(-8711471472661L));
                    return;
                }
                if (request.getAdsCallback() != null) {
                    request.getAdsCallback().onAdClose(BannerAdmob.this, adsStatus, senseName, adid);
                }
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                L.log(OooO0O0_2.OooO00o(-7800938405909L));
                // If the activity or this wrapper was destroyed while the request was in flight,
                // the newly loaded view is released instead of placed.
                if (activity.isDestroyed() || destroyed) {
                    onDestroy();
                    L.log(OooO0O0_2.OooO00o(-7891132719125L));
                    return;
                }
                // On a refresh the view already sits in a parent: it is detached, then re-added
                // when that parent is attached to a window so the new creative shows in place. A
                // view with no parent, as on the first load, or with a detached parent, goes to
                // onAdLoadWithAdid for the caller to place.
                ViewGroup adInfoParentView = null;
                if (adView != null && adView.getParent() != null) {
                    adInfoParentView = (ViewGroup) adView.getParent();
                    adInfoParentView.removeView(adView);
                }
                if (adInfoParentView != null && adInfoParentView.isAttachedToWindow()) {
                    adInfoParentView.addView(adView);
                } else {
                    if (request.getAdsCallback() != null) {
                        request.getAdsCallback().onAdLoadWithAdid(BannerAdmob.this, adView, adsStatus, senseName, adid);
                    }
                }
            }

            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                super.onAdFailedToLoad(loadAdError);
                L.log(OooO0O0_2.OooO00o(-8196075397141L) + loadAdError.getMessage());
                // A failed refresh of a banner already shown keeps that banner. Otherwise
                // onDestroy clears adView before xdgat.loadads retries.
                if (!adShown) {
                    onDestroy();
                    try {
                        loader.loadads(request);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onAdImpression() {
                super.onAdImpression();
                L.log(OooO0O0_2.OooO00o(-8312039514133L));
                if (activity.isDestroyed()) {
                    L.log(activity.getClass().getName() + OooO0O0_2.OooO00o(-8316334481429L));
                    return;
                }
                // Refreshes can fire further impressions, but the show count, the saved event and
                // onAdShow fire only on the first one.
                if (!adShown) {
                    adShown = true;
                    FrequencyController.incrementShowCount();
                    StatisticsReporter.saveEventBasic(activity, senseName, OooO0O0_2.OooO00o(-8423708663829L), PlatformName.getName(adsStatus.name), PlatformType.getName(adsStatus.type), adid);
                    if (request.getAdsCallback() != null) {
                        request.getAdsCallback().onAdShow(adsStatus, senseName, adid);
                    }
                }
            }

            @Override
            public void onAdClicked() {
                super.onAdClicked();
                L.log(OooO0O0_2.OooO00o(-8681406701589L));
                if (activity.isDestroyed()) {
                    L.log(activity.getClass().getName() + OooO0O0_2.OooO00o(-8745831211029L));
                    return;
                }
                // Unlike impressions, every click is recorded and reported, with no once-only
                // guard.
                FrequencyController.recordClick();
                StatisticsReporter.saveEventBasic(activity, senseName, OooO0O0_2.OooO00o(-8303449579541L), PlatformName.getName(adsStatus.name), PlatformType.getName(adsStatus.type), adid);
                if (request.getAdsCallback() != null) {
                    request.getAdsCallback().onAdClicked(adsStatus, senseName, adid);
                }
            }
        });
        // A default AdRequest starts the load; all outcomes come back through the listener set
        // above.
        adView.loadAd(new AdRequest.Builder().build());
    }

    /**
     * 收益通知
     */
    public static void reportAdRevenue(AdValue value) {
        // Static and stateless, so one method reference serves every AdView.
        StatManager.getInstance().getStatisticsApi().onAdRevenueCall(value);
    }

    @Override
    public void onDestroy() {
        // The base cleanup runs first. The AdView is then destroyed and dropped, so onAdLoaded's
        // null check on adView sees null afterwards.
        super.onDestroy();
        if (adView != null) {
            adView.destroy();
        }
        adView = null;
    }
}
