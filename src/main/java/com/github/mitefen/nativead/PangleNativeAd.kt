/*
 * Loads a native ad through the PAG SDK for one ad slot and keeps the loaded ad on the instance
 * until it is marked shown. loadAdOnUiThread posts the static loadAd onto the UI thread. loadAd
 * checks the id and the global ad config, initializes the SDK first when needed, and then requests
 * the ad. A missing id, missing config, init failure or load error each ends in
 * loader.handleRequest(request).
 */
package com.github.mitefen.nativead

import android.app.Activity
import android.text.TextUtils

import com.bytedance.sdk.openadsdk.api.init.PAGConfig
import com.bytedance.sdk.openadsdk.api.init.PAGSdk
import com.bytedance.sdk.openadsdk.api.nativeAd.PAGNativeAd
import com.bytedance.sdk.openadsdk.api.nativeAd.PAGNativeAdLoadListener
import com.bytedance.sdk.openadsdk.api.nativeAd.PAGNativeRequest
import com.common.statistics.api.StatManager
import com.common.statistics.repository.beans.AdsStatus
import com.github.mitefen.AdDispatcher
import com.github.mitefen.AdPageManager
import com.github.mitefen.config.AdConfigManager
import com.github.mitefen.utils.LogUtil

import io.michaelrocks.paranoid.OooO0OO

public class PangleNativeAd(
    activity: Activity,
    page: String,
    adid: String,
    adsStatus: AdsStatus,
    loader: AdDispatcher,
    request: AdPageManager
) : NativeAdBase(activity, page, adid, adsStatus, loader, request) {

    /**
     * Set only by the load callback on success, and cleared again by markShown.
     */
    @JvmField
    var pangleNativeAd: PAGNativeAd? = null

    companion object {
        fun loadAd(ad: PangleNativeAd) {
            // An empty or null id cannot be requested, so the request goes straight back to the
            // loader.
            if (TextUtils.isEmpty(ad.adId)) {
                LogUtil.`logError`(OooO0OO.`OooO00o`(-38825279563692L))
                ad.loader.handleRequest(ad.request)
                return
            }
            if (AdConfigManager.getInstance().getAdConfig() == null) {
                LogUtil.`logError`(OooO0OO.`OooO00o`(-38941243680684L))
                ad.loader.handleRequest(ad.request)
                return
            }
            // The config is built on every call but is read only by the init branch below. The !!
            // reads depend on the null check just above.
            val pAGConfig =
                PAGConfig.Builder().appId(AdConfigManager.getInstance().getAdConfig()!!.pangleAppId)
                    .appIcon(AdConfigManager.getInstance().getAdConfig()!!.appIcon)
                    .debugLog(AdConfigManager.getInstance().getAdConfig()!!.isDebug)
                    .build()
            if (PAGSdk.isInitSuccess()) {
                //load ad
                val pagNativeRequest = PAGNativeRequest()
                PAGNativeAd.loadAd(
                    ad.adId,
                    pagNativeRequest,
                    object : PAGNativeAdLoadListener {
                        override fun onAdLoaded(pagNativeAd: PAGNativeAd) {
                            ad.pangleNativeAd = pagNativeAd
                        }

                        override fun onError(code: Int, message: String) {
                            ad.loader.handleRequest(ad.request)
                        }
                    })
            } else { // 第一次初始化SDK
                // On first use the SDK is initialized with the activity. On success, loadAd is
                // re-entered, so the id and config checks run again before the load is attempted.
                PAGSdk.init(
                    ad.activity, pAGConfig,
                    object : PAGSdk.PAGInitCallback {
                        override fun success() {
                            loadAd(ad)
                        }

                        override fun fail(code: Int, msg: String) {
                            ad.loader.handleRequest(ad.request)
                        }
                    })
            }
        }
    }

    /**
     * Drops the stored ad reference after the base class marks the ad shown.
     */
    override fun markShown() {
        super.markShown()
        if (pangleNativeAd != null) {
            pangleNativeAd = null
        }
    }

    fun loadAdOnUiThread() {
        StatManager.getInstance().postRunOnUiThread { loadAd(this) }
    }

}
