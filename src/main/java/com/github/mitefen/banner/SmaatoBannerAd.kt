/*
 * Loads a Smaato banner for this controller and reports its lifecycle. loadOnUiThread posts
 * loadSmaatoBanner to the UI thread, which creates a BannerView, attaches a listener and requests
 * the ad in the size chosen by isBanner. A loaded view either replaces the previous view in a
 * parent that is still attached, or is wrapped by wrapInContainer and passed to onAdViewed. A
 * failure marks the controller shown, which destroys the view, and passes the request to the
 * dispatcher unless an impression was already logged. impressionLogged makes the first
 * impression's statistics fire once.
 */
package com.github.mitefen.banner

import android.app.Activity
import android.text.TextUtils
import android.view.ViewGroup
import com.common.statistics.api.StatManager
import com.common.statistics.constant.PlatformName
import com.common.statistics.constant.PlatformType
import com.common.statistics.repository.beans.AdsStatus
import com.common.statistics.utils.StatisticsReporter
import com.github.mitefen.AdDispatcher
import com.github.mitefen.AdPageManager
import com.github.mitefen.config.AdConfigManager
import com.github.mitefen.utils.LogUtil
import com.smaato.sdk.banner.ad.BannerAdSize
import com.smaato.sdk.banner.widget.BannerError
import com.smaato.sdk.banner.widget.BannerView
import io.michaelrocks.paranoid.OooO0OO

/**
 * 功能描述：Smaato横幅广告加载类
 */
class SmaatoBannerAd(
    activity: Activity,
    page: String,
    adid: String,
    adsStatus: AdsStatus,
    loader: AdDispatcher,
    request: AdPageManager
) : BaseBannerAd(activity, page, adid, adsStatus, loader, request) {
    var bannerView: BannerView? = null
    /**
     * Holds the last loaded view so that a refreshed ad can take over the same parent slot.
     */
    var previousBannerView: BannerView? = null
    /**
     * Makes onAdShow and recordShow fire once per controller, and blocks the dispatcher fallback
     * after that point.
     */
    var impressionLogged = false

    companion object {
        private fun loadSmaatoBanner(bannerAdSmaato: SmaatoBannerAd) {
            // With an empty ad id the network is skipped and the request goes straight to the
            // dispatcher.
            if (TextUtils.isEmpty(bannerAdSmaato.adId)) {
                LogUtil.logError(OooO0OO.OooO00o(-147058455422892L))
                bannerAdSmaato.loader.handleRequest(bannerAdSmaato.request)
                return
            }
            // get the ad object
            bannerAdSmaato.bannerView = BannerView(bannerAdSmaato.activity)
            val bannerView: BannerView = bannerAdSmaato.bannerView!!
            // setup the listener
            bannerView.setEventListener(object : BannerView.EventListener {
                override fun onAdLoaded(view: BannerView) {
                    LogUtil.logError(OooO0OO.OooO00o(-138992506841004L))
                    // The new ad is discarded rather than displayed: markShown destroys the
                    // bannerView that was just created.
                    if (bannerAdSmaato.activity.isDestroyed || bannerAdSmaato.isShown) {
                        bannerAdSmaato.markShown()
                        LogUtil.logError(OooO0OO.OooO00o(-139078406186924L))
                        return
                    }
                    var parent: ViewGroup? = null
                    // Detaching the old view before adding the new one leaves a single banner in
                    // the slot.
                    if (bannerAdSmaato.previousBannerView != null && bannerAdSmaato.previousBannerView!!.parent != null) {
                        parent = bannerAdSmaato.previousBannerView!!.parent as ViewGroup?
                        parent?.removeView(bannerAdSmaato.previousBannerView)
                    }
                    bannerAdSmaato.previousBannerView = view
                    // reuse the old slot if it is still on screen, otherwise hand over a new container
                    if (parent != null && parent.isAttachedToWindow) {
                        parent.addView(view)
                    } else {
                        val activityView = bannerAdSmaato.wrapInContainer(view)
                        bannerAdSmaato.request.listener?.onAdViewed(bannerAdSmaato, activityView, bannerAdSmaato.adsStatus, bannerAdSmaato.page, bannerAdSmaato.adId)
                    }
                }

                override fun onAdFailedToLoad(view: BannerView, bannerError: BannerError) {
                    LogUtil.logError(OooO0OO.OooO00o(-139250204878764L) + bannerError)
                    // Through the override below, this destroys bannerView and sets it to null.
                    bannerAdSmaato.markShown()
                    // A failure after an impression, such as a failed refresh, does not start
                    // another network.
                    if (!bannerAdSmaato.impressionLogged) {
                        try {
                            bannerAdSmaato.loader.handleRequest(bannerAdSmaato.request)
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                }

                override fun onAdImpression(view: BannerView) {
                    LogUtil.logError(OooO0OO.OooO00o(-139387643832236L))
                    // The impression is ignored and the flag stays false, so a later impression
                    // could still be counted.
                    if (bannerAdSmaato.activity.isDestroyed) {
                        LogUtil.logError(bannerAdSmaato.activity.javaClass.toString() + OooO0OO.OooO00o(-139473543178156L))
                        return
                    }
                    if (!bannerAdSmaato.impressionLogged) {
                        bannerAdSmaato.impressionLogged = true
                        val adConfig = AdConfigManager.getInstance().adConfig
                        if (adConfig != null) {
                            adConfig.saveLog(OooO0OO.OooO00o(-139503607949228L),
                                OooO0OO.OooO00o(-139520787818412L), bannerAdSmaato.page,
                                OooO0OO.OooO00o(-139542262654892L), PlatformName.getName(bannerAdSmaato.adsStatus.name),
                                OooO0OO.OooO00o(-139585212327852L), PlatformType.getName(bannerAdSmaato.adsStatus.type), OooO0OO.OooO00o(-139619572066220L), OooO0OO.OooO00o(-139671111673772L))

                            // Both statistics calls need a non-null adConfig, but onAdShow and
                            // recordShow below run either way.
                            StatisticsReporter.saveEventBasic(bannerAdSmaato.activity, bannerAdSmaato.page, OooO0OO.OooO00o(-139705471412140L), PlatformName.getName(bannerAdSmaato.adsStatus.name), PlatformType.getName(bannerAdSmaato.adsStatus.type), bannerAdSmaato.adId)
                        }
                        bannerAdSmaato.request.listener?.onAdShow(bannerAdSmaato.adsStatus, bannerAdSmaato.page, bannerAdSmaato.adId)
                        bannerAdSmaato.request.recordShow()
                    }
                }

                // Expiry only notifies the listener through onAdRequest; nothing is reloaded here.
                override fun onAdTTLExpired(view: BannerView) {
                    LogUtil.logError(OooO0OO.OooO00o(-140087723501484L))
                    bannerAdSmaato.request.listener?.onAdRequest(bannerAdSmaato, bannerAdSmaato.adsStatus, bannerAdSmaato.page, bannerAdSmaato.adId)
                }

                // Clicks are not deduplicated, so every click is logged and reported.
                override fun onAdClicked(view: BannerView) {
                    LogUtil.logError(OooO0OO.OooO00o(-139761305986988L))
                    val adConfig = AdConfigManager.getInstance().adConfig

                    if (adConfig != null) {
                        adConfig.saveLog(OooO0OO.OooO00o(-139838615398316L),
                            OooO0OO.OooO00o(-139855795267500L), bannerAdSmaato.page,
                            OooO0OO.OooO00o(-139877270103980L), PlatformName.getName(bannerAdSmaato.adsStatus.name),
                            OooO0OO.OooO00o(-139920219776940L), PlatformType.getName(bannerAdSmaato.adsStatus.type), OooO0OO.OooO00o(-139954579515308L), OooO0OO.OooO00o(-140006119122860L))

                        StatisticsReporter.saveEventBasic(bannerAdSmaato.activity, bannerAdSmaato.page, OooO0OO.OooO00o(-140031888926636L), PlatformName.getName(bannerAdSmaato.adsStatus.name), PlatformType.getName(bannerAdSmaato.adsStatus.type), bannerAdSmaato.adId)
                    }
                    bannerAdSmaato.request.listener?.onAdClicked(bannerAdSmaato.adsStatus, bannerAdSmaato.page, bannerAdSmaato.adId)
                }

            })
            // For example, adsStatus.type 1 requests 320x50, and any other type requests 300x250.
            bannerView.loadAd(bannerAdSmaato.adId, if (bannerAdSmaato.isBanner) BannerAdSize.XX_LARGE_320x50 else BannerAdSize.MEDIUM_RECTANGLE_300x250)
        }
    }

    /**
     * Calls super first, then destroys and clears the view, so a repeated call does nothing more
     * than super.
     */
    override fun markShown() {
        super.markShown()
        if (bannerView != null) {
            bannerView!!.destroy()
        }
        bannerView = null
    }

    fun loadOnUiThread() {
        // Runs loadSmaatoBanner on the UI thread through StatManager, where the BannerView is
        // constructed.
        StatManager.getInstance()!!.postRunOnUiThread { loadSmaatoBanner(this@SmaatoBannerAd) }
    }

}
