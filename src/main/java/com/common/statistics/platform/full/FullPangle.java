/*
 * Wraps Pangle interstitials and caches loaded wrappers per ad id in a static map so a request
 * within thirty minutes can reuse one. load() posts initAndLoadAd to the UI thread. If the SDK is
 * already initialized, it checks the cache and then loads; otherwise it initializes the SDK with
 * settings from the statistics API and loads in the success callback. A loaded wrapper stores its
 * ad, registers itself in the map and attaches an interaction listener that forwards show, click
 * and dismiss to the request callback. onDestroy keeps the ad reference while the ad id still has
 * a cache entry.
 */
package com.common.statistics.platform.full;

import android.app.Activity;
import android.text.TextUtils;

import com.bytedance.sdk.openadsdk.api.init.PAGConfig;
import com.bytedance.sdk.openadsdk.api.init.PAGSdk;
import com.bytedance.sdk.openadsdk.api.interstitial.PAGInterstitialAd;
import com.bytedance.sdk.openadsdk.api.interstitial.PAGInterstitialAdInteractionListener;
import com.bytedance.sdk.openadsdk.api.interstitial.PAGInterstitialAdLoadListener;
import com.bytedance.sdk.openadsdk.api.interstitial.PAGInterstitialRequest;
import com.common.statistics.Xdgat;
import com.common.statistics.api.StatManager;
import com.common.statistics.platform.base.BaseFullUtils;
import com.common.statistics.repository.beans.AdsStatus;
import com.common.statistics.utils.AdsRequest;
import com.common.statistics.utils.L;

import io.michaelrocks.paranoid.OooO0O0_2;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class FullPangle extends BaseFullUtils {
    public FullPangle(Activity activity, String adid, String senseName, AdsStatus adsStatus, Xdgat loader, AdsRequest request) {
        super(activity, adid, senseName, adsStatus, loader, request);
    }

    @Override
    public void load() {
        // load() returns at once; all SDK work happens later on the UI thread.
        StatManager.getInstance().postRunOnUiThread(() -> initAndLoadAd());
    }

    /**
     * Set when a load succeeds, cleared on dismiss, and cleared by onDestroy only when no cache
     * entry exists for this ad id.
     */
    public PAGInterstitialAd interstitialAd;


    private void initAndLoadAd() {
        // With no statistics API the request is dropped without a callback or a fallback.
        if(StatManager.getInstance().getStatisticsApi()==null) return;
        // An empty ad id or missing activity passes the request straight back to loader.loadads.
        if(TextUtils.isEmpty(adid))
        {
            L.log(OooO0O0_2.OooO00o(-45729794596885L));
            loader.loadads(request);
            return;
        }
        if(activity == null)
        {
            loader.loadads(request);
            return;
        }
        // One request object serves both the direct load and the load after init.
        final PAGInterstitialRequest pagRequest = new PAGInterstitialRequest();
        try {
            // The config is built on every call but used only when the SDK still needs
            // initializing.
            PAGConfig pagConfig = new PAGConfig.Builder()
                    .appId(StatManager.getInstance().getStatisticsApi().getPangleAppId())
                    .appIcon(StatManager.getInstance().getStatisticsApi().getAppIcon())
                    .debugLog(StatManager.getInstance().getStatisticsApi().isDebug())
                    .build();
            if (PAGSdk.isInitSuccess()) {
                // The cache is consulted only on this already-initialized path; the init path
                // below always loads fresh.
                FullPangle full = instances.get(adid);
                if (full != null) {
                    // 3600000/2 is 1,800,000 ms. An entry loaded 10 minutes ago with a non-null ad
                    // is reused, and no readiness query is made to the SDK; an entry older than 30
                    // minutes, or one with a null ad, is dropped.
                    if (System.currentTimeMillis() - full.loadTime < 3600000 / 2 && full.interstitialAd != null) {
                        // Rebinding the cached wrapper's fields makes its interaction listener,
                        // which reads them at callback time, report to this new request.
                        full.activity = this.activity;
                        full.senseName = this.senseName;
                        full.adsStatus = this.adsStatus;
                        full.loader = this.loader;
                        full.request = this.request;
                        L.log(OooO0O0_2.OooO00o(-45897298321429L) + new Date(full.loadTime));
                        if (this.request.getAdsCallback() != null) {
                            this.request.getAdsCallback().onAdLoadWithAdid(full, null, adsStatus, senseName, adid);
                        }
                        return;
                    }
                    L.log(OooO0O0_2.OooO00o(-50986834567189L));
                    // The stale entry is removed before a fresh load replaces it.
                    instances.remove(adid);
                }
                PAGInterstitialAd.loadAd(adid, pagRequest, new PAGInterstitialAdLoadListener() {
                    @Override
                    public void onAdLoaded(PAGInterstitialAd interstitialAd2) {
                        L.log("FullPangle onAdLoaded");
                        interstitialAd = interstitialAd2;
                        // Caching happens before the destroyed check, so onDestroy below finds the
                        // entry and keeps the ad for reuse.
                        instances.put(adid, FullPangle.this);
                        // Interaction callbacks are attached before the destroyed check, so a
                        // cached ad reports to the request that reuses this instance.
                        interstitialAd.setAdInteractionListener(new PAGInterstitialAdInteractionListener() {
                            @Override
                            public void onAdShowed() {
                                L.log("FullPangle onAdShowed");
                                if (request.getAdsCallback() != null) {
                                    request.getAdsCallback().onAdShow(adsStatus, senseName, adid);
                                }
                            }

                            @Override
                            public void onAdClicked() {
                                L.log("FullPangle onAdClicked");
                                if (request.getAdsCallback() != null) {
                                    request.getAdsCallback().onAdClicked(adsStatus, senseName, adid);
                                }
                            }

                            @Override
                            public void onAdDismissed() {
                                L.log("FullPangle onAdDismissed");
                                if (interstitialAd != null) {
                                    // The entry in instances is left in place with a null ad. The
                                    // next request for this ad id finds it, fails the non-null
                                    // test and removes it.
                                    interstitialAd = null;
                                }
                                onDestroy();
                                if (request.getAdsCallback() != null) {
                                    request.getAdsCallback().onAdClose(FullPangle.this, adsStatus, senseName, adid);
                                }
                            }

                        });
                        // A load that finishes after the activity or this wrapper is gone stays
                        // cached but sends no load callback.
                        if (activity.isDestroyed() || destroyed) {
                            onDestroy();
                            return;
                        }
                        if (request.getAdsCallback() != null) {
                            request.getAdsCallback().onAdLoadWithAdid(FullPangle.this, null, adsStatus, senseName, adid);
                        }
                    }

                    @Override
                    public void onError(int i, String s) {
                        L.log("FullPangle onError (" + i + " / " + s + ")");
                        // The failure path releases this wrapper and retries through the loader,
                        // and a throwing loadads is caught.
                        onDestroy();
                        try {
                            loader.loadads(request);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            } else {
                // This path initializes the SDK and then loads, with the same handling as the
                // direct load above.
                PAGSdk.init(loader.getContext(), pagConfig, new PAGSdk.PAGInitCallback() {
                    @Override
                    public void success() {
                        L.log("Pangle: success!");
                        PAGInterstitialAd.loadAd(adid, pagRequest, new PAGInterstitialAdLoadListener() {
                            @Override
                            public void onAdLoaded(PAGInterstitialAd interstitialAd2) {
                                L.log("FullPangle onAdLoaded");
                                interstitialAd = interstitialAd2;
                                instances.put(adid, FullPangle.this);
                                interstitialAd.setAdInteractionListener(new PAGInterstitialAdInteractionListener() {
                                    @Override
                                    public void onAdShowed() {
                                        L.log("FullPangle onAdShowed");
                                        if (request.getAdsCallback() != null) {
                                            request.getAdsCallback().onAdShow(adsStatus, senseName, adid);
                                        }
                                    }

                                    @Override
                                    public void onAdClicked() {
                                        L.log("FullPangle onAdClicked");
                                        if (request.getAdsCallback() != null) {
                                            request.getAdsCallback().onAdClicked(adsStatus, senseName, adid);
                                        }
                                    }

                                    @Override
                                    public void onAdDismissed() {
                                        L.log("FullPangle onAdDismissed");
                                        if (interstitialAd != null) {
                                            interstitialAd = null;
                                        }
                                        onDestroy();
                                        if (request.getAdsCallback() != null) {
                                            request.getAdsCallback().onAdClose(FullPangle.this, adsStatus, senseName, adid);
                                        }
                                    }

                                });
                                if (activity.isDestroyed() || destroyed) {
                                    onDestroy();
                                    return;
                                }
                                if (request.getAdsCallback() != null) {
                                    request.getAdsCallback().onAdLoadWithAdid(FullPangle.this, null, adsStatus, senseName, adid);
                                }
                            }

                            @Override
                            public void onError(int i, String s) {
                                L.log("FullPangle onError (" + i + " / " + s + ")");
                                onDestroy();
                                try {
                                    loader.loadads(request);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                    }

                    @Override
                    public void fail(int code, String msg) {
                        // An init failure goes straight to the loader fallback, since nothing was
                        // created to release.
                        L.log("Pangle: fail code:" + code + " msg:" + msg);
                        try {
                            loader.loadads(request);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        } catch (Exception e) {
            // Exceptions while building the config or starting a load are printed only; no
            // callback or fallback follows.
            e.printStackTrace();
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // While any wrapper is cached under this ad id the ad reference is kept, so a cached ad
        // survives its caller's teardown.
        if(instances.get(adid)==null)
        {
            interstitialAd = null;
        }
    }

    @Override
    public void show() {
        // Showing needs only a non-null ad and passes the held activity; no readiness check is
        // made.
        if(interstitialAd!=null) {
            interstitialAd.show(activity);
        }
    }

    /**
     * Static and keyed by ad id; in this class an entry is removed only by the stale-entry path in
     * initAndLoadAd, not by show or dismiss.
     */
    public static final Map<String,FullPangle> instances = new HashMap<>();
}
