/*
 * Shows a Unity Ads full-screen ad by initializing the Unity SDK and then showing by ad id.
 * postLoad posts initUnityAds to the UI thread; initUnityAds returns the request to the loader on
 * an empty id or missing config, otherwise initializes Unity and, on success, sets ready and
 * reports onAdViewed. show only calls UnityAds.show when ready, with UnityShowListener forwarding
 * start and click to request.listener and calling markShown on completion or failure. markShown
 * cancels the timeout and clears ready, so each successful initialization permits one show.
 */
package com.github.mitefen.full

import android.app.Activity
import android.text.TextUtils
import com.common.statistics.api.StatManager
import com.common.statistics.repository.beans.AdsStatus
import com.github.mitefen.AdDispatcher
import com.github.mitefen.AdPageManager
import com.github.mitefen.config.AdConfigManager
import com.github.mitefen.utils.LogUtil
import com.unity3d.ads.IUnityAdsInitializationListener
import com.unity3d.ads.IUnityAdsShowListener
import com.unity3d.ads.UnityAds
import com.unity3d.ads.UnityAdsShowOptions
import io.michaelrocks.paranoid.OooO0OO

class UnityFullAd(
    activity: Activity,
    page: String,
    adid: String,
    adsStatus: AdsStatus,
    loader: AdDispatcher,
    request: AdPageManager,
) : BaseAdController(activity, page, adid, adsStatus, loader, request) {

    /**
     * Built at construction from the constructor's request, status, page and id; later changes to
     * the controller's own fields do not reach these copies.
     */
    val showListener: IUnityAdsShowListener = UnityShowListener(
        request = request,
        adsStatus = adsStatus,
        page = page,
        adid = adid,
        activity = activity,
        fullAd = this
    )
    /**
     * Set only by a successful initialization and cleared by markShown.
     */
    var ready = false

    override fun markShown() {
        super.markShown()
        cancelTimeout()
        ready = false
    }

    fun postLoad() {
        StatManager.getInstance().postRunOnUiThread { initUnityAds(this@UnityFullAd) }
    }

    override fun show() {
        if (ready) {
            // The ad id serves as the Unity placement id.
            UnityAds.show(activity, adId, UnityAdsShowOptions(), showListener)
        }
    }

    /**
     * Holds its own copies of request data, but on failure reaches the loader and request through
     * fullAd.
     */
    private class UnityShowListener(
        private val request: AdPageManager,
        private val adsStatus: AdsStatus,
        private val page: String,
        private val adid: String,
        private val activity: Activity,
        private val fullAd: UnityFullAd,
    ) : IUnityAdsShowListener {

        override fun onUnityAdsShowStart(placementId: String) {
            LogUtil.logError("onUnityAdsShowStart: $placementId")
            request.listener?.onAdShow(adsStatus, page, adid)
        }

        override fun onUnityAdsShowClick(placementId: String) {
            LogUtil.logError("onUnityAdsShowClick: $placementId")
            request.listener?.onAdClicked(adsStatus, page, adid)
        }

        override fun onUnityAdsShowComplete(
            placementId: String,
            state: UnityAds.UnityAdsShowCompletionState,
        ) {
            LogUtil.logError("onUnityAdsShowComplete: $state")
            // Completion, whatever its state, reports onAdRequest and then marks the controller
            // shown, which sets ready to false.
            request.listener?.onAdRequest(fullAd, adsStatus, page, adid)
            fullAd.markShown()
        }

        override fun onUnityAdsShowFailure(
            placementId: String,
            error: UnityAds.UnityAdsShowError,
            message: String,
        ) {
            LogUtil.logError("onUnityAdsShowFailure [$error]: $message")
            // Marking shown first clears ready so show cannot fire again, then the request goes
            // back to the loader.
            fullAd.markShown()
            try {
                fullAd.loader.handleRequest(fullAd.request)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    companion object {
        fun initUnityAds(ad: UnityFullAd) {
            if (TextUtils.isEmpty(ad.adId)) {
                LogUtil.logError(OooO0OO.OooO00o(-19008300459948L))
                ad.loader.handleRequest(ad.request)
                return
            }

            // Missing config returns the request to the loader before the config is dereferenced
            // below.
            if (AdConfigManager.getInstance().adConfig == null) {
                LogUtil.logError(OooO0OO.OooO00o(-19111379675052L))
                ad.loader.handleRequest(ad.request)
                return
            }

            // configUrl is passed as Unity's game id and isAdDebug as its test-mode flag.
            UnityAds.initialize(
                ad.activity.applicationContext,
                AdConfigManager.getInstance().adConfig!!.configUrl,
                AdConfigManager.getInstance().adConfig!!.isAdDebug,
                object : IUnityAdsInitializationListener {
                    override fun onInitializationComplete() {
                        LogUtil.logError("AD-(FULL)-------- unity> onInitializationComplete")
                        ad.ready = true
                        ad.request.listener?.onAdViewed(ad, null, ad.adsStatus, ad.page, ad.adId)
                    }

                    // Init failure returns the request to the loader and leaves ready false, so
                    // show does nothing.
                    override fun onInitializationFailed(
                        error: UnityAds.UnityAdsInitializationError?,
                        msg: String?,
                    ) {
                        LogUtil.logError("AD-(FULL)-------- unity> onInitializationFailed")
                        ad.loader.handleRequest(ad.request)
                    }
                },
            )
        }
    }

}
