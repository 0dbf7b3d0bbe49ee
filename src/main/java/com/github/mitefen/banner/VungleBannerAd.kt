/*
 * Loads a Vungle banner. loadOrInit calls loadOnUiThread directly when the SDK is already
 * initialized, and otherwise starts Vungle.init with the config's app id. loadOnUiThread posts
 * loadVungleBanner to the UI thread, which picks a size by isBanner and calls Banners.loadBanner.
 * Unlike the other banners, markShown here also cancels the base class's delayed fallback before
 * destroying the held banner.
 */
package com.github.mitefen.banner

import android.app.Activity
import android.text.TextUtils
import com.common.statistics.api.StatManager
import com.common.statistics.repository.beans.AdsStatus
import com.github.mitefen.AdDispatcher
import com.github.mitefen.AdPageManager
import com.github.mitefen.config.AdConfigManager
import com.github.mitefen.utils.LogUtil
import com.vungle.warren.AdConfig
import com.vungle.warren.BannerAdConfig
import com.vungle.warren.Banners
import com.vungle.warren.InitCallback
import com.vungle.warren.LoadAdCallback
import com.vungle.warren.Vungle
import com.vungle.warren.VungleBanner
import io.michaelrocks.paranoid.OooO0OO

/**
 * 功能描述：Vungle横幅广告
 */
class VungleBannerAd(
    activity: Activity,
    page: String,
    adid: String,
    adsStatus: AdsStatus,
    loader: AdDispatcher,
    request: AdPageManager
) : BaseBannerAd(activity, page, adid, adsStatus, loader, request) {

    private var bannerView: VungleBanner? = null

    companion object {
        private fun loadVungleBanner(ref: VungleBannerAd) {
            // An empty ad id skips loading and passes the request straight to the dispatcher.
            if (TextUtils.isEmpty(ref.adId)) {
                LogUtil.logError(OooO0OO.OooO00o(-134517150918572L))
                ref.loader.handleRequest(ref.request)
                return
            }
            val config = BannerAdConfig()
            // For example, type 1 gets BANNER, and any other type gets VUNGLE_MREC with the sound
            // muted.
            if (!ref.isBanner) {
                config.setAdSize(AdConfig.AdSize.VUNGLE_MREC)
                config.setMuted(true)
            } else {
                config.setAdSize(AdConfig.AdSize.BANNER)
            }
            Banners.loadBanner(ref.adId, config, object : LoadAdCallback {

            })
        }
    }

    override fun markShown() {
        super.markShown()
        // Removes the pending loadTask from the main handler, so the timeout fallback is not
        // queued after the ad is shown.
        cancelScheduledLoad()
        if (bannerView != null) {
            bannerView!!.destroyAd()
            bannerView = null
        }
    }

    fun loadOrInit() {
        // When the SDK is already initialized, the banner load is scheduled immediately without
        // calling init again.
        if (Vungle.isInitialized()) {
            loadOnUiThread()
        } else {
            // Requires a loaded AdConfig; the !! throws when adConfig is null.
            Vungle.init(
                AdConfigManager.getInstance().adConfig!!.vungleAppId,
                activity.applicationContext, object : InitCallback {
                })
        }
    }

    fun loadOnUiThread() {
        // Runs loadVungleBanner on the UI thread through StatManager.
        StatManager.getInstance()!!.postRunOnUiThread { loadVungleBanner(this@VungleBannerAd) }
    }
}
