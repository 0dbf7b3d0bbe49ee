/*
 * Loads Smaato interstitials for a page and keeps each loaded ad in a shared map keyed by ad unit
 * id, so a later request for the same unit within 30 minutes can reuse it instead of loading
 * again. load checks that map first. A fresh, presentable cached instance is rebound to the
 * caller's activity, page, status, dispatcher and request, then reported as ready. Otherwise load
 * starts the base timeout and requests a new ad. The SDK callbacks store the ad, report
 * impressions and clicks, notify the request's listener, or return control to the dispatcher on
 * failure.
 */
package com.github.mitefen.full

import android.app.Activity
import android.text.TextUtils
import com.common.statistics.api.StatManager
import com.common.statistics.constant.PlatformName
import com.common.statistics.constant.PlatformType
import com.common.statistics.repository.beans.AdsStatus
import com.common.statistics.utils.StatisticsReporter
import com.github.mitefen.AdDispatcher
import com.github.mitefen.AdPageManager
import com.github.mitefen.config.AdConfigManager
import com.github.mitefen.utils.LogUtil
import com.smaato.sdk.interstitial.EventListener
import com.smaato.sdk.interstitial.Interstitial
import com.smaato.sdk.interstitial.InterstitialAd
import com.smaato.sdk.interstitial.InterstitialError
import com.smaato.sdk.interstitial.InterstitialRequestError
import io.michaelrocks.paranoid.OooO0OO
import java.util.Date

/**
 * One controller per load attempt for an ad unit id; the instance whose load succeeds becomes the
 * cached one for that id, and later callers may drive it through their own activity and request.
 */
class CachedInterstitialAd(
    activity: Activity,
    page: String,
    adid: String,
    adsStatus: AdsStatus,
    loader: AdDispatcher,
    request: AdPageManager
) : BaseAdController(activity, page, adid, adsStatus, loader, request) {

    companion object {
        /**
         * Shared by all instances and keyed by adId; an entry holds a loaded ad until it makes an
         * impression, passes its TTL, or is found stale or unavailable by load.
         */
        var cache: MutableMap<String, CachedInterstitialAd> = LinkedHashMap()

        // Reuses an ad loaded less than 30 minutes ago, otherwise requests a new one
        fun load(cached: CachedInterstitialAd) {
            // An empty id can never load, so the dispatcher is asked at once to move to its next
            // source.
            if (TextUtils.isEmpty(cached.adId)) {
                LogUtil.logError(OooO0OO.OooO00o(-26812256036780L))
                cached.loader.handleRequest(cached.request)
                return
            }
            val c = cache[cached.adId]
            if (c != null) {
                // 30 * 60 * 1000 is 1,800,000 ms, so an ad loaded at 10:00 is reused for a call at
                // 10:29 but dropped at 10:31. At any age it is also dropped once the SDK reports
                // it can no longer be presented.
                val diff = System.currentTimeMillis() - c.loadTime
                if (diff < 30 * 60 * 1000 && c.interstitialAd != null && c.interstitialAd!!.isAvailableForPresentation) {
                    //广告还新鲜,并且还在
                    c.activity = cached.activity
                    c.page = cached.page
                    c.adsStatus = cached.adsStatus
                    c.loader = cached.loader
                    c.request = cached.request
                    //using cache
                    LogUtil.logError(OooO0OO.OooO00o(-26919630219180L) + Date(c.loadTime))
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
                    LogUtil.logError(OooO0OO.OooO00o(-27052774205356L))
                    // Falls through to a fresh load; the entry comes back only if onAdLoaded
                    // fires.
                    cache.remove(cached.adId)
                }
            }
            // Armed before the request and cancelled either in onAdLoaded or through markShown on
            // failure or when the result is skipped.
            cached.startTimeout()
            Interstitial.loadAd(cached.adId, object : EventListener {
                override fun onAdImpression(interstitialAd: InterstitialAd) {
                    LogUtil.logError(OooO0OO.OooO00o(-16637478512556L))

                    val adConfig = AdConfigManager.instance.adConfig
                    // Save log when ad showing
                    if (adConfig != null) {
                        // Impression statistics and recordShow depend on the loaded config, but
                        // the cache removal below runs either way.
                        adConfig.saveLog(
                            OooO0OO.OooO00o(-16714787923884L),
                            OooO0OO.OooO00o(-16731967793068L),
                            cached.page,
                            OooO0OO.OooO00o(-16753442629548L),
                            PlatformName.getName(cached.adsStatus.name),
                            OooO0OO.OooO00o(-16796392302508L),
                            PlatformType.getName(cached.adsStatus.type),
                            OooO0OO.OooO00o(-16830752040876L),
                            OooO0OO.OooO00o(-16882291648428L)
                        )
                        StatisticsReporter.saveEventBasic(
                            cached.activity,
                            cached.page,
                            OooO0OO.OooO00o(-16916651386796L),
                            PlatformName.getName(cached.adsStatus.name),
                            PlatformType.getName(cached.adsStatus.type),
                            cached.adId
                        )
                        // Notify listener when ad showing
                        cached.request.listener?.onAdShow(
                            cached.adsStatus,
                            cached.page,
                            cached.adId
                        )

                        cached.request.recordShow()
                    }

                    // Once an ad has made an impression it is taken out of the map, so load never
                    // serves it again.
                    cache.remove(cached.adId)
                }

                override fun onAdLoaded(interstitialAd: InterstitialAd) {
                    LogUtil.logError(OooO0OO.OooO00o(-15379053094828L))
                    //获取广告引用
                    cached.loadTime = System.currentTimeMillis()
                    cached.interstitialAd = interstitialAd
                    // The entry is stored before the skip check. Because an entry then exists,
                    // markShown in the skip branch keeps interstitialAd, and an ad that arrives
                    // after its request was abandoned stays reusable by the next load for this id.
                    cache[cached.adId] = cached
                    //判断结果
                    if (cached.activity.isDestroyed || cached.isShown || cached.inProgress) {
                        //广告加载完毕时，如果已经取消请求或已经显示过，则不再加载
                        cached.markShown()
                        LogUtil.logError(OooO0OO.OooO00o(-15456362506156L))
                        return
                    }
                    cached.interstitialAd = interstitialAd
                    // requested is set and the timeout cancelled only on this path, where the load
                    // still answers a live request; the listener then decides when to call show.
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

                override fun onAdError(
                    context: InterstitialAd,
                    internalError: InterstitialError
                ) {
                    LogUtil.logError(OooO0OO.OooO00o(-15851499497388L))
                }

                override fun onAdFailedToLoad(interstitialRequestError: InterstitialRequestError) {
                    LogUtil.logError(
                        OooO0OO.OooO00o(-15628161197996L) + interstitialRequestError.interstitialError + " " + interstitialRequestError.interstitialError.name
                    )
                    cached.interstitialAd = null
                    // markShown also cancels the timeout armed before the request.
                    cached.markShown()
                    // While inProgress is set, a failure does not advance the dispatcher.
                    if (cached.inProgress) {
                        return
                    }
                    //失败时直接进入下一个广告
                    try {
                        // An exception from the dispatcher is printed rather than thrown back into
                        // the SDK callback.
                        cached.loader.handleRequest(cached.request)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }

                override fun onAdOpened(context: InterstitialAd) {
                    LogUtil.logError(OooO0OO.OooO00o(-15993233418156L))
                }

                override fun onAdClosed(interstitialAd: InterstitialAd) {
                    LogUtil.logError(OooO0OO.OooO00o(-16134967338924L))
                    try {
                        // The closed ad is released before the listener is notified through
                        // onAdRequest with this controller.
                        cached.interstitialAd = null
                        // Notify listener when ad closed
                        cached.request.listener?.onAdRequest(
                            cached,
                            cached.adsStatus,
                            cached.page,
                            cached.adId
                        )
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }

                override fun onAdTTLExpired(interstitialAd: InterstitialAd) {
                    LogUtil.logError(OooO0OO.OooO00o(-16989665830828L))
                    // An ad past its TTL is dropped from the map so load cannot reuse it; this
                    // instance's own reference is left as it is.
                    cache.remove(cached.adId)
                }

                override fun onAdClicked(interstitialAd: InterstitialAd) {
                    LogUtil.logError(OooO0OO.OooO00o(-16302471063468L))

                    val adConfig = AdConfigManager.instance.adConfig
                    // Save log when ad click
                    if (adConfig != null) {
                        // Click statistics need the loaded config, but the listener below is
                        // notified even without it.
                        adConfig.saveLog(
                            OooO0OO.OooO00o(-16371190540204L),
                            OooO0OO.OooO00o(-16388370409388L),
                            cached.page,
                            OooO0OO.OooO00o(-16409845245868L),
                            PlatformName.getName(cached.adsStatus.name),
                            OooO0OO.OooO00o(-16452794918828L),
                            PlatformType.getName(cached.adsStatus.type),
                            OooO0OO.OooO00o(-16487154657196L),
                            OooO0OO.OooO00o(-16538694264748L)
                        )
                        StatisticsReporter.saveEventBasic(
                            cached.activity,
                            cached.page,
                            OooO0OO.OooO00o(-16564464068524L),
                            PlatformName.getName(cached.adsStatus.name),
                            PlatformType.getName(cached.adsStatus.type),
                            cached.adId
                        )
                    }
                    // Notify listener when ad clicked
                    cached.request.listener?.onAdClicked(
                        cached.adsStatus,
                        cached.page,
                        cached.adId
                    )
                }
            })
        }
    }

    /**
     * Set by onAdLoaded, and cleared on load failure, on close, or by markShown when no cache
     * entry exists; show presents it.
     */
    var interstitialAd: InterstitialAd? = null

    /**
     * Clears the ad only when adId has no cache entry. An ad parked in the map therefore survives
     * being marked shown, while one whose entry has been removed is released.
     */
    override fun markShown() {
        super.markShown()
        cancelTimeout()
        if (cache[adId] == null) {
            interstitialAd = null
        }
    }

    override fun show() {
        // Shows only an ad the SDK still reports as presentable; otherwise nothing happens.
        if (interstitialAd != null && interstitialAd!!.isAvailableForPresentation) {
            interstitialAd!!.showAd(activity)
        }
    }


    fun loadOnUiThread() {
        // Posts load to the UI thread through StatManager, so callers can start a load from any
        // thread.
        StatManager.getInstance().postRunOnUiThread {
            load(this@CachedInterstitialAd)
        }
    }


}
