/*
 * Loads a Pangle banner for one page slot, starting the Pangle SDK when it is not yet initialized.
 * startLoad posts initAndLoad to the UI thread; when init is needed, its success callback runs
 * initAndLoad again so the checks repeat before loading. The load listener puts the banner view in
 * an inflated container, reports it once, and only then keeps the ad in bannerAd and attaches
 * click tracking. An empty id, missing config, init failure and load error each hand the request
 * back to the dispatcher.
 */
package com.github.mitefen.banner

import android.app.Activity
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import com.bytedance.sdk.openadsdk.api.banner.PAGBannerAd
import com.bytedance.sdk.openadsdk.api.banner.PAGBannerAdInteractionListener
import com.bytedance.sdk.openadsdk.api.banner.PAGBannerAdLoadListener
import com.bytedance.sdk.openadsdk.api.banner.PAGBannerRequest
import com.bytedance.sdk.openadsdk.api.banner.PAGBannerSize
import com.bytedance.sdk.openadsdk.api.init.PAGConfig
import com.bytedance.sdk.openadsdk.api.init.PAGSdk
import com.common.statistics.api.StatManager
import com.common.statistics.constant.PlatformName
import com.common.statistics.constant.PlatformType
import com.common.statistics.repository.beans.AdsStatus
import com.common.statistics.utils.StatisticsReporter
import com.github.mitefen.AdDispatcher
import com.github.mitefen.AdPageManager
import com.github.mitefen.R
import com.github.mitefen.config.AdConfigManager
import com.github.mitefen.utils.LogUtil
import io.michaelrocks.paranoid.OooO0OO

class PangleBannerHolder(
    activity: Activity,
    page: String,
    adId: String,
    adsStatus: AdsStatus,
    loader: AdDispatcher,
    request: AdPageManager
) : BaseBannerAd(activity, page, adId, adsStatus, loader, request) {

    /**
     * Assigned only after a load has been reported, so markShown destroys only an ad that was
     * handed to the listener.
     */
    private var bannerAd: PAGBannerAd? = null

    @Override
    override fun markShown() {
        super.markShown()
        bannerAd?.destroy()
        bannerAd = null
    }

    /**
     * Posts to the UI thread and returns at once; SDK callbacks later re-enter initAndLoad or the
     * listeners below.
     */
    fun startLoad() {
        StatManager.getInstance().postRunOnUiThread { initAndLoad() }
    }

    private fun initAndLoad() {
        if (TextUtils.isEmpty(adId)) {
            LogUtil.logError(OooO0OO.OooO00o(-145490792359852L))
            loader.handleRequest(request)
            return
        }

        // Missing config is logged separately from a missing id, but both pass the request
        // straight on.
        if (AdConfigManager.instance.adConfig == null) {
            LogUtil.logError(OooO0OO.OooO00o(-145606756476844L))
            loader.handleRequest(request)
            return
        }

        // Built on every call, but used only by PAGSdk.init in the else branch.
        val config: PAGConfig =
            PAGConfig.Builder().appId(AdConfigManager.instance.adConfig!!.pangleAppId)
                .appIcon(AdConfigManager.instance.adConfig!!.appIcon)
                .debugLog(AdConfigManager.instance.adConfig!!.isDebug)
                .build()

        // The SDK's init state picks the path: load now, or init first and rerun this method from
        // the success callback.
        if (PAGSdk.isInitSuccess()) {
            // A true isBanner requests 320x50; otherwise 300x250 is requested.
            val bannerSize = if (isBanner) PAGBannerSize.BANNER_W_320_H_50 else PAGBannerSize.BANNER_W_300_H_250
            val bannerRequest = PAGBannerRequest(bannerSize)
            PAGBannerAd.loadAd(adId, bannerRequest, object : PAGBannerAdLoadListener {
                override fun onAdLoaded(ad: PAGBannerAd?) {
                    LogUtil.logError("PanGle ad loaded")
                    val container = if (isBanner) LayoutInflater.from(activity).inflate(R.layout.layout_mrech_pangle, null) else LayoutInflater.from(activity).inflate(
                        R.layout.layout_banner_pangle, null)
                    val adContainer: FrameLayout? = container?.findViewById(R.id.ad_container)
                    adContainer?.addView(ad?.bannerView)

                    // With no config everything below is skipped, including the report, keeping
                    // the ad in bannerAd and click tracking.
                    AdConfigManager.instance.adConfig?.let { config ->
                        if (config.createClickListener(activity) != null) {
                            val tagView = container?.findViewById<ImageView>(R.id.tag_img)
                            tagView?.visibility = View.VISIBLE
                            container?.findViewById<ImageView>(R.id.tag_img)?.setOnClickListener(config.createClickListener(activity))
                        } else {
                            val tagView = container?.findViewById<ImageView>(R.id.tag_img)
                            tagView?.visibility = View.INVISIBLE
                        }

                        // If the ad was already shown or the activity is gone, this returns before
                        // bannerAd is assigned. In that case the ad is destroyed here.
                        if (isShown || activity.isDestroyed) {
                            LogUtil.logError("${activity.javaClass} PanGle showAd(destroyed=${activity.isDestroyed}, shown=${isShown})")
                            ad?.destroy()
                            return
                        }

                        LogUtil.logError("PanGle showAd is done")
                        request.listener?.onAdViewed(this@PangleBannerHolder, container, adsStatus, page, adId)

                        AdConfigManager.instance.adConfig?.let { config ->
                            config.saveLog("日志", "衡量", page, "平台", PlatformName.getName(adsStatus.name), "广告类型", PlatformType.getName(adsStatus.type), "有效量", "+")
                            StatisticsReporter.saveEventBasic(activity, page, "有效量", PlatformName.getName(adsStatus.name), PlatformType.getName(adsStatus.type), adId)
                        }

                        request.listener?.onAdShow(adsStatus, page, adId)
                        request.recordShow()

                        LogUtil.logError("PanGle showAd done")

                        bannerAd = ad
                        // Click tracking is attached only after the show is recorded; clicks are
                        // logged under the fixed page name "App", while the listener gets the
                        // holder's page.
                        ad?.setAdInteractionListener(object : PAGBannerAdInteractionListener {
                            override fun onAdShowed() {
                                LogUtil.logError("PanGle ad showed")
                            }

                            override fun onAdClicked() {
                                LogUtil.logError("PanGle ad clicked")
                                AdConfigManager.instance.adConfig?.let { config ->
                                    config.saveLog("日志", "请求", "App", "平台", PlatformName.getName(adsStatus.name), "广告类型", PlatformType.getName(adsStatus.type), "点击量", "+")
                                    StatisticsReporter.saveEventBasic(activity, "App", "点击量", PlatformName.getName(adsStatus.name), PlatformType.getName(adsStatus.type), adId)
                                }

                                request.listener?.onAdClicked(adsStatus, page, adId)
                            }

                            override fun onAdDismissed() {
                            }
                        })
                    }
                }

                // A load failure hands this holder's request back, whatever the code and message;
                // exceptions from handleRequest are only printed.
                override fun onError(code: Int, message: String?) {
                    LogUtil.logError("PanGle loading ad is failed")
                    try {
                        loader.handleRequest(this@PangleBannerHolder.request)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            })
        } else {
            // The success callback reruns initAndLoad from the top, so the id and config checks
            // run again before loading.
            PAGSdk.init(activity, config, object : PAGSdk.PAGInitCallback {
                override fun success() {
                    initAndLoad()
                }

                // Init failure passes the request on; an exception from handleRequest is only
                // printed.
                override fun fail(code: Int, message: String) {
                    LogUtil.logError("PanGle init is failed")
                    try {
                        loader.handleRequest(request)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            })
        }
    }

}
