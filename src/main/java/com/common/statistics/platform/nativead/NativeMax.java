/*
 * Loads one AppLovin MAX native ad on the UI thread and renders it into one of three layouts,
 * chosen from adsStatus.type and AppConfig.fl_type_rate. It forwards revenue, click and load
 * events to StatisticsReporter and to the request's ads callback. load posts loadNativeAd, which
 * starts the SDK, builds a MaxNativeAdLoader with a revenue listener and a MaxNativeAdListener,
 * and then starts the load. When input is missing or the load fails, the request is passed back to
 * loader.loadads. The listener callbacks and onDestroy share nativeLoader and nativeAd, and each
 * of them frees the held ad before dropping it.
 */
package com.common.statistics.platform.nativead;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Pair;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.nativeAds.MaxNativeAdListener;
import com.applovin.mediation.nativeAds.MaxNativeAdLoader;
import com.applovin.mediation.nativeAds.MaxNativeAdView;
import com.applovin.mediation.nativeAds.MaxNativeAdViewBinder;
import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkConfiguration;
import com.common.statistics.Xdgat;
import com.common.statistics.R;
import com.common.statistics.api.StatManager;
import com.common.statistics.constant.PlatformName;
import com.common.statistics.constant.PlatformType;
import com.common.statistics.platform.base.BaseNativeUtils;
import com.common.statistics.repository.beans.AdsStatus;
import com.common.statistics.utils.AdsRequest;
import com.common.statistics.utils.AppConfig;
import com.common.statistics.utils.L;
import com.common.statistics.utils.StatisticsReporter;

import io.michaelrocks.paranoid.OooO0O0_2;

import java.util.Random;

/**
 * 信息流广告对象 max 广告
 **/

public class NativeMax extends BaseNativeUtils {

    /**
     * A new loader is made on each loadNativeAd call and is kept so that nativeAd can be destroyed
     * through it later.
     */
    public MaxNativeAdLoader nativeLoader;
    /**
     * Holds the ad last handed to the callback, or null when none is held; every destroy path
     * checks it first.
     */
    public MaxAd nativeAd;
    /**
     * Stays -1 until loadNativeAd picks a layout; then 0 is the default layout, 1 is style one and
     * 2 is style two. The value is appended to the shown and clicked events.
     */
    public int layoutType = -1;  //布局类型


    public NativeMax(Activity activity, String adid, String senseName, AdsStatus adsStatus, Xdgat loader, AdsRequest request) {
        super(activity, adid, senseName, adsStatus, loader, request);
    }

    @Override
    public void load() {
        // All SDK setup and loading runs inside loadNativeAd, posted to the UI thread.
        StatManager.getInstance().postRunOnUiThread(this::loadNativeAd);
    }
    /**
     * Runs from the revenue listener, so the shown event and revenue forwarding follow revenue
     * callbacks. Nothing is reported once the activity is destroyed.
     */
    private void onAdShown(MaxAd ad) {
        L.log(OooO0O0_2.OooO00o(-20054480101397L));
        if (activity.isDestroyed()) {
            L.log(activity.getClass().getName() + OooO0O0_2.OooO00o(-20668660424725L));
            return;
        }
        // The event carries the platform name joined with the serving network's name, and the
        // platform type joined with layoutType.
        StatisticsReporter.saveEventBasic(loader.getContext(),senseName, OooO0O0_2.OooO00o(-20638595653653L),PlatformName.getName(adsStatus.name)+OooO0O0_2.OooO00o(-20647185588245L)+ad.getNetworkName(), PlatformType.getName(adsStatus.type)+OooO0O0_2.OooO00o(-20724494999573L)+layoutType,adid);
        if(this.request.getAdsCallback()!=null){
            this.request.getAdsCallback().onAdShow(adsStatus,senseName,adid);
        }
        StatManager.getInstance().getStatisticsApi().onAdRevenueCall(ad);
    }

    private void loadNativeAd() {
        // Without a statistics API, the method returns without loading and without calling the
        // loader.
        if(StatManager.getInstance().getStatisticsApi()==null){return;}
        // An empty ad id or a null activity sends the request straight back to the loader, so the
        // SDK is never touched.
        if (TextUtils.isEmpty(adid)) {
            L.log(OooO0O0_2.OooO00o(-19865501540373L));
            loader.loadads(request);
            return;
        }
        if (activity == null) {
            loader.loadads(request);
            return;
        }
        try {
            // A failure to start the SDK is only printed, and the ad load below still goes ahead.
            AppLovinSdk.getInstance(loader.getContext()).setMediationProvider(OooO0O0_2.OooO00o(-20037300232213L));
            AppLovinSdk.initializeSdk(loader.getContext(), NativeMax::onSdkInitialized);
        } catch (Exception e) {
            e.printStackTrace();
        }
        nativeLoader = new MaxNativeAdLoader(adid, loader.getContext());
        nativeLoader.setRevenueListener(ad -> {
            onAdShown(ad);
        });

        MaxNativeAdListener listener =new MaxNativeAdListener(){
            @Override
            public void onNativeAdClicked(MaxAd ad) {
                super.onNativeAdClicked(ad);
                L.log(OooO0O0_2.OooO00o(-20346537877525L));
                StatisticsReporter.saveEventBasic(loader.getContext(),senseName, OooO0O0_2.OooO00o(-20471091929109L),PlatformName.getName(adsStatus.name)+OooO0O0_2.OooO00o(-20410962386965L)+ ad.getNetworkName(), PlatformType.getName(adsStatus.type)+OooO0O0_2.OooO00o(-20419552321557L)+layoutType,adid);
                if(request.getAdsCallback()!=null){
                    request.getAdsCallback().onAdClicked(adsStatus,senseName,adid);
                }
            }
            @Override
            public void onNativeAdLoadFailed(String s, MaxError maxError) {
                super.onNativeAdLoadFailed(s, maxError);
                // maxError is null when loadAd threw
                L.log(String.format(OooO0O0_2.OooO00o(-20857638985749L), s, maxError != null ? maxError.getMessage() : null));
                // Frees any held ad and then runs onDestroy before the request goes back to the
                // loader. An exception from the loader is printed rather than thrown.
                if (nativeLoader != null && nativeAd != null) {
                    nativeLoader.destroy(nativeAd);
                    nativeAd = null;
                }
                onDestroy();
                try {
                    loader.loadads(request);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onNativeAdLoaded(MaxNativeAdView maxNativeAdView, MaxAd ad) {
                super.onNativeAdLoaded(maxNativeAdView, ad);
                L.log(OooO0O0_2.OooO00o(-20733084934165L));
                // The previous ad is destroyed first, so at most one ad is held at a time.
                if (nativeAd != null) {
                    nativeLoader.destroy(nativeAd);
                    nativeAd = null;
                }
                // An ad that arrives after the activity is gone or the object was destroyed is never
                // delivered.
                if (activity.isDestroyed() || destroyed) {
                    if (ad != null) {
                        nativeLoader.destroy(ad);
                    }
                    onDestroy();
                    L.log(OooO0O0_2.OooO00o(-20797509443605L));
                    return;
                }
                if (ad != null) {
                    nativeAd = ad;
                    // The tag pairs the loader with this ad on the view that is handed to
                    // onAdLoadWithAdid.
                    maxNativeAdView.setTag(new Pair<>(nativeLoader, nativeAd));
                    if(request.getAdsCallback()!=null){
                        request.getAdsCallback().onAdLoadWithAdid(NativeMax.this, maxNativeAdView,adsStatus,request.getSenseName(),adid);
                    }
                } else {
                    try {
                        loader.loadads(request);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        };
        nativeLoader.setNativeAdListener(listener);

        int layoutId = R.layout.native_max_default;
        // Type 0 always uses the default layout. Otherwise, a rate of 0 or less gives style one
        // and a rate of 10 or more gives style two. For a rate from 1 to 9, nextInt(10) yields 0
        // to 9, so a rate of 3 picks style one for 0, 1 and 2, which is 3 times in 10.
        if (adsStatus.type == 0) {
            layoutId = R.layout.native_max_default;
            layoutType = 0;
        } else {
            if (AppConfig.fl_type_rate <= 0) {
                layoutId = R.layout.native_max_style_one;
                layoutType = 1;
            } else if (AppConfig.fl_type_rate >= 10) {
                layoutId = R.layout.native_max_style_two;
                layoutType = 2;
            } else {
                if ((new Random().nextInt(10) < AppConfig.fl_type_rate)) {
                    layoutId = R.layout.native_max_style_one;
                    layoutType = 1;
                } else {
                    layoutId = R.layout.native_max_style_two;
                    layoutType = 2;
                }
            }
        }

        // The same view ids are bound for whichever of the three layouts was picked.
        MaxNativeAdViewBinder binder = new MaxNativeAdViewBinder.Builder(layoutId)
                .setTitleTextViewId(R.id.native_title)
                .setBodyTextViewId(R.id.native_body)
                .setAdvertiserTextViewId(R.id.native_advertiser)
                .setIconImageViewId(R.id.native_icon)
                .setMediaContentViewGroupId(R.id.native_media)
                .setOptionsContentViewGroupId(R.id.native_options)
                .setCallToActionButtonId(R.id.native_call_to_action)
                .build();

        MaxNativeAdView adView = new MaxNativeAdView(binder, loader.getContext());
        try {
            // The placement is the activity's simple class name.
            if (activity != null) nativeLoader.setPlacement(activity.getClass().getSimpleName());
            nativeLoader.loadAd(adView);
        } catch (Exception e) {
            // A thrown load goes through the failure callback with a null error, so it gets the
            // same cleanup and fallback as an SDK failure.
            listener.onNativeAdLoadFailed(adid, null);
            e.printStackTrace();
        }
    }

    /**
     * Does nothing, and the load above does not wait for initialisation to finish.
     */
    private static void onSdkInitialized(AppLovinSdkConfiguration appLovinSdkConfiguration) {

    }

    @Override
    public void onDestroy() {
        // After the base cleanup, the held ad is destroyed and cleared, so a later call will not
        // destroy it again.
        super.onDestroy();
        if (nativeAd != null && nativeLoader != null) {
            nativeLoader.destroy(nativeAd);
            nativeAd = null;
        }
    }

}
