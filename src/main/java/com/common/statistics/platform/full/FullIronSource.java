/*
 * Wraps the IronSource interstitial SDK behind the BaseFullUtils load/show/onDestroy contract.
 * load() posts initAndLoadAd to the UI thread. initAndLoadAd checks its inputs, sets the user id
 * and initializes the SDK for interstitials. It then registers a listener that forwards SDK events
 * to the request's ads callback, and either reports an already-ready ad, starts a load, or hands
 * the request back to loader.loadads when the placement is capped. show() acts only when the SDK
 * reports an interstitial ready, and onDestroy unregisters the impression listener created during
 * loading.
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
import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.impressionData.ImpressionDataListener;
import com.ironsource.mediationsdk.sdk.InterstitialListener;

import io.michaelrocks.paranoid.OooO0O0_2;

public class FullIronSource extends BaseFullUtils {
    /**
     * Set true only when the ready callback runs and reset to false just before the listener is
     * registered; nothing in this class reads it.
     */
    public boolean isLoaded;

    public FullIronSource(Activity activity, String adid, String senseName, AdsStatus adsStatus, Xdgat loader, AdsRequest request) {
        super(activity, adid, senseName, adsStatus, loader, request);
    }

    @Override
    public void load() {
        // load() returns at once; all SDK calls happen later on the UI thread through StatManager.
        StatManager.getInstance().postRunOnUiThread(() -> initAndLoadAd());
    }

    private void initAndLoadAd()
    {
        // With no statistics API the request is dropped: no callback fires and loader.loadads is
        // not called.
        if(StatManager.getInstance().getStatisticsApi()==null) return;
        // An empty ad id or a missing activity skips the SDK entirely and passes the same request
        // back to loader.loadads.
        if(TextUtils.isEmpty(adid))
        {
            L.log(OooO0O0_2.OooO00o(-45210103554069L));
            loader.loadads(request);
            return;
        }
        if(activity == null)
        {
            loader.loadads(request);
            return;
        }
        // The user id is the advertiser id read through the loader's context, set before init so
        // it applies to this session.
        IronSource.setUserId(IronSource.getAdvertiserId(loader.getContext()));
        // Init failures are only printed, so listener registration and the load below still run.
        try {
            if (StatManager.getInstance().getStatisticsApi() != null) {
                IronSource.init(activity, StatManager.getInstance().getStatisticsApi().getIronSourceAppKey(), IronSource.AD_UNIT.INTERSTITIAL);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        InterstitialListener listener = new InterstitialListener() {

            /**
             * Invoked when Interstitial Ad is ready to be shown after load function was called.
             */
            @Override
            public void onInterstitialAdReady() {
                L.log("FullIronSource onInterstitialAdLoad "+adid);
                isLoaded = true;
                // The ad can become ready after the activity or this wrapper is gone; then it is
                // released and no load callback is sent.
                if(activity.isDestroyed() || destroyed) {
                    onDestroy();
                    return;
                }
                if(request.getAdsCallback()!=null)
                {
                    request.getAdsCallback().onAdLoadWithAdid(FullIronSource.this,null,adsStatus,senseName,adid);
                }
            }
            /**
             * invoked when there is no Interstitial Ad Available after calling load function.
             *
             * @param ironSourceError - IronSourceError Object that represents the reason of load failure.
             */
            @Override
            public void onInterstitialAdLoadFailed(com.ironsource.mediationsdk.logger.IronSourceError ironSourceError)
            {
                L.log("FullIronSource onInterstitialAdLoadFailed "+ironSourceError.getErrorCode()+" | "+ironSourceError.getErrorMessage());
                // Load failure unregisters the impression listener before retrying through the
                // loader; a throwing loadads is caught so the SDK callback returns normally.
                onDestroy();
                try {
                    loader.loadads(request);
                } catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
            /**
             * Invoked when the Interstitial Ad Unit has opened, and user left the application screen.
             * This is the impression indication.
             */
            @Override
            public void onInterstitialAdOpened() {
                L.log("FullIronSource onInterstitialAdOpened");
                if(request.getAdsCallback()!=null)
                {
                    request.getAdsCallback().onAdShow(adsStatus,senseName,adid);
                }
            }

            /**
             * Invoked when the ad was shown successfully.
             */
            @Override
            public void onInterstitialAdShowSucceeded() {
                L.log("FullIronSource onInterstitialAdShowSucceeded");
            }

            /**
             * Invoked when the ad fails to show.
             *
             * @param ironSourceError - An object which represents the reason of showInterstitial failure.
             */
            @Override
            public void onInterstitialAdShowFailed(com.ironsource.mediationsdk.logger.IronSourceError ironSourceError) {
                // A failed show is reported as a close, so the caller sees the show attempt end
                // instead of waiting.
                L.log("FullIronSource onInterstitialAdShowFailed :" + ironSourceError.getErrorCode() + " / " + ironSourceError.getErrorMessage());
                if (request.getAdsCallback() != null) {
                    request.getAdsCallback().onAdClose(FullIronSource.this, adsStatus, senseName, adid);
                }
            }

            /*
             * Invoked when end user clicked on the interstitial ad
             */
            @Override
            public void onInterstitialAdClicked() {
                L.log("FullIronSource onInterstitialAdClicked");
                if(request.getAdsCallback()!=null)
                {
                    request.getAdsCallback().onAdClicked(adsStatus,senseName,adid);
                }
            }

            /*
             * Invoked when the ad closed and returned to the activity.
             */
            @Override
            public void onInterstitialAdClosed() {
                L.log("FullIronSource onInterstitialAdClosed");
                // Cleanup runs before the close callback, so the impression listener is already
                // removed when the caller reacts.
                onDestroy();
                if(request.getAdsCallback()!=null)
                {
                    request.getAdsCallback().onAdClose(FullIronSource.this,adsStatus,senseName,adid);
                }
            }
        };
        // Reset before the listener is installed, since the ready path below may call
        // onInterstitialAdReady synchronously.
        isLoaded = false;
        IronSource.setInterstitialListener(listener);
        // Kept in a field so onDestroy can remove this same listener object.
        impressionDataListener = new ImpressionDataListener() {
        };
        IronSource.addImpressionDataListener(impressionDataListener);
        L.log(OooO0O0_2.OooO00o(-45343247540245L) + IronSource.isInterstitialPlacementCapped(adid));
        // A capped placement is released and handed back to the loader. Otherwise an interstitial
        // that is already ready is reported at once by calling the listener directly, and only
        // when none is ready does a new load start.
        if(!IronSource.isInterstitialPlacementCapped(adid)) {
            if (IronSource.isInterstitialReady()) {
                listener.onInterstitialAdReady();
            } else {
                IronSource.loadInterstitial();
            }
        }else
        {
            onDestroy();
            try {
                loader.loadads(request);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (impressionDataListener != null){
            try {
                IronSource.removeImpressionDataListener(impressionDataListener);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Null until initAndLoadAd runs, so an onDestroy before loading skips the removal call.
     */
    public ImpressionDataListener impressionDataListener = null;

    @Override
    public void show() {
        // If nothing is ready, show() does nothing and no callback is fired.
        if (IronSource.isInterstitialReady()){
            // The ad id is passed as the placement name, matching the one checked for capping.
            IronSource.showInterstitial(adid);
        }
    }
}
