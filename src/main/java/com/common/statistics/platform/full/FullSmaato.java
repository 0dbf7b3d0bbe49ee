/*
 * Loads and shows Smaato interstitial ads for the statistics ad framework, and hands the request
 * back to the loader when a load cannot go ahead or fails. load posts requestAd to the UI thread.
 * requestAd either returns a fresh cached instance from the static map, keyed by ad unit id, or
 * asks the SDK for a new ad. The SDK listener stores the ad, caches this instance and forwards
 * load, impression, click and close events to the request's callback. The map is shared by all
 * instances, and its entry for a unit is dropped on impression, on TTL expiry or when it is found
 * stale.
 */
package com.common.statistics.platform.full;

import android.app.Activity;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.common.statistics.Xdgat;
import com.common.statistics.api.StatManager;
import com.common.statistics.constant.PlatformName;
import com.common.statistics.constant.PlatformType;
import com.common.statistics.platform.base.BaseFullUtils;
import com.common.statistics.repository.beans.AdsStatus;
import com.common.statistics.utils.AdsRequest;
import com.common.statistics.utils.L;
import com.common.statistics.utils.StatisticsReporter;
import com.smaato.sdk.interstitial.EventListener;
import com.smaato.sdk.interstitial.Interstitial;
import com.smaato.sdk.interstitial.InterstitialAd;
import com.smaato.sdk.interstitial.InterstitialError;
import com.smaato.sdk.interstitial.InterstitialRequestError;

import io.michaelrocks.paranoid.OooO0O0_2;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class FullSmaato extends BaseFullUtils {

    /**
     * Set only in onAdLoaded; show presents it only while it is non-null and available for
     * presentation.
     */
    public InterstitialAd ad;
    /**
     * Holds at most one loaded instance per ad unit id, shared across every FullSmaato.
     */
    public static final Map<String, FullSmaato> instances = new HashMap<>();

    private void requestAd() {
        // Without the statistics API nothing is requested, and the loader is not told to try
        // elsewhere either.
        if (StatManager.getInstance().getStatisticsApi() == null) {
            return;
        }
        // With no unit id or no activity, the request goes straight back to the loader so it can
        // try another source.
        if (TextUtils.isEmpty(adid)) {
            L.log(OooO0O0_2.OooO00o(-46017557405717L));
            loader.loadads(request);
            return;
        }
        if (activity == null) {
            loader.loadads(request);
            return;
        }
        // Reuse a cached ad for this unit if it is younger than 30 minutes and still showable
        FullSmaato fullSmaato = instances.get(adid);
        if (fullSmaato != null) {
            // For example, an ad loaded 29 minutes ago (1,740,000 ms) passes this check, while one
            // loaded 31 minutes ago falls through and gets a fresh load.
            if (System.currentTimeMillis() - fullSmaato.loadTime < 1800000L) {
                if (fullSmaato.ad != null && fullSmaato.ad.isAvailableForPresentation()) {
                    // The cached instance takes over this caller's activity, scene, status, loader
                    // and request, so later show calls and SDK events reach the new caller; the
                    // callback receives the cached instance, not this one.
                    fullSmaato.activity = activity;
                    fullSmaato.senseName = senseName;
                    fullSmaato.adsStatus = adsStatus;
                    fullSmaato.loader = loader;
                    fullSmaato.request = request;
                    L.log(OooO0O0_2.OooO00o(-46064802045973L)
                            + new Date(fullSmaato.loadTime));
                    if (request.getAdsCallback() != null) {
                        request.getAdsCallback().onAdLoadWithAdid(fullSmaato, null, adsStatus, senseName, adid);
                    }
                    return;
                }
            }
            // Reached when the entry is too old, has no ad, or can no longer be presented.
            L.log(OooO0O0_2.OooO00o(-45639600283669L));
            instances.remove(adid);
        }
        try {
            Interstitial.loadAd(adid, new EventListener() {
                @Override
                public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                    L.log(OooO0O0_2.OooO00o(-47297457659925L));
                    ad = interstitialAd;
                    // Caching happens before the destroyed check, so the onDestroy below finds the
                    // entry and keeps the ad.
                    instances.put(adid, FullSmaato.this);
                    // If the caller's activity or this instance is already gone, no load callback
                    // is sent.
                    if (activity.isDestroyed() || destroyed) {
                        onDestroy();
                        L.log(OooO0O0_2.OooO00o(-47374767071253L));
                        return;
                    }
                    if (request.getAdsCallback() != null) {
                        request.getAdsCallback().onAdLoadWithAdid(FullSmaato.this, null, adsStatus, senseName, adid);
                    }
                }

                @Override
                public void onAdFailedToLoad(@NonNull InterstitialRequestError interstitialRequestError) {
                    L.log(OooO0O0_2.OooO00o(-47447781515285L)
                            + interstitialRequestError.getInterstitialError() + OooO0O0_2.OooO00o(-48139271249941L) + interstitialRequestError.getInterstitialError().name());
                    // Failure releases this instance and passes the same request to the loader;
                    // any exception from that retry is only printed.
                    onDestroy();
                    try {
                        loader.loadads(request);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onAdError(@NonNull InterstitialAd interstitialAd, @NonNull InterstitialError interstitialError) {
                    L.log(OooO0O0_2.OooO00o(-48160746086421L));
                }

                @Override
                public void onAdImpression(@NonNull InterstitialAd interstitialAd) {
                    L.log(OooO0O0_2.OooO00o(-47945997721621L));
                    StatisticsReporter.saveEventBasic(loader.getContext(), senseName, OooO0O0_2.OooO00o(-48023307132949L), PlatformName.getName(adsStatus.name), PlatformType.getName(adsStatus.type), adid);
                    if (request.getAdsCallback() != null) {
                        request.getAdsCallback().onAdShow(adsStatus, senseName, adid);
                    }
                    // Removing the entry after an impression stops requestAd from handing out an
                    // ad that has already been shown.
                    instances.remove(adid);
                }

                @Override
                public void onAdClicked(@NonNull InterstitialAd interstitialAd) {
                    // 广告点击
                    L.log(OooO0O0_2.OooO00o(-47868688310293L));
                    StatisticsReporter.saveEventBasic(loader.getContext(), senseName, OooO0O0_2.OooO00o(-47937407787029L),
                            PlatformName.getName(adsStatus.name), PlatformType.getName(adsStatus.type), adid);
                    if (request.getAdsCallback() != null) {
                        request.getAdsCallback().onAdClicked(adsStatus, senseName, adid);
                    }
                }

                @Override
                public void onAdClosed(@NonNull InterstitialAd interstitialAd) {
                    // 广告关闭
                    L.log(OooO0O0_2.OooO00o(-48246645432341L));
                    if (request.getAdsCallback() != null) {
                        // The close callback receives this listener's own instance, even when a
                        // cached instance had been handed out instead.
                        request.getAdsCallback().onAdClose(FullSmaato.this, adsStatus, senseName, adid);
                    }
                }

                @Override
                public void onAdTTLExpired(@NonNull InterstitialAd interstitialAd) {
                    // Expiry drops the cache entry so a later requestAd loads a new ad.
                    L.log(OooO0O0_2.OooO00o(-48031897067541L));
                    // 广告过期
                    instances.remove(adid);
                }

                @Override
                public void onAdOpened(@NonNull InterstitialAd interstitialAd) {
                    L.log(OooO0O0_2.OooO00o(-48238055497749L));
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The ad is cleared only when the map has no entry for this unit; while an entry exists,
        // as it does right after onAdLoaded, the ad is kept for a later show.
        if (instances.get(adid) == null) {
            ad = null;
        }
    }

    @Override
    public void show() {
        // Does nothing if no ad has loaded or the SDK reports it cannot be presented.
        if (ad != null && ad.isAvailableForPresentation()) {
            ad.showAd(activity);
        }
    }

    public FullSmaato(Activity activity, String senseName, String adid, AdsStatus adsStatus, Xdgat loader, AdsRequest request) {
        super(activity, senseName, adid, adsStatus, loader, request);
    }

    @Override
    public void load() {
        // load returns at once; requestAd runs later on the UI thread through the manager.
        StatManager.getInstance().postRunOnUiThread(this::requestAd);
    }
}
