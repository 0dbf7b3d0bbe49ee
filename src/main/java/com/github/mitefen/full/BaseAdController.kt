/*
 * Base for full-screen adapters that adds a per-request timeout. startTimeout posts a runnable on
 * the config's main handler; if neither a fill nor a failure cancels it first, performLoad hands
 * the request to the loader and marks the adapter inProgress so late callbacks drop themselves.
 */
package com.github.mitefen.full

import android.app.Activity
import com.common.statistics.repository.beans.AdsStatus
import com.github.mitefen.AdDispatcher
import com.github.mitefen.AdPageManager
import com.github.mitefen.config.AdConfigManager
import com.github.mitefen.utils.LogUtil
import io.michaelrocks.paranoid.OooO0OO

abstract class BaseAdController(activity: Activity, page: String, adid: String, adsStatus: AdsStatus, loader: AdDispatcher, request: AdPageManager) :
    com.github.mitefen.BaseAdController(activity, page, adid, adsStatus, loader, request), Showable {
    /**
     * Set by a subclass once an ad has loaded; performLoad then does nothing.
     */
    var requested = false
    /**
     * Set only by performLoad when the timeout passed the request on; load callbacks check it so
     * the request is not passed on twice.
     */
    var inProgress = false
    /**
     * Time of the last fill in epoch milliseconds, compared by the AdColony cache against its
     * thirty-minute limit.
     */
    var loadTime: Long = 0

    /**
     * 广告计时器
     */
    val timeoutRunnable = Runnable {
        // Uses the loader and request given to the constructor.
        performLoad(this@BaseAdController, loader, request)
    }

    fun cancelTimeout() {
        val config = AdConfigManager.getInstance().adConfig
        // Mirrors startTimeout's condition: with no config or a non-positive timeout nothing was
        // posted, so nothing is removed.
        if (config != null && config.timeoutMillis > 0) {
            AdConfigManager.getInstance().mainHandler.removeCallbacks(timeoutRunnable)
        }
    }

    fun startTimeout() {
        //每次请求前都重置状态
        inProgress = false
        requested = false
        val config = AdConfigManager.getInstance().adConfig
        if (config != null && config.timeoutMillis > 0) {
            // Example: with timeoutMillis 5000 the runnable runs five seconds after the request
            // unless cancelled first.
            AdConfigManager.getInstance().mainHandler.postDelayed(timeoutRunnable, config.timeoutMillis)
        }
    }

    /**
     * 加载广告核心方法
     */
    companion object {
        fun performLoad(controller: BaseAdController, loader: AdDispatcher, request: AdPageManager) {
            // An adapter whose isShown is already set is left alone.
            if (controller.isShown) return

            if (!controller.requested) {
                LogUtil.logError(OooO0OO.OooO00o(-23591030564780L))
                // Set before handing off, so a fill or failure arriving later sees the request was
                // already passed on; loader exceptions are printed and ignored.
                controller.inProgress = true
                //加载广告请求
                try {
                    loader.handleRequest(request)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }
}
