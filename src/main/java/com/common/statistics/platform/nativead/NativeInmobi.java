/*
 * Loads one InMobi native ad for a placement and reports its lifecycle through the request's ads
 * callback, tracking display and click in adState. load posts loadInMobiAd to the UI thread. If
 * the InMobi SDK is not initialized yet, that method starts initialization and calls load again on
 * success. Otherwise it creates an InMobiNative with event and video listeners, starts the timeout
 * and loads. A loaded ad's primary view is wrapped in a FrameLayout and passed on through
 * onAdLoadWithAdid. Empty ids, load failures, init errors and exceptions pass the request back to
 * loader.loadads, most of them after onDestroy releases the ad and cancels the timeout.
 */
package com.common.statistics.platform.nativead;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.common.statistics.Xdgat;
import com.common.statistics.api.StatManager;
import com.common.statistics.constant.PlatformName;
import com.common.statistics.constant.PlatformType;
import com.common.statistics.platform.base.BaseNativeUtils;
import com.common.statistics.repository.beans.AdsStatus;
import com.common.statistics.utils.AdsRequest;
import com.common.statistics.utils.FrequencyController;
import com.common.statistics.utils.L;
import com.common.statistics.utils.StatisticsReporter;
import com.inmobi.ads.AdMetaInfo;
import com.inmobi.ads.InMobiAdRequestStatus;
import com.inmobi.ads.InMobiNative;
import com.inmobi.ads.listeners.NativeAdEventListener;
import com.inmobi.ads.listeners.VideoEventListener;
import com.inmobi.sdk.InMobiSdk;
import com.inmobi.sdk.SdkInitializationListener;

import io.michaelrocks.paranoid.OooO0O0_2;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;

/**
 * Native ad source backed by InMobi. adState starts at -1, becomes ADSTATE_IMPRESSION on display
 * and ADSTATE_CLICK on click.
 */
public class NativeInmobi extends BaseNativeUtils {
    public static final int ADSTATE_IMPRESSION = 1;
    public static final int ADSTATE_CLICK = 2;
    /**
     * Stays -1 until the first display. Nothing in this class resets it, so a reused instance
     * keeps its last state.
     */
    public int adState = -1;
    /**
     * The ad being loaded or shown. onAdLoadSucceeded destroys a different earlier instance before
     * storing the new one, and onDestroy clears it.
     */
    public InMobiNative inMobiNative;

    public NativeInmobi(Activity activity, String senseName, String adid,
                        AdsStatus adStatus, Xdgat loader, AdsRequest request) {
        super(activity, senseName, adid, adStatus, loader, request);
    }

    @Override
    public void load() {
        StatManager.getInstance().postRunOnUiThread(this::loadInMobiAd);
    }

    private void loadInMobiAd() {
        // Without a statistics API the method returns silently. No ad is loaded and loader is not
        // called, so the request gets no further handling here.
        if (StatManager.getInstance().getStatisticsApi() == null) {
            return;
        }
        // With no id nothing is requested from InMobi, and the request goes straight back to
        // loader.loadads.
        if (TextUtils.isEmpty(adid)) {
            L.log(OooO0O0_2.OooO00o(-17829687042069L));
            loader.loadads(request);
            return;
        }
        try {
            if (InMobiSdk.isSDKInitialized()) {
                // For a non-numeric adid, Long.parseLong throws NumberFormatException. The outer
                // catch prints it and hands the request to the next source through loader.
                inMobiNative = new InMobiNative(loader.getContext(), Long.parseLong(adid), new NativeAdEventListener() {
                    @Override
                    public void onAdLoadSucceeded(@NonNull final InMobiNative ad, @NonNull final AdMetaInfo info) {
                        // Any exception while building the view is printed, and the request goes
                        // to the next source through loader.
                        try {
                            // Both load outcomes cancel the timeout that was started just before
                            // load().
                            cancelTimeout();
                            // If the field holds a different ad from the one just loaded, the
                            // older one is destroyed. If it is the same object, it is kept and
                            // stored again below.
                            if (inMobiNative != null && inMobiNative != ad) {
                                inMobiNative.destroy();
                                inMobiNative = null;
                            }
                            // A null or destroyed activity, or a destroyed instance, drops the ad
                            // through onDestroy without calling loader. In this case no other load
                            // is started from here.
                            if (activity == null || activity.isDestroyed() || destroyed) {
                                onDestroy();
                                L.log(OooO0O0_2.OooO00o(-17518454405717L));
                                return;
                            }
                            final FrameLayout nativeAdView = new FrameLayout(loader.getContext());
                            // The primary view is requested at match-parent width with the
                            // FrameLayout as its parent, using the activity checked just above.
                            nativeAdView.addView(ad.getPrimaryViewOfWidth(activity, nativeAdView, 0, FrameLayout.LayoutParams.MATCH_PARENT));
                            inMobiNative = ad;
                            request.getAdsCallback().onAdLoadWithAdid(NativeInmobi.this, nativeAdView, adsStatus, senseName, adid);
                        } catch (Exception exception) {
                            exception.printStackTrace();
                            onDestroy();
                            loader.loadads(request);
                        }
                    }

                    @Override
                    public void onAdDisplayed(@NonNull InMobiNative ad, @NonNull AdMetaInfo info) {
                        L.log(OooO0O0_2.OooO00o(-17884821616213L));
                        super.onAdDisplayed(ad, info);
                        // adState is set before onAdShow runs, so a later click can move it to
                        // ADSTATE_CLICK.
                        adState = ADSTATE_IMPRESSION;
                        if (request.getAdsCallback() != null) {
                            request.getAdsCallback().onAdShow(adsStatus, senseName, adid);
                        }
                    }

                    @Override
                    public void onAdLoadFailed(@NonNull InMobiNative ad, @NonNull InMobiAdRequestStatus adRequestStatus) {
                        L.log(OooO0O0_2.OooO00o(-17766381514517L) + adRequestStatus.toString());
                        // On failure the timeout is cancelled and the ad released before the
                        // request is passed back. An exception from loadads is printed, so the
                        // listener returns normally.
                        cancelTimeout();
                        onDestroy();
                        try {
                            loader.loadads(request);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onAdFetchSuccessful(@NonNull InMobiNative ad, @NonNull AdMetaInfo info) {
                        L.log(OooO0O0_2.OooO00o(-17787856351093L));
                        super.onAdFetchSuccessful(ad, info);
                    }

                    @Override
                    public void onAdFullScreenDismissed(@NonNull InMobiNative ad) {
                        super.onAdFullScreenDismissed(ad);
                        L.log(OooO0O0_2.OooO00o(-18226823933301L));
                    }

                    @Override
                    public void onAdClicked(@NonNull InMobiNative ad, @Nullable HashMap<Object, Object> keys) {
                        L.log(OooO0O0_2.OooO00o(-17679297169173L));
                        FrequencyController.recordClick();
                        super.onAdClicked(ad, keys);
                        // A click moves adState to ADSTATE_CLICK even if no display was seen,
                        // since the earlier state is not checked.
                        adState = ADSTATE_CLICK;
                        StatisticsReporter.saveEventBasic(activity, senseName, OooO0O0_2.OooO00o(-17341689756437L), PlatformName.getName(adsStatus.name), PlatformType.getName(adsStatus.type), adid);
                        request.getAdsCallback().onAdClicked(adsStatus, senseName, adid);
                    }

                    @Override
                    public void onAdImpression(@NonNull InMobiNative ad) {
                        super.onAdImpression(ad);
                    }
                });
                inMobiNative.setVideoEventListener(new VideoEventListener() {
                    @Override
                    public void onVideoCompleted(@NonNull InMobiNative ad, @Nullable HashMap<Object, Object> keys) {
                        // A completion that arrives after the activity is destroyed is ignored,
                        // including the super call and onAdComplete.
                        if (activity.isDestroyed()) {
                            return;
                        }
                        super.onVideoCompleted(ad, keys);
                        if (request.getAdsCallback() != null) {
                            request.getAdsCallback().onAdComplete(adsStatus, senseName, adid);
                        }
                    }
                });

                // The timeout starts right before load, so it covers only the SDK request, and
                // both load callbacks cancel it.
                startTimeout();
                inMobiNative.load();
            } else {
                // This branch only starts SDK initialization. No ad is requested in this call; the
                // load is retried once initialization completes, or falls back to loader on error.
                JSONObject consentObject = new JSONObject();
                try {
                    // These consent values are passed to InMobiSdk.init. If a put throws
                    // JSONException, the puts after it are skipped, but init still runs with what
                    // was added.
                    consentObject.put(OooO0O0_2.OooO00o(-18486817038357L), false);
                    consentObject.put(OooO0O0_2.OooO00o(-18662910697493L), OooO0O0_2.OooO00o(-18675795599381L));
                    consentObject.put(OooO0O0_2.OooO00o(-18684385533973L), OooO0O0_2.OooO00o(-18199054229525L));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                InMobiSdk.init(loader.getContext(), StatManager.getInstance().getStatisticsApi().getInmobiAppId(), consentObject, new SdkInitializationListener() {
                    @Override
                    public void onInitializationComplete(@Nullable Error error) {
                        L.log(OooO0O0_2.OooO00o(-17636347496213L));
                        if (error == null) {
                            // Calling load again reposts loadInMobiAd, which now takes the
                            // initialized branch. On an init error the request goes back to loader
                            // without trying this source.
                            NativeInmobi.this.load();
                        } else {
                            loader.loadads(request);
                        }
                    }
                });
            }
        } catch (Exception e) {
            // Covers a non-numeric adid and any error during setup. The partly built ad and the
            // timeout are released, then the request is passed back.
            e.printStackTrace();
            onDestroy();
            loader.loadads(request);
        }
    }

    @Override
    public void onDestroy() {
        // Releases the held ad and cancels the timeout. A second call finds inMobiNative null and
        // repeats only the base cleanup and the cancel.
        super.onDestroy();
        if (inMobiNative != null) {
            inMobiNative.destroy();
            inMobiNative = null;
        }
        cancelTimeout();
    }
}
