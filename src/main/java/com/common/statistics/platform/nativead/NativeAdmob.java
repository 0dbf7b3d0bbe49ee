/*
 * Loads one AdMob native ad for a placement and turns its lifecycle events into calls on the
 * request's ads callback. load posts requestNativeAd to the UI thread through StatManager. That
 * method builds an AdLoader whose native-ad handler is onNativeAdLoaded and whose AdListener
 * reports impressions, clicks, close and failure. A successful load wraps the ad in a view from
 * AdViewFactory and passes it on through onAdLoadWithAdid. A failed load, or an empty adid, passes
 * the request back to loader.loadads. The loaded ad stays in nativeAd until onDestroy or a newer
 * load destroys it.
 */
package com.common.statistics.platform.nativead;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;

import com.common.statistics.Xdgat;
import com.common.statistics.api.StatManager;
import com.common.statistics.constant.PlatformName;
import com.common.statistics.constant.PlatformType;
import com.common.statistics.constant.TableName;
import com.common.statistics.platform.base.BaseNativeUtils;
import com.common.statistics.repository.beans.AdsStatus;
import com.common.statistics.utils.AdViewFactory;
import com.common.statistics.utils.AdsRequest;
import com.common.statistics.utils.L;
import com.common.statistics.utils.FrequencyController;
import com.common.statistics.utils.StatisticsReporter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdOptions;

import io.michaelrocks.paranoid.OooO0O0_2;

import java.util.Random;

public class NativeAdmob extends BaseNativeUtils {
    /**
     * Holds the ad now shown. onNativeAdLoaded destroys any earlier one before storing the new
     * one, and onDestroy clears it, so this instance keeps at most one ad alive.
     */
    public NativeAd nativeAd;

    public NativeAdmob(Activity activity, String senseName, String adid, AdsStatus adStatus, Xdgat loader, AdsRequest request) {
        super(activity, senseName, adid, adStatus, loader, request);
    }

    @Override
    public void load() {
        // The AdLoader is built and started on the UI thread, and load itself returns at once with
        // no result.
        StatManager.getInstance().postRunOnUiThread(this::requestNativeAd);
    }

    private void requestNativeAd() {
        // In ad debug mode, adid is overwritten with one of two fixed ids picked at random. Each
        // is picked half the time, since nextInt(100) gives 50 even and 50 odd values. The new
        // value stays in the field, so later events report it.
        if (StatManager.getInstance().getStatisticsApi() != null &&
                StatManager.getInstance().getStatisticsApi().isAdDebug()) {
            Random random = new Random();
            int randomInt = random.nextInt(100); // 随机生成一个0到99的随机数
            if (randomInt % 2 == 0) {
                adid = OooO0O0_2.OooO00o(-24585670598677L);
            } else {
                adid = OooO0O0_2.OooO00o(-24693044781077L);
            }
        }
        // With no id nothing is requested from AdMob. The request goes straight back to
        // loader.loadads and none of the listeners below are set up.
        if (TextUtils.isEmpty(adid)) {
            L.log(OooO0O0_2.OooO00o(-24370922233877L));
            loader.loadads(request);
            return;
        }
        try {
            // An initialization failure is only printed, and the ad request still goes ahead.
            MobileAds.initialize(loader.getContext());
        } catch (Exception e) {
            e.printStackTrace();
        }

        AdLoader.Builder builder = new AdLoader.Builder(loader.getContext(), adid);
        builder.forNativeAd(this::onNativeAdLoaded);

        VideoOptions videoOptions = new VideoOptions.Builder().setStartMuted(true).build();
        NativeAdOptions adOptions = new NativeAdOptions.Builder().setVideoOptions(videoOptions).build();

        builder.withNativeAdOptions(adOptions).withAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                L.log(OooO0O0_2.OooO00o(-21347265257493L));
            }

            @Override
            public void onAdImpression() {
                super.onAdImpression();
                L.log(OooO0O0_2.OooO00o(-20917768527893L));
                // The count is raised before the activity check, so it still grows when the event
                // report and onAdShow are skipped for a destroyed activity.
                FrequencyController.incrementChannelCCount();
                if (activity.isDestroyed()) {
                    L.log(activity.getClass().getName() + OooO0O0_2.OooO00o(-21076682317845L));
                    return;
                }
                StatisticsReporter.saveEventBasic(activity, senseName, OooO0O0_2.OooO00o(-21029437677589L), PlatformName.getName(adsStatus.name), PlatformType.getName(adsStatus.type), adid);
                if (request.getAdsCallback() != null) {
                    request.getAdsCallback().onAdShow(adsStatus, senseName, adid);
                }
            }

            @Override
            public void onAdClicked() {
                super.onAdClicked();
                L.log(OooO0O0_2.OooO00o(-21394509897749L));
                FrequencyController.recordClick();
                StatisticsReporter.saveEventBasic(activity, senseName, OooO0O0_2.OooO00o(-20909178593301L), PlatformName.getName(adsStatus.name), PlatformType.getName(adsStatus.type), adid);
                request.getAdsCallback().onAdClicked(adsStatus, senseName, adid);
                try {
                    // sendBroadcastIfNeeded runs on the main looper 2000 ms after the click, not
                    // inside this callback.
                    new Handler(Looper.getMainLooper()).postDelayed(() -> {
                        sendBroadcastIfNeeded();
                    }, 2000);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onAdClosed() {
                super.onAdClosed();
                L.log(OooO0O0_2.OooO00o(-20582761078805L));
                if (request.getAdsCallback() != null) {
                    request.getAdsCallback().onAdClose(NativeAdmob.this, adsStatus, senseName, adid);
                }
            }

            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                super.onAdFailedToLoad(loadAdError);
                L.log(OooO0O0_2.OooO00o(-20428142256149L) + loadAdError.getMessage());
                // The failed instance releases any held ad before the request is passed back. An
                // exception from loadads is printed, so the listener returns normally.
                onDestroy();
                try {
                    loader.loadads(request);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();
                L.log(OooO0O0_2.OooO00o(-21179761532949L));
            }

            private void sendBroadcastIfNeeded() {
                // At most one broadcast is sent. The check with 1 wins over the check with 3, and
                // a placement matching neither sends nothing.
                if (TableName.checkTable(senseName, 1)) {
                    loader.getContext().sendBroadcast(new Intent(OooO0O0_2.OooO00o(-21038027612181L)));
                } else if (TableName.checkTable(senseName, 3)) {
                    loader.getContext().sendBroadcast(new Intent(OooO0O0_2.OooO00o(-21162581663765L)));
                }
            }
        }).build().loadAd(new AdRequest.Builder().build());
    }

    /**
     * Any ad from an earlier load is destroyed first. If the activity or this instance is
     * destroyed by now, the new ad is destroyed too and nothing is delivered. Otherwise its view
     * is built with 1 when isNativeType() is false and 0 when it is true. The ad is then stored,
     * given the revenue listener and passed to onAdLoadWithAdid.
     */
    private void onNativeAdLoaded(NativeAd ad) {
        L.log(OooO0O0_2.OooO00o(-24413871906837L));
        if (nativeAd != null) {
            nativeAd.destroy();
            nativeAd = null;
        }
        if (activity.isDestroyed() || destroyed) {
            ad.destroy();
            onDestroy();
            L.log(OooO0O0_2.OooO00o(-25122541510677L));
            return;
        }
        View nativeAdView = AdViewFactory.createAdView(ad, loader.getContext(), !isNativeType() ? 1 : 0);
        nativeAd = ad;
        nativeAd.setOnPaidEventListener(NativeAdmob::reportAdRevenue);
        request.getAdsCallback().onAdLoadWithAdid(this, nativeAdView, adsStatus, senseName, adid);
    }

    /**
     * Forwards each paid event to the statistics API. Being static, it passes only the AdValue and
     * no placement or instance data.
     */
    public static void reportAdRevenue(AdValue adValue) {
        StatManager.getInstance().getStatisticsApi().onAdRevenueCall(adValue);
    }

    @Override
    public void onDestroy() {
        // Runs the base cleanup first, then destroys the held ad. A second call finds nativeAd
        // null and skips the destroy.
        super.onDestroy();
        if (nativeAd != null) {
            nativeAd.destroy();
            nativeAd = null;
        }
    }
}
