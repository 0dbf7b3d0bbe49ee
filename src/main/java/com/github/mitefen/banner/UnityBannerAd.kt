/*
 * Starts a Unity Ads banner flow. loadOnUiThread posts initializeUnityAds to the UI thread. That
 * method falls back to the dispatcher when the ad id is empty or no AdConfig is loaded. Otherwise
 * it initializes the Unity Ads SDK with the config's values. markShown destroys and clears any
 * banner view it holds.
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
import com.unity3d.ads.IUnityAdsInitializationListener
import com.unity3d.ads.UnityAds
import com.unity3d.services.banners.BannerView
import io.michaelrocks.paranoid.OooO0OO

/**
 * 功能描述：Unity横幅广告加载类
 */
class UnityBannerAd(
    activity: Activity,
    page: String,
    adid: String,
    adsStatus: AdsStatus,
    loader: AdDispatcher,
    request: AdPageManager
) : BaseBannerAd(activity, page, adid, adsStatus, loader, request) {
    private var bannerView: BannerView? = null

    companion object {
        private fun initializeUnityAds(bannerAdUnity: UnityBannerAd) {
            // With an empty ad id, the SDK is never touched and the request is passed on to the
            // dispatcher.
            if (TextUtils.isEmpty(bannerAdUnity.adId)) {
                LogUtil.logError(OooO0OO.OooO00o(-125815547176876L))
                bannerAdUnity.loader.handleRequest(bannerAdUnity.request)
                return
            }

            // The two !! reads of adConfig below rely on this check.
            if (AdConfigManager.getInstance().adConfig == null) {
                LogUtil.logError(OooO0OO.OooO00o(-125927216326572L))
                bannerAdUnity.loader.handleRequest(bannerAdUnity.request)
                return
            }

            val bannerListener = object : BannerView.IListener {

            }

            // The second argument is Unity's game id, taken from getConfigUrl(), and the third is
            // the test-mode flag, taken from isAdDebug.
            UnityAds.initialize(bannerAdUnity.activity.applicationContext,
                AdConfigManager.getInstance().adConfig!!.getConfigUrl(),
                AdConfigManager.getInstance().adConfig!!.isAdDebug,
                object : IUnityAdsInitializationListener {


                })
        }
    }

    /**
     * Destroys the view only when one is held, then clears it so that repeated calls skip this
     * step.
     */
    override fun markShown() {
        super.markShown()
        if (bannerView != null) {
            bannerView!!.destroy()
            bannerView = null
        }
    }

    fun loadOnUiThread() {
        StatManager.getInstance()!!.postRunOnUiThread { initializeUnityAds(this@UnityBannerAd) }
    }
}
