/*
 * Adds a load timeout to the base ad controller. startTimeout clears the loaded and timedOut flags
 * and, when the configured timeoutMillis is positive, posts timeoutRunnable on the shared main
 * handler, and cancelTimeout removes it. If the runnable fires while the ad is neither shown nor
 * loaded, it sets timedOut and passes the request back to the loader, so a result that arrives
 * later can see timedOut and stay out of the way.
 */
package com.github.mitefen.rewarded

import android.app.Activity
import com.common.statistics.repository.beans.AdsStatus
import com.github.mitefen.AdDispatcher
import com.github.mitefen.AdPageManager
import com.github.mitefen.BaseAdController
import com.github.mitefen.config.AdConfigManager
import com.github.mitefen.utils.LogUtil
import io.michaelrocks.paranoid.OooO0OO

abstract class AbstractRewardedAd(
    activity: Activity,
    page: String,
    adid: String,
    adsStatus: AdsStatus,
    loader: AdDispatcher,
    request: AdPageManager
) : BaseAdController(activity, page, adid, adsStatus, loader, request),
    RewardedDisplay {

    /**
     * Holds the wall-clock milliseconds of the last successful load, which subclasses use to judge
     * the age of a cached ad.
     */
    var loadTime = 0L
    var loaded = false
    var timedOut = false

    val timeoutRunnable = Runnable {
        onTimeout(this@AbstractRewardedAd, loader, request)
    }

    companion object {
        private fun onTimeout(ad: AbstractRewardedAd, loader: AdDispatcher, request: AdPageManager) {
            // A shown ad never falls through here, whatever its loaded flag says.
            if (ad.isShown) return

            // No result arrived in time: hand the request over to the next source
            if (!ad.loaded) {
                LogUtil.logError(OooO0OO.OooO00o(-109627815438252L))
                // This is set before the hand-off so that callbacks arriving late return early
                // instead of dispatching the request a second time.
                ad.timedOut = true
                try {
                    loader.handleRequest(request)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }

    fun cancelTimeout() {
        val config = AdConfigManager.instance.adConfig
        if (config != null && config.timeoutMillis > 0) {
            AdConfigManager.instance.mainHandler.removeCallbacks(timeoutRunnable)
        }
    }

    fun startTimeout() {
        timedOut = false
        loaded = false
        val config = AdConfigManager.instance.adConfig
        if (config != null && config.timeoutMillis > 0) {
            AdConfigManager.instance.mainHandler.postDelayed(
                timeoutRunnable,
                config.timeoutMillis
            )
        }
    }
}
