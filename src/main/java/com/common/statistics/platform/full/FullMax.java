/*
 * Wraps AppLovin MAX interstitials and keeps loaded wrappers in a static map keyed by ad id. A
 * later request for the same unit can reuse a cached ad that is still ready and younger than
 * thirty minutes. load() posts initAndLoadAd to the UI thread, which checks its inputs, starts the
 * SDK and consults the cache. If no cached ad is usable, it creates a MaxInterstitialAd whose
 * listener forwards events to the request callback and reports revenue. An entry is added on load
 * and removed on display, hide or display failure, and onDestroy keeps the ad object alive while
 * its unit is still cached.
 */
package com.common.statistics.platform.full;

import android.app.Activity;
import android.text.TextUtils;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxInterstitialAd;
import com.applovin.sdk.AppLovinSdk;
import com.common.statistics.Xdgat;
import com.common.statistics.api.StatManager;
import com.common.statistics.constant.PlatformName;
import com.common.statistics.constant.PlatformType;
import com.common.statistics.platform.base.BaseFullUtils;
import com.common.statistics.repository.beans.AdsStatus;
import com.common.statistics.utils.AdsRequest;
import com.common.statistics.utils.L;
import com.common.statistics.utils.StatisticsReporter;

import io.michaelrocks.paranoid.OooO0O0_2;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class FullMax extends BaseFullUtils {

    public MaxInterstitialAd interstitialAd;
    /**
     * Static, so it is shared by every FullMax; the key is the ad id and the value is the wrapper
     * that owns the loaded ad.
     */
    public static final Map<String,FullMax> instances = new HashMap<>();
    public FullMax(Activity activity, String adid, String senseName, AdsStatus adsStatus, Xdgat loader, AdsRequest request) {
        super(activity, adid, senseName, adsStatus, loader, request);
    }
    /**
     * Installed as the revenue listener on each ad, forwarding the MaxAd to the statistics API.
     */
    public static void reportRevenue(MaxAd ad)
    {
        StatManager.getInstance().getStatisticsApi().onAdRevenueCall(ad);
    }
    @Override
    public void load() {
        StatManager.getInstance().postRunOnUiThread(() -> initAndLoadAd());
    }
    @Override
    public void show() {
        // The placement string is the activity's simple class name, or none when no activity is
        // held; show() does nothing if the ad is missing or not ready.
        if(interstitialAd!=null&&interstitialAd.isReady()) {
            try {
                if(activity!=null){
                    interstitialAd.showAd(activity.getClass().getSimpleName());
                }else {
                    interstitialAd.showAd();
                }
            }catch (Exception e)
            {
                // Exceptions from showAd are only printed; no close or failure callback follows.
                e.printStackTrace();
            }
        }
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // The lookup is by ad id and does not check that the entry is this instance. While any
        // entry exists for this unit the ad is kept so the cached wrapper can still show it.
        if(instances.get(adid)==null) {
            if (interstitialAd != null) {
                interstitialAd.destroy();
                interstitialAd = null;
            }
        }
    }
    private void initAndLoadAd()
    {
        if(StatManager.getInstance().getStatisticsApi()==null) return;
        if(TextUtils.isEmpty(adid))
        {
            L.log(OooO0O0_2.OooO00o(-44303865454613L));
            loader.loadads(request);
            return;
        }
        if(activity == null)
        {
            loader.loadads(request);
            return;
        }
        try {
            // The init callback is empty and loading does not wait for it; exceptions here are
            // printed and loading continues.
            AppLovinSdk.getInstance(loader.getContext()).setMediationProvider(OooO0O0_2.OooO00o(-44329635258389L));
            AppLovinSdk.initializeSdk(loader.getContext(), configuration ->
            {
                // Nothing to do once the SDK is initialized
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
        FullMax full = instances.get(adid);
        if(full!=null)
        {
            // 3600000/2 is 1,800,000 ms, or 30 minutes. An entry loaded 20 minutes ago whose ad
            // reports ready is reused; one loaded 40 minutes ago, or not ready, is dropped.
            if(System.currentTimeMillis()-full.loadTime<3600000/2&&full.interstitialAd!=null&&full.interstitialAd.isReady())
            {
                // The cached wrapper's listener reads its own fields at callback time, so
                // rebinding them here routes its show, click and close events to the new request.
                full.activity = this.activity;
                full.senseName = this.senseName;
                full.adsStatus = this.adsStatus;
                full.loader = this.loader;
                full.request = this.request;
                L.log(OooO0O0_2.OooO00o(-44346815127573L) +new Date(full.loadTime));
                if(this.request.getAdsCallback()!=null)
                {
                    // The cached wrapper, not this one, is reported as loaded; this instance never
                    // creates an ad on this path.
                    this.request.getAdsCallback().onAdLoadWithAdid(full,null,adsStatus,senseName,adid);
                }
                return;
            }
            L.log(OooO0O0_2.OooO00o(-44467074211861L));
            // A stale or not-ready entry is dropped and its ad destroyed before a fresh load.
            if(full.interstitialAd!=null)
            {
                full.interstitialAd.destroy();
                full.interstitialAd = null;
            }
            instances.remove(adid);
        }
        try {
            // Each fresh load gets its own MaxInterstitialAd owned by this instance.
            interstitialAd = new MaxInterstitialAd(adid, activity);
            MaxAdListener listener = new MaxAdListener() {

                // MAX Ad Listener

                @Override
                public void onAdLoaded(final MaxAd maxAd)
                {
                    L.log(OooO0O0_2.OooO00o(-43401922322453L) + maxAd.toString());
                    // The entry is stored before the destroyed check. onDestroy then finds it and
                    // keeps the ad, so a load that finishes after the caller is gone can still be
                    // reused by the next request.
                    instances.put(adid,FullMax.this);
                    if(activity.isDestroyed() || destroyed) {
                        onDestroy();
                        L.log(OooO0O0_2.OooO00o(-42920885985301L));
                        return;
                    }
                    if(request.getAdsCallback()!=null)
                    {
                        request.getAdsCallback().onAdLoadWithAdid(FullMax.this,null,adsStatus,senseName,adid);
                    }
                }

                @Override
                public void onAdLoadFailed(final String adUnitIdd, final MaxError error)
                {
                    L.log(OooO0O0_2.OooO00o(-43766994542613L) + (error != null ? error.getMessage() : null));
                    // The failed ad is destroyed directly because onDestroy would skip it if
                    // another wrapper is still cached under this ad id.
                    if(interstitialAd!=null)
                    {
                        interstitialAd.destroy();
                        interstitialAd = null;
                    }
                    onDestroy();
                    try {
                        loader.loadads(request);
                    } catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onAdDisplayed(final MaxAd maxAd)
                {
                    L.log(OooO0O0_2.OooO00o(-42903706116117L) + maxAd.toString());
                    StatisticsReporter.saveEventBasic(loader.getContext(),senseName,OooO0O0_2.OooO00o(-42972425592853L),PlatformName.getName(adsStatus.name)+ OooO0O0_2.OooO00o(-42981015527445L) +maxAd.getNetworkName(),PlatformType.getName(adsStatus.type),adid);
                    if(request.getAdsCallback()!=null)
                    {
                        request.getAdsCallback().onAdShow(adsStatus,senseName,adid);
                    }
                    // Removed once displayed, so a shown ad is never handed to a later request.
                    instances.remove(adid);
                }
                @Override
                public void onAdHidden(final MaxAd maxAd)
                {
                    L.log(OooO0O0_2.OooO00o(-43058324938773L));
                    // The ad is destroyed before the close callback, and the cache entry is
                    // removed afterward.
                    if(interstitialAd!=null)
                    {
                        interstitialAd.destroy();
                        interstitialAd = null;
                    }
                    if(request.getAdsCallback()!=null)
                    {
                        request.getAdsCallback().onAdClose(FullMax.this,adsStatus,senseName,adid);
                    }
                    instances.remove(adid);
                }
                @Override
                public void onAdClicked(final MaxAd maxAd)
                {
                    L.log(OooO0O0_2.OooO00o(-43139929317397L) + maxAd.toString());
                    StatisticsReporter.saveEventBasic(loader.getContext(),senseName,OooO0O0_2.OooO00o(-43749814673429L),PlatformName.getName(adsStatus.name)+ OooO0O0_2.OooO00o(-43758404608021L) +maxAd.getNetworkName(),PlatformType.getName(adsStatus.type),adid);
                    if(request.getAdsCallback()!=null)
                    {
                        request.getAdsCallback().onAdClicked(adsStatus,senseName,adid);
                    }
                }
                @Override
                public void onAdDisplayFailed(final MaxAd maxAd, final MaxError error)
                {
                    L.log(OooO0O0_2.OooO00o(-43835714019349L) + error.getMessage());
                    // The entry is removed before the ad is destroyed, and the failure is reported
                    // to the caller as a close.
                    instances.remove(adid);
                    if(interstitialAd!=null)
                    {
                        interstitialAd.destroy();
                        interstitialAd = null;
                    }
                    if(request.getAdsCallback()!=null)
                    {
                        request.getAdsCallback().onAdClose(FullMax.this,adsStatus,senseName,adid);
                    }
                }
            };
            // The revenue listener and event listener are attached before loadAd so no early
            // callback is missed.
            interstitialAd.setRevenueListener(ad -> reportRevenue(ad));
            interstitialAd.setListener(listener);
            // Load the first ad
            try {
                interstitialAd.loadAd();
            } catch (Exception e)
            {
                // A synchronous loadAd exception is routed through onAdLoadFailed with a null
                // error, which that method's log line allows for, so the loader fallback still
                // runs.
                listener.onAdLoadFailed(adid,null);
                e.printStackTrace();
            }
        } catch (Exception e) {
            // An exception while building the ad or listener ends the attempt with no callback and
            // no fallback.
            e.printStackTrace();
        }
    }
}
