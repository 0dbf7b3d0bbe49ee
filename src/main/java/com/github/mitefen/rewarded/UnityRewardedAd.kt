/*
 * Shows a Unity Ads placement as a rewarded ad. loadAd checks the ad id and config, then
 * initializes the SDK. A successful initialization sets loaded and reports the ad through
 * onAdViewed, while a failure hands the request back to the loader. show plays the placement only
 * after loaded is set, and UnityShowListener turns the playback outcome into listener calls.
 * Nothing is cached between requests, and no timeout is started here, though markShown still
 * cancels one.
 */
package com.github.mitefen.rewarded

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

class UnityRewardedAd(
    activity: Activity,
    page: String,
    adid: String,
    adsStatus: AdsStatus,
    loader: AdDispatcher,
    request: AdPageManager
) : AbstractRewardedAd(activity, page, adid, adsStatus, loader, request) {

    /**
     * Keeps the request, status, page, id and activity as they were when the ad was constructed.
     * Reassigning the ad's properties later does not change what this listener reports to.
     */
    private class UnityShowListener(
        private val request: AdPageManager,
        private val adsStatus: AdsStatus,
        private val page: String,
        private val adid: String,
        private val activity: Activity,
        private val rewardedAd: UnityRewardedAd
    ) : IUnityAdsShowListener {
        /**
         * A failed show still calls markShown before telling the listener.
         */
        override fun onUnityAdsShowFailure(placementId: String?, error: UnityAds.UnityAdsShowError?, message: String?) {
            rewardedAd.markShown()
            if (activity.isFinishing) return
            // The listener events from this class pass null as the ad object; a failed show ends the
            // request with onCustomFail.
            request.listener?.onCustomFail(message)
            log("showFragment fail : $placementId ${error?.name} $message")
        }

        override fun onUnityAdsShowStart(placementId: String?) {
            request.listener?.onAdShow(adsStatus, page, adid)
            log("showFragment start : $placementId")
        }

        override fun onUnityAdsShowClick(placementId: String?) {
            log("showFragment click : $placementId")
        }

        /**
         * onAdLoaded, which signals the reward, is sent only when playback completed, and
         * onAdRequest follows in every case. For example, a SKIPPED state produces only
         * onAdRequest.
         */
        override fun onUnityAdsShowComplete(placementId: String?, error: UnityAds.UnityAdsShowCompletionState?) {
            try {
                rewardedAd.markShown()
                if (activity.isFinishing) return
                if (error == UnityAds.UnityAdsShowCompletionState.COMPLETED) {
                    request.listener?.onAdLoaded(adsStatus, page, adid)
                }
                request.listener?.onAdRequest(null, adsStatus, page, adid)
                log("showFragment complete : " + placementId + ", " + error?.name)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        private fun log(message: String) {
            LogUtil.logError(message)
        }
    }

    /**
     * Built during construction, after the base constructor has set the values it captures.
     */
    private val showListener: IUnityAdsShowListener = UnityShowListener(request, adsStatus, page, adid, activity, this)

    override fun markShown() {
        super.markShown()
        cancelTimeout()
    }

    companion object {
        /**
         * A missing id or a missing config passes the request straight back to the loader.
         */
        fun loadAd(ad: UnityRewardedAd) {
            if (TextUtils.isEmpty(ad.adId)) {
                LogUtil.logError(io.michaelrocks.paranoid.OooO0OO.OooO00o(-109872628574124L))
                ad.loader.handleRequest(ad.request)
                return
            }
            if(AdConfigManager.getInstance().getAdConfig() == null) {
                LogUtil.logError(io.michaelrocks.paranoid.OooO0OO.OooO00o(-109992887658412L))
                ad.loader.handleRequest(ad.request)
                return
            }
            // No separate placement load is made. The placement id is used only when UnityAds.show
            // is called.
            UnityAds.initialize(
                ad.activity.applicationContext,
                AdConfigManager.getInstance().getAdConfig()!!.getConfigUrl(),
                AdConfigManager.getInstance().getAdConfig()!!.isAdDebug,
                object : IUnityAdsInitializationListener {
                    override fun onInitializationComplete() {
                        // loaded is the only gate show checks.
                        ad.loaded = true
                        ad.request.listener?.onAdViewed(ad, null, ad.adsStatus, ad.page, ad.adId)
                    }

                    override fun onInitializationFailed(error: UnityAds.UnityAdsInitializationError, message: String) {
                        try {
                            // Exceptions thrown while passing the request on are swallowed.
                            ad.markShown()
                            if (ad.activity.isFinishing) return
                            ad.loader.handleRequest(ad.request)
                        } catch (e: java.lang.Exception) {
                        }
                    }
                })
        }
    }

    override fun show() {
        // Ignored until initialization has set loaded, and it uses the shared showListener.
        if (loaded) UnityAds.show(activity, adId, UnityAdsShowOptions(), showListener)
    }

    fun loadAdOnUiThread() {
        val ad = this
        StatManager.getInstance().postRunOnUiThread{
            loadAd(ad)
        }

    }
}
