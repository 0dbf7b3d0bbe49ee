/*
 * Loads and shows an AdMob interstitial and reports its clicks, impressions and revenue. load()
 * posts loadAd to the UI thread. loadAd picks the ad id, initializes MobileAds and starts an
 * asynchronous InterstitialAd.load. On success it attaches a full-screen callback, stores the ad
 * unless the activity or this object was destroyed meanwhile, and notifies the request's callback.
 * On failure it destroys this object and passes the request to loader.loadads. Click, dismissal
 * and show failure all clear interstitial, so each loaded ad can be shown at most once through
 * show().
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
import com.common.statistics.utils.FrequencyController;
import com.common.statistics.utils.L;
import com.common.statistics.utils.StatisticsReporter;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import io.michaelrocks.paranoid.OooO0O0_2;

public class FullAdmob extends BaseFullUtils {
    public InterstitialAd interstitial;
    public FullAdmob(Activity activity, String senseName, String adid, AdsStatus adsStatus, Xdgat loader, AdsRequest request){
        super(activity, senseName, adid, adsStatus, loader, request);
    }

    @Override
    public void load(){
        StatManager.getInstance().postRunOnUiThread(this::loadAd);
    }

    private void loadAd() {
        // With no statistics API nothing happens, and no fallback is made.
        if(StatManager.getInstance().getStatisticsApi()==null){
            return;
        }
        // In debug mode the configured id is overwritten by a fixed value. The field keeps that
        // value, so later logs, events and callbacks report it too.
        if(StatManager.getInstance().getStatisticsApi().isAdDebug()){
            adid = OooO0O0_2.OooO00o(-47258802954261L);
        }
        if(TextUtils.isEmpty(adid)){
            L.log(OooO0O0_2.OooO00o(-46799241453589L));
            loader.loadads(request);
            return;
        }
        // An initialization failure is only printed, and the load below still runs.
        try {
            MobileAds.initialize(loader.getContext());
        }catch (Exception e){
            e.printStackTrace();
        }
        L.log(OooO0O0_2.OooO00o(-46971040145429L) + adid);
        AdRequest adRequest = new AdRequest.Builder().build();

        // Returns at once. The outcome arrives later on one of the two InterstitialAdLoadCallback
        // methods.
        InterstitialAd.load(
                loader.getContext(),
                adid,
                adRequest,
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(@NonNull final InterstitialAd ad) {
                        super.onAdLoaded(ad);
                        // The content callback is attached before the destroyed check, so an ad
                        // that is dropped below still carries it but is never shown.
                        ad.setFullScreenContentCallback(new FullScreenContentCallback(){

                            @Override
                            public void onAdClicked() {
                                super.onAdClicked();
                                L.log(OooO0O0_2.OooO00o(-50763496267797L));
                                // A click is counted by the frequency controller and saved as an
                                // event. It also clears interstitial, so a show() after a click
                                // does nothing.
                                FrequencyController.recordClick();
                                StatisticsReporter.saveEventBasic(activity,
                                        senseName,
                                        OooO0O0_2.OooO00o(-50819330842645L),
                                        PlatformName.getName(adsStatus.name),
                                        PlatformType.getName(adsStatus.type),
                                        adid
                                );
                                interstitial = null;
                                if (request.getAdsCallback() != null) {
                                    request.getAdsCallback().onAdClicked(adsStatus, senseName, adid);
                                }
                            }

                            @Override
                            public void onAdDismissedFullScreenContent() {
                                super.onAdDismissedFullScreenContent();
                                L.log(OooO0O0_2.OooO00o(-51485050773525L));
                                interstitial = null;
                                if (request.getAdsCallback() != null) {
                                    request.getAdsCallback().onAdClose(FullAdmob.this, adsStatus, senseName, adid);
                                }
                            }

                            @Override
                            public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
                                super.onAdFailedToShowFullScreenContent(adError);
                                // A failed show drops the ad and ends like a close; the loader
                                // is not asked again.
                                interstitial = null;
                                if (request.getAdsCallback() != null) {
                                    request.getAdsCallback().onAdClose(FullAdmob.this, adsStatus, senseName, adid);
                                }
                            }

                            @Override
                            public void onAdImpression() {
                                super.onAdImpression();
                                L.log(OooO0O0_2.OooO00o(-51180108095509L));
                                // The impression, not onAdShowedFullScreenContent, is what
                                // increments the channel count, saves the event and fires
                                // onAdShow; the showed callback only logs.
                                FrequencyController.incrementChannelBCount();
                                StatisticsReporter.saveEventBasic(activity,
                                        senseName,
                                        OooO0O0_2.OooO00o(-51261712474133L),
                                        PlatformName.getName(adsStatus.name),
                                        PlatformType.getName(adsStatus.type),
                                        adid
                                );
                                if (request.getAdsCallback() != null) {
                                    request.getAdsCallback().onAdShow(adsStatus, senseName, adid);
                                }
                            }

                            @Override
                            public void onAdShowedFullScreenContent() {
                                super.onAdShowedFullScreenContent();
                                L.log(OooO0O0_2.OooO00o(-50827920777237L));

                            }

                        });
                        // If the activity or this loader was destroyed while loading, the ad is
                        // discarded with neither a callback nor a fallback. activity must be
                        // non-null at this point, or this throws.
                        if(activity.isDestroyed()||isDestroy()){
                            onDestroy();
                            L.log(OooO0O0_2.OooO00o(-42186446577685L));
                            return;
                        }
                        // The ad is stored before the callback runs, so the callback can call
                        // show() straight away.
                        interstitial = ad;
                        L.log(OooO0O0_2.OooO00o(-42246576119829L));
                        if(request.getAdsCallback()!=null) {
                            request.getAdsCallback().onAdLoadWithAdid(FullAdmob.this, null, adsStatus, senseName, adid);
                        }
                        // Registered after the load callback. getStatisticsApi() is read again
                        // each time revenue is paid.
                        interstitial.setOnPaidEventListener(adValue -> {
                            StatManager.getInstance().getStatisticsApi().onAdRevenueCall(adValue);
                        });
                    }

                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                        super.onAdFailedToLoad(loadAdError);
                        L.log(OooO0O0_2.OooO00o(-42328180498453L) + loadAdError.getMessage());
                        // Clears the ad and marks this object destroyed before falling back. An
                        // exception from the loader is printed and swallowed.
                        interstitial = null;
                        onDestroy();
                        try {
                            loader.loadads(request);
                        }catch (Exception e){e.printStackTrace();}
                    }

                }
        );
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        interstitial = null;
    }

    @Override
    public void show(){
        // A no-op once a click, dismissal or show failure has cleared the ad.
        if(interstitial!=null){
            interstitial.show(activity);
        }
    }
}
