/*
 * Loads and shows InMobi interstitials, keeping a per-ad-id cache that all instances share,
 * together with the base-class timeout. loadAd reuses a cached instance loaded less than 30
 * minutes ago. Otherwise it creates a new InMobiInterstitial, starts the timeout and loads; on
 * success this object is put into instances with its loadTime. If the SDK is not initialized,
 * loadAd initializes it first and retries load() on success. Load callbacks cancel the timeout and
 * ignore results that arrive after the timeout has already handed the request to the loader.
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
import com.inmobi.ads.AdMetaInfo;
import com.inmobi.ads.InMobiAdRequestStatus;
import com.inmobi.ads.InMobiInterstitial;
import com.inmobi.ads.listeners.InterstitialAdEventListener;
import com.inmobi.sdk.InMobiSdk;
import com.inmobi.sdk.SdkInitializationListener;

import io.michaelrocks.paranoid.OooO0O0_2;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class FullInmobi extends BaseFullUtils {
    public InMobiInterstitial interstitial;

    /**
     * Static and keyed by ad id, so it holds one instance per id. A successful load overwrites the
     * entry, and a stale entry is removed when found. loadAd runs on the UI thread via
     * postRunOnUiThread.
     */
    public static final Map<String, FullInmobi> instances = new HashMap<>();
    public FullInmobi(Activity activity, String senseName, String adid, AdsStatus adsStatus, Xdgat loader, AdsRequest request){
        super(activity, senseName, adid, adsStatus, loader, request);
    }

    @Override
    public void load(){
        StatManager.getInstance().postRunOnUiThread(this::loadAd);
    }

    private void loadAd() {

        if(StatManager.getInstance().getStatisticsApi()==null){
            return;
        }

        if(TextUtils.isEmpty(adid)){
            L.log(OooO0O0_2.OooO00o(-42719022522389L));
            loader.loadads(request);
            return;
        }

        if(activity==null){
            loader.loadads(request);
            return;
        }

        try {
            if (InMobiSdk.isSDKInitialized()) {
                // A cached interstitial for the same ad id is reused for 30 minutes.
                final long expirationTime = 30 * 60 * 1000L;
                FullInmobi instance = instances.get(adid);
                if (instance != null) {
                    // Example: an ad loaded 10 minutes ago gives timeDiff 600000, which is below
                    // 1800000, so it is reused. At 40 minutes the entry is removed and a fresh
                    // load starts.
                    final long timeDiff = System.currentTimeMillis() - instance.loadTime;
                    if (timeDiff < expirationTime && instance.interstitial != null) {
                        // The cached instance is rebound to this caller's activity, status, loader
                        // and request. Its listener reads its own fields, so later show, click and
                        // close events reach the new request's callback. The callback receives the
                        // cached instance, not this object.
                        instance.activity = activity;
                        instance.senseName = senseName;
                        instance.adsStatus = adsStatus;
                        instance.loader = loader;
                        instance.request = request;
                        L.log(OooO0O0_2.OooO00o(-42766267162645L) + new Date(instance.loadTime));
                        if (request.getAdsCallback() != null) {
                            request.getAdsCallback().onAdLoadWithAdid(
                                    instance,
                                    null,
                                    adsStatus, senseName, adid);

                        }
                        return;
                    }else{
                        // Also reached when the entry is still fresh but its interstitial was
                        // cleared by a click or dismissal.
                        L.log(OooO0O0_2.OooO00o(-42341065400341L));
                        instances.remove(adid);
                    }
                }
                // Long.parseLong throws on a non-numeric adid. The outer catch only prints that,
                // so neither the callback nor the loader is called.
                interstitial = new InMobiInterstitial(loader.getContext(),
                        Long.parseLong(adid),
                        new InterstitialAdEventListener() {
                            @Override
                            public void onAdLoadSucceeded(InMobiInterstitial inMobiInterstitial, AdMetaInfo adMetaInfo) {
                                super.onAdLoadSucceeded(inMobiInterstitial, adMetaInfo);
                                // The timeout is cancelled first so its fallback cannot fire after
                                // this point. If it already fired, loadingStarted is true and the
                                // result is dropped, because the loader owns the request.
                                cancelTimeout();
                                if(loadingStarted){
                                    return;
                                }
                                if(timedOut){
                                    return;
                                }
                                // loadTime is set before caching, so the 30-minute reuse check
                                // measures from this load.
                                loadTime = System.currentTimeMillis();
                                instances.put(adid, FullInmobi.this);
                                if (request.getAdsCallback() != null) {
                                    request.getAdsCallback().onAdLoadWithAdid(
                                            FullInmobi.this,
                                            null,
                                            adsStatus, senseName, adid);
                                }
                            }

                            @Override
                            public void onAdLoadFailed(InMobiInterstitial inMobiInterstitial, InMobiAdRequestStatus inMobiAdRequestStatus) {
                                super.onAdLoadFailed(inMobiInterstitial, inMobiAdRequestStatus);
                                cancelTimeout();
                                if(loadingStarted){
                                    return;
                                }
                                if(timedOut){
                                    return;
                                }
                                // onDestroy also cancels the timeout. The request then goes to the
                                // loader exactly once from this path.
                                interstitial = null;
                                onDestroy();
                                try {
                                    loader.loadads(request);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void onAdClicked(InMobiInterstitial inMobiInterstitial, Map<Object, Object> map) {
                                super.onAdClicked(inMobiInterstitial, map);
                                // Clearing the ad also affects the cached entry, because it is
                                // this same object. The next loadAd therefore fails the reuse
                                // check and reloads.
                                interstitial = null;
                                if (request.getAdsCallback() != null) {
                                    request.getAdsCallback().onAdClicked(adsStatus, senseName, adid);
                                }
                            }

                            @Override
                            public void onAdImpression(InMobiInterstitial inMobiInterstitial) {
                                super.onAdImpression(inMobiInterstitial);
                                if (request.getAdsCallback() != null) {
                                    request.getAdsCallback().onAdShow(adsStatus, senseName, adid);
                                }
                            }

                            @Override
                            public void onAdDismissed(InMobiInterstitial inMobiInterstitial) {
                                super.onAdDismissed(inMobiInterstitial);
                                interstitial = null;
                                if (request.getAdsCallback() != null) {
                                    request.getAdsCallback().onAdClose(FullInmobi.this, adsStatus, senseName, adid);
                                }
                            }
                        });
                // The timeout is started just before load(), so the 6000 ms window covers only the
                // network request.
                startTimeout();
                interstitial.load();

            }else{
                // When the SDK is not initialized, this branch starts initialization. On success the
                // load is retried; on failure the request is handed to the loader.
                JSONObject consent = new JSONObject();
                try {
                    // The consent values are fixed and sent unchanged on every initialization.
                    consent.put(OooO0O0_2.OooO00o(-42431259713557L), false);
                    consent.put(OooO0O0_2.OooO00o(-42590173503509L),OooO0O0_2.OooO00o(-42551518797845L));
                    consent.put(OooO0O0_2.OooO00o(-42560108732437L),OooO0O0_2.OooO00o(-43157109186581L));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                InMobiSdk.init(
                        loader.getContext(),
                        StatManager.getInstance().getStatisticsApi().getInmobiAppId(),
                        consent,
                        new SdkInitializationListener() {
                            @Override
                            public void onInitializationComplete(Error error) {
                                // On success, load() posts loadAd again, which now takes the
                                // initialized branch. No timeout covers the initialization itself.
                                if (error == null) {
                                    load();
                                } else {
                                    loader.loadads(request);
                                }
                            }
                        });
            }
        } catch (Exception e) {
            // Any other exception in this path is only printed. The loader is not asked, and the
            // callback is not called.
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // When any instance is cached under adid, the ad reference is kept, so a destroyed loader
        // still leaves its cached interstitial usable for reuse.
        if(instances.get(adid)==null){
            interstitial = null;
        }
        cancelTimeout();
    }

    @Override
    public void show(){
        // Shows only an ad that InMobi reports as ready; otherwise the call does nothing.
        if(interstitial!=null&&interstitial.isReady()){
            interstitial.show();
        }
    }
}
