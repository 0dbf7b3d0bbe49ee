/*
 * Wraps one native ad request to the Smaato SDK in the shared BaseNativeUtils flow. load posts
 * requestNativeAd to the UI thread, which builds the request and hands a listener to
 * NativeAd.loadAd. On success the listener inflates one of three layouts, binds the returned
 * assets into it and passes the view to the request's callback. An empty ad space, or a failed
 * load after onDestroy, hands the request back to loader.loadads. The viewType field set during
 * loading is later appended to the impression and click events, so those events record which
 * layout was shown.
 */
package com.common.statistics.platform.nativead;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.common.statistics.Xdgat;
import com.common.statistics.R;
import com.common.statistics.api.StatManager;
import com.common.statistics.constant.PlatformName;
import com.common.statistics.constant.PlatformType;
import com.common.statistics.constant.TableName;
import com.common.statistics.platform.base.BaseNativeUtils;
import com.common.statistics.repository.beans.AdsStatus;
import com.common.statistics.utils.AdsRequest;
import com.common.statistics.utils.AppConfig;
import com.common.statistics.utils.L;
import com.common.statistics.utils.StatisticsReporter;
import com.smaato.sdk.core.lifecycle.Lifecycling;
import com.smaato.sdk.nativead.NativeAd;
import com.smaato.sdk.nativead.NativeAdAssets;
import com.smaato.sdk.nativead.NativeAdError;
import com.smaato.sdk.nativead.NativeAdRenderer;
import com.smaato.sdk.nativead.NativeAdRequest;

import io.michaelrocks.paranoid.OooO0O0_2;

import java.util.List;
import java.util.Random;

public class NativeSmaato extends BaseNativeUtils {
    /**
     * Layout chosen in onAdLoaded: 0 for the type-0 cell, 1 or 2 for the other two layouts. It
     * stays -1 until an ad loads.
     */
    public int viewType = -1;

    public NativeSmaato(Activity activity, String senseName, String adid, AdsStatus adsStatus,
                        Xdgat loader, AdsRequest request) {
        super(activity, senseName, adid, adsStatus, loader, request);
    }

    /**
     * When no statistics API is registered this returns without calling loader.loadads, so the
     * request ends here.
     */
    private void requestNativeAd(){
        if (StatManager.getInstance().getStatisticsApi() == null){
            return;
        }
        // Debug builds use a fixed test ad space
        if (StatManager.getInstance().getStatisticsApi().isAdDebug()){
            adid = OooO0O0_2.OooO00o(-48671847194645L);
        }

        // An empty ad space cannot be requested, so the same request goes back to loader.loadads
        // instead of reaching the SDK.
        if (TextUtils.isEmpty(adid)){
            L.log(OooO0O0_2.OooO00o(-48783516344341L));
            loader.loadads(request);
            return;
        }
        // Image assets come back as drawables rather than URLs, which lets the icon and cover
        // below be set directly with setImageDrawable.
        NativeAdRequest nativeRequest = NativeAdRequest.builder()
                .adSpaceId(adid)
                .shouldReturnUrlsForImageAssets(false)
                .build();
        // Lifecycling.of ties the load to this wrapper's activity; every callback below works on
        // this wrapper's activity, request, adsStatus and adid.
        NativeAd.loadAd(Lifecycling.of(activity), nativeRequest, new NativeAd.Listener() {
            @Override
            public void onAdLoaded(@NonNull NativeAd nativeAd, @NonNull NativeAdRenderer nativeAdRenderer) {
                L.log(OooO0O0_2.OooO00o(-21617848197141L));
                // If the screen is gone or the wrapper was destroyed while loading, the ad is
                // released and no view is delivered.
                if (activity.isDestroyed() || destroyed) {
                    onDestroy();
                    L.log(OooO0O0_2.OooO00o(-21703747543061L));
                    return;
                }
                View adView = null;
                // Type 0 always uses the start-cell layout. Otherwise, at fl_type_rate 0 or below
                // it is always layout 1 and above 10 always layout 2. From 1 to 10, a random draw
                // of 0–9 below the rate picks layout 1: a rate of 3 gives layout 1 for draws 0–2,
                // about 30% of loads, and a rate of 10 always gives layout 1.
                if (adsStatus.type == 0){
                    adView = LayoutInflater.from(loader.getContext()).inflate(R.layout.native_function_cell_start_notiton, null);
                    viewType = 0;
                } else {
                    if (AppConfig.fl_type_rate <= 0){
                        adView = LayoutInflater.from(loader.getContext()).inflate(R.layout.native_bottom_text_19, null);
                        viewType = 1;
                    } else if (AppConfig.fl_type_rate > 10){
                        adView = LayoutInflater.from(loader.getContext()).inflate(R.layout.native_soft_cancellation_p, null);
                        viewType = 2;
                    } else {
                        int number = new Random().nextInt(10);
                        if (number < AppConfig.fl_type_rate){
                            adView = LayoutInflater.from(loader.getContext()).inflate(R.layout.native_bottom_text_19, null);
                            viewType = 1;
                        } else {
                            adView = LayoutInflater.from(loader.getContext()).inflate(R.layout.native_soft_cancellation_p, null);
                            viewType = 2;
                        }
                    }
                }
                // Impressions are tracked on the whole inflated view, but clicks only on the
                // call-to-action button, cover image and icon, so each layout must contain these
                // three ids.
                nativeAdRenderer.registerForImpression(adView);
                nativeAdRenderer.registerForClicks(
                        adView.findViewById(R.id.go_id),
                        adView.findViewById(R.id.adc_gdt_cover),
                        adView.findViewById(R.id.adc_infox_icon)
                );
                // Each text asset is set only when the SDK returns it; otherwise the layout's own
                // text stays. The casts require these ids to be a TextView, Button or ImageView in
                // all three layouts.
                final NativeAdAssets assets = nativeAdRenderer.getAssets();

                View sponsorlb = adView.findViewById(R.id.adc_sponsoredlb);
                if (assets.sponsored() != null) {
                    ((TextView) sponsorlb).setText(assets.sponsored());
                }

                View titlelb = adView.findViewById(R.id.adc_titlelb);
                if (assets.title() != null) {
                    ((TextView) titlelb).setText(assets.title());
                }

                View desclb = adView.findViewById(R.id.adc_desclb);
                if (assets.text() != null) {
                    ((TextView) desclb).setText(assets.text());
                }

                View gobtn = adView.findViewById(R.id.go_id);
                if (assets.cta() != null) {
                    ((Button) gobtn).setText(assets.cta());
                }

                View iconIv = adView.findViewById(R.id.adc_infox_icon);
                if (assets.icon() != null) {
                    ((ImageView) iconIv).setImageDrawable(assets.icon().drawable());
                }

                // Only the first image becomes the cover; an empty list leaves the cover view as
                // inflated.
                List<NativeAdAssets.Image> images = assets.images();
                if (images.size() > 0) {
                    View coverIv = adView.findViewById(R.id.adc_gdt_cover);
                    ((ImageView) coverIv).setImageDrawable(images.get(0).drawable());
                }
                // The populated view is delivered to the request's callback together with this
                // wrapper and the ad's status, scene and id.
                request.getAdsCallback().onAdLoadWithAdid(NativeSmaato.this, adView, adsStatus, senseName, adid);
            }

            @Override
            public void onTtlExpired(@NonNull NativeAd nativeAd) {
                L.log(OooO0O0_2.OooO00o(-17623528611861L));
            }

            @Override
            public void onAdFailedToLoad(@NonNull NativeAd nativeAd, @NonNull NativeAdError nativeAdError) {
                L.log(OooO0O0_2.OooO00o(-17919881355285L) + nativeAdError.name());
                // The failed ad is released before the request goes back to loader.loadads. Any
                // exception from that call is printed and kept from escaping the SDK callback.
                onDestroy();
                try {
                    loader.loadads(request);
                } catch (Exception e){
                    e.printStackTrace();
                }
            }

            @Override
            public void onAdImpressed(@NonNull NativeAd nativeAd) {
                L.log(OooO0O0_2.OooO00o(-17937061224469L));
                // No impression is recorded once the activity is destroyed, because the event is
                // saved with the activity as its context.
                if (activity.isDestroyed()) {
                    L.log(activity.getClass().getName() + OooO0O0_2.OooO00o(-18022960570389L));
                    return;
                }
                // The type label joins the platform type name with viewType, so the same event
                // name tells apart the three layouts.
                StatisticsReporter.saveEventBasic(activity,
                        senseName,
                        OooO0O0_2.OooO00o(-18130334752789L),
                        PlatformName.getName(adsStatus.name),
                        PlatformType.getName(adsStatus.type) + OooO0O0_2.OooO00o(-18138924687381L) + viewType,
                        adid);
                if (request.getAdsCallback() != null) {
                    request.getAdsCallback().onAdShow(adsStatus, senseName, adid);
                }
            }

            @Override
            public void onAdClicked(@NonNull NativeAd nativeAd) {
                L.log(OooO0O0_2.OooO00o(-18078795145237L));
                StatisticsReporter.saveEventBasic(activity,
                        senseName,
                        OooO0O0_2.OooO00o(-17606348742677L),
                        PlatformName.getName(adsStatus.name),
                        PlatformType.getName(adsStatus.type) + OooO0O0_2.OooO00o(-17614938677269L) + viewType,
                        adid);
                if (request.getAdsCallback() != null) {
                    request.getAdsCallback().onAdClicked(adsStatus, senseName, adid);
                }
                try {
                    // Notify the hosting screen shortly after the click
                    new Handler(Looper.getMainLooper()).postDelayed(() -> {
                        if (TableName.checkTable(senseName, 1)) {
                            loader.getContext().sendBroadcast(new Intent(OooO0O0_2.OooO00o(-17730902794261L)));
                        } else if (TableName.checkTable(senseName, 3)) {
                            loader.getContext().sendBroadcast(new Intent(OooO0O0_2.OooO00o(-17855456845845L)));
                        }
                    }, 1500);
                } catch (Exception e){
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void load() {
        // load returns at once; the request is built later on the UI thread through StatManager.
        StatManager.getInstance().postRunOnUiThread(this::requestNativeAd);
    }

    /**
     * Adds nothing to the base cleanup; this class keeps no reference to the loaded NativeAd, so
     * there is nothing more to release.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
