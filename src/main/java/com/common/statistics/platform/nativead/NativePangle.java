/*
 * Loads a native ad through PAGSdk and keeps it in nativeAd. If the SDK is not initialized yet, it
 * initializes it first and then loads the same way. load posts loadNativeAd to the UI thread. A
 * loaded ad is stored on the UI thread. A load error or an init failure destroys this instance and
 * asks the loader to try again with the same request.
 */
package com.common.statistics.platform.nativead;

import android.app.Activity;
import android.text.TextUtils;

import com.bytedance.sdk.openadsdk.api.init.PAGConfig;
import com.bytedance.sdk.openadsdk.api.init.PAGSdk;
import com.bytedance.sdk.openadsdk.api.nativeAd.PAGNativeAd;
import com.bytedance.sdk.openadsdk.api.nativeAd.PAGNativeAdLoadListener;
import com.bytedance.sdk.openadsdk.api.nativeAd.PAGNativeRequest;
import com.common.statistics.Xdgat;
import com.common.statistics.api.StatManager;
import com.common.statistics.platform.base.BaseNativeUtils;
import com.common.statistics.repository.beans.AdsStatus;
import com.common.statistics.utils.AdsRequest;
import com.common.statistics.utils.L;

import io.michaelrocks.paranoid.OooO0O0_2;

public class NativePangle extends BaseNativeUtils {
    public int layoutIndex = -1;
    /**
     * Null until a load succeeds and again after onDestroy; it is only assigned inside UI-thread
     * posts.
     */
    public PAGNativeAd nativeAd;

    public NativePangle(Activity activity, String senseName, String adid, AdsStatus adsStatus, Xdgat loader, AdsRequest request) {
        super(activity, senseName, adid, adsStatus, loader, request);
    }

    @Override
    public void load() {
        StatManager.getInstance().postRunOnUiThread(this::loadNativeAd);
    }

    private void loadNativeAd() {
        // Without a statistics API nothing happens, with no retry or callback.
        if (StatManager.getInstance().getStatisticsApi() == null) return;
        // An empty adid hands control back to the loader for the next attempt.
        if (TextUtils.isEmpty(adid)) {
            L.log(OooO0O0_2.OooO00o(-48908070395925L));
            loader.loadads(request);
            return;
        }
        try {
            // The config is built on every call but is only used when the SDK still needs
            // initializing.
            PAGConfig pagConfig = new PAGConfig.Builder()
                    .appId(StatManager.getInstance().getStatisticsApi().getPangleAppId())
                    .appIcon(StatManager.getInstance().getStatisticsApi().getAppIcon())
                    .debugLog(StatManager.getInstance().getStatisticsApi().isDebug())
                    .build();
            // Both branches load with a fresh PAGNativeRequest and handle results identically; the
            // second waits for init success first.
            if (PAGSdk.isInitSuccess()) {
                PAGNativeRequest pagNativeRequest = new PAGNativeRequest();
                PAGNativeAd.loadAd(adid, pagNativeRequest, new PAGNativeAdLoadListener() {
                    @Override
                    public void onAdLoaded(PAGNativeAd pagNativeAd) {
                        // The SDK callback may arrive on another thread, so the assignment is
                        // posted to keep writes on the UI thread.
                        StatManager.getInstance().postRunOnUiThread(() -> nativeAd = pagNativeAd);
                    }

                    @Override
                    public void onError(int code, String msg) {
                        StatManager.getInstance().postRunOnUiThread(() -> {
                            // Destroying before the retry keeps this instance from holding an ad
                            // after a failure.
                            onDestroy();
                            loader.loadads(request);
                        });
                    }
                });
            } else {
                PAGSdk.init(loader.getContext(), pagConfig, new PAGSdk.PAGInitCallback() {
                    @Override
                    public void success() {
                        PAGNativeRequest pagNativeRequest = new PAGNativeRequest();
                        PAGNativeAd.loadAd(adid, pagNativeRequest, new PAGNativeAdLoadListener() {
                            @Override
                            public void onAdLoaded(PAGNativeAd pagNativeAd) {
                                StatManager.getInstance().postRunOnUiThread(() -> nativeAd = pagNativeAd);
                            }

                            @Override
                            public void onError(int code, String msg) {
                                StatManager.getInstance().postRunOnUiThread(() -> {
                                    onDestroy();
                                    loader.loadads(request);
                                });
                            }
                        });
                    }

                    @Override
                    public void fail(int i, String s) {
                        // A failed init is handled like a failed load: this instance is destroyed
                        // and the loader retries.
                        StatManager.getInstance().postRunOnUiThread(() -> {
                            onDestroy();
                            loader.loadads(request);
                        });
                    }
                });
            }
        } catch (Exception ignore) {
            // Exceptions thrown while building the config or starting a load are only printed; no
            // retry follows them.
            ignore.printStackTrace();
        }
    }
    @Override
    public void onDestroy() {
        // Base cleanup runs first, then the ad reference is dropped so a late success cannot be
        // reached through a destroyed instance's cleared field.
        super.onDestroy();
        nativeAd = null;
    }
}
