/*
 * Loads Pangle interstitials for a page, first initializing the Pangle SDK from the loaded ad
 * config and re-entering load once initialization succeeds. A shared map keyed by ad unit id lets
 * a request reuse an ad loaded in the last 30 minutes by rebinding that instance to the new
 * caller. A fresh load arms the base timeout and stores the result in the map. It also attaches an
 * interaction listener that forwards show and click events and drops the entry on dismissal. A
 * missing id or config, a failed init, or a load error each hands control back to the dispatcher.
 */
package com.github.mitefen.full

import android.app.Activity
import android.text.TextUtils
import com.bytedance.sdk.openadsdk.api.init.PAGConfig
import com.bytedance.sdk.openadsdk.api.init.PAGSdk
import com.bytedance.sdk.openadsdk.api.interstitial.PAGInterstitialAd
import com.bytedance.sdk.openadsdk.api.interstitial.PAGInterstitialAdInteractionListener
import com.bytedance.sdk.openadsdk.api.interstitial.PAGInterstitialAdLoadListener
import com.bytedance.sdk.openadsdk.api.interstitial.PAGInterstitialRequest
import com.common.statistics.api.StatManager
import com.common.statistics.constant.PlatformName
import com.common.statistics.constant.PlatformType
import com.common.statistics.repository.beans.AdsStatus
import com.common.statistics.utils.StatisticsReporter
import com.github.mitefen.AdDispatcher
import com.github.mitefen.AdPageManager
import com.github.mitefen.config.AdConfig
import com.github.mitefen.config.AdConfigManager
import com.github.mitefen.utils.LogUtil
import io.michaelrocks.paranoid.OooO0OO
import java.util.Date

/**
 * The instance whose load succeeds becomes the cached one for its ad unit id, and later callers
 * may drive it through their own activity and request.
 */
class CachedPagInterstitialAd(
    activity: Activity,
    page: String,
    adid: String,
    adsStatus: AdsStatus,
    loader: AdDispatcher,
    request: AdPageManager
) : BaseAdController(activity, page, adid, adsStatus, loader, request) {

    companion object {
        /**
         * Shared by all instances; an entry is added on each successful load and removed on
         * dismissal, or when load finds it stale or without an ad.
         */
        var cache: MutableMap<String, CachedPagInterstitialAd> = LinkedHashMap()

        /**
         * Records a Pangle ad's revenue as the interstitials record theirs, with the revenue as
         * text in the last parameter.
         */
        fun statisticsAdRevenue(adConfig: AdConfig, page: String, adsStatus: AdsStatus, adId: String, revenue: Any?) {
            // revenue.toString() turns a null revenue into the text "null" rather than failing.
            StatisticsReporter.saveEventWithParams(
                adConfig.application, page,
                OooO0OO.OooO00o(-21684065085356L),
                PlatformName.getName(adsStatus.name),
                PlatformType.getName(adsStatus.type), adId, null, null,
                revenue.toString()
            )
        }

        // Initializes the SDK if needed, then reuses an ad loaded less than 30 minutes ago or requests a new one
        fun load(cached: CachedPagInterstitialAd) {
            if (TextUtils.isEmpty(cached.adId)) {
                LogUtil.logError(OooO0OO.OooO00o(-27353421916076L))
                cached.loader.handleRequest(cached.request)
                return
            }
            // Without the config, neither the SDK settings nor the later statistics can be built,
            // so the dispatcher moves on.
            if(AdConfigManager.instance.adConfig == null){
                LogUtil.logError(OooO0OO.OooO00o(-27460796098476L))
                cached.loader.handleRequest(cached.request)
                return
            }
            // Built on every call, but used only when the SDK still needs initializing.
            val config =
                PAGConfig.Builder()
                    .appId(AdConfigManager.instance.adConfig!!.pangleAppId)
                    .appIcon(AdConfigManager.instance.adConfig!!.appIcon)
                    .debugLog(AdConfigManager.instance.adConfig!!.isDebug)
                    .build()
            if (PAGSdk.isInitSuccess()) {
                val c = cache[cached.adId]
                if (c != null) {
                    val diff = System.currentTimeMillis() - c.loadTime
                    // Uses the same 1,800,000 ms window as the Smaato cache; the only other
                    // condition here is a non-null pagInterstitialAd.
                    if (diff < 30 * 60 * 1000 && c.pagInterstitialAd != null) {
                        //广告还新鲜,并且还在
                        c.activity = cached.activity
                        c.page = cached.page
                        c.adsStatus = cached.adsStatus
                        c.loader = cached.loader
                        c.request = cached.request
                        //using cache
                        LogUtil.logError(OooO0OO.OooO00o(-27649774659500L) + Date(c.loadTime))
                        // Notify listener when ad view need to show
                        cached.request.listener?.onAdViewed(
                            c,
                            null,
                            cached.adsStatus,
                            cached.page,
                            cached.adId
                        )
                        return
                    } else {
                        //广告已过期或不可用,移除缓存
                        LogUtil.logError(OooO0OO.OooO00o(-27782918645676L))
                        cache.remove(cached.adId)
                    }
                }
                // Armed before the request; cancelled once the load answers, or through markShown
                // on error or when the result is skipped.
                cached.startTimeout()
                val adRequest = PAGInterstitialRequest()
                PAGInterstitialAd.loadAd(
                    cached.adId,
                    adRequest,
                    object : PAGInterstitialAdLoadListener {
                        override fun onError(code: Int, message: String?) {
                            LogUtil.logError(
                                OooO0OO.OooO00o("GFZEHb6u") + code + OooO0OO.OooO00o(
                                    "b913dwYpsP3xgQ=="
                                ) + message
                            )
                            cached.pagInterstitialAd = null
                            // markShown also cancels the timeout armed above.
                            cached.markShown()
                            // While inProgress is set, a failure does not advance the
                            // dispatcher.
                            if (cached.inProgress) {
                                return
                            }
                            //失败时直接进入下一个广告
                            try {
                                // An exception from the dispatcher is printed rather than thrown
                                // back into the SDK callback.
                                cached.loader.handleRequest(cached.request)
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                        }

                        override fun onAdLoaded(ad: PAGInterstitialAd?) {
                            LogUtil.logError(OooO0OO.OooO00o("DUBY+fBR1O6utFFo98mn4tDbbzylvJbhc1E="))
                            //获取广告引用
                            cached.loadTime = System.currentTimeMillis()
                            // loadTime and the entry are set before the skip check, so markShown
                            // in the skip branch finds an entry and leaves pagInterstitialAd as it
                            // is.
                            cache[cached.adId] = cached
                            //判断结果
                            if (cached.activity.isDestroyed || cached.isShown || cached.inProgress) {
                                //广告加载完毕时，如果已经取消请求或已经显示过，则不再加载
                                cached.markShown()
                                LogUtil.logError(OooO0OO.OooO00o("7ntqHIt1l9KLslQqSGmz/t+qDUXI"))
                                return
                            }
                            // The ad reference and its interaction listener are set only for a
                            // load that still answers a live request.
                            cached.pagInterstitialAd = ad
                            // A dismissal drops the cache entry and the shown ad, so it is not
                            // reused.
                            ad?.setAdInteractionListener(object : PAGInterstitialAdInteractionListener {
                                override fun onAdShowed() {
                                    cached.request.listener?.onAdShow(cached.adsStatus, cached.page, cached.adId)
                                }

                                override fun onAdClicked() {
                                    cached.request.listener?.onAdClicked(cached.adsStatus, cached.page, cached.adId)
                                }

                                override fun onAdDismissed() {
                                    // Removing the entry before markShown is what lets markShown's
                                    // cache check release pagInterstitialAd; the listener is then
                                    // told through onAdRequest.
                                    cache.remove(cached.adId)
                                    cached.markShown()
                                    cached.request.listener?.onAdRequest(cached, cached.adsStatus, cached.page, cached.adId)
                                }
                            })
                            // requested and the cancelled timeout record that this load answered
                            // the request before the listener learns the ad is ready.
                            cached.requested = true
                            cached.cancelTimeout()
                            // Notify listener when ad view need to show
                            cached.request.listener?.onAdViewed(
                                cached,
                                null,
                                cached.adsStatus,
                                cached.page,
                                cached.adId
                            )
                        }

                    })
            } else {
                // On success, load runs again from the start and rechecks the id, the config and
                // the SDK state; on failure, the dispatcher moves to its next source.
                PAGSdk.init(cached.activity, config, object : PAGSdk.PAGInitCallback {
                    override fun fail(p0: Int, p1: String?) {
                        cached.loader.handleRequest(cached.request)
                    }

                    override fun success() {
                        load(cached)
                    }
                })
            }
        }
    }

    var pagInterstitialAd: PAGInterstitialAd? = null

    /**
     * As in the Smaato controller, the ad is released only when adId has no cache entry.
     */
    override fun markShown() {
        super.markShown()
        cancelTimeout()
        if (cache[adId] == null) {
            pagInterstitialAd = null
        }
    }

    override fun show() {
        // Only a non-null check guards presentation, which uses whatever activity the latest load
        // bound to this instance.
        if (pagInterstitialAd != null) {
            pagInterstitialAd!!.show(activity)
        }
    }


    fun loadOnUiThread() {
        StatManager.getInstance().postRunOnUiThread {
            load(this@CachedPagInterstitialAd)
        }
    }


}
