/*
 * Provides the shared banner controller on top of BaseAdController. It wraps a network's ad view
 * in an inflated layout and runs a delayed fallback load on the config's main handler.
 * scheduleLoad clears the requested and paused flags and posts loadTask after the configured
 * timeout. cancelScheduledLoad removes that same Runnable, so both calls must see a positive
 * timeout for the pair to match. When loadTask fires, performLoad hands the request back to the
 * AdDispatcher unless the ad is already shown or paused.
 */
package com.github.mitefen.banner

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import com.common.statistics.repository.beans.AdsStatus
import com.github.mitefen.AdDispatcher
import com.github.mitefen.AdPageManager
import com.github.mitefen.BaseAdController
import com.github.mitefen.R
import com.github.mitefen.config.AdConfig
import com.github.mitefen.config.AdConfigManager
import com.github.mitefen.utils.LogUtil
import io.michaelrocks.paranoid.OooO0OO

/**
 * 功能描述：横幅广告基类
 */
abstract class BaseBannerAd(
    activity: Activity,
    page: String,
    adid: String,
    adsStatus: AdsStatus,
    loader: AdDispatcher,
    request: AdPageManager
) :  BaseAdController(activity, page, adid, adsStatus, loader, request) {

    /**
     * Becomes true only when the timeout fallback has passed the request to the dispatcher;
     * scheduleLoad sets it back to false.
     */
    var requested = false
    var paused = false

    var inflater: LayoutInflater? = null

    /**
     * Kept in a field so that removeCallbacks can match the exact Runnable that postDelayed
     * queued; `this` is the banner instance.
     */
    var loadTask: Runnable = Runnable { performLoad(this, loader, request) }

    /**
     * Type 1 selects the small layout here, and the 320x50 or BANNER sizes in the subclasses; any
     * other type gets the large or MREC form.
     */
    val isBanner: Boolean
        get() = adsStatus.type == 1

    init {
        inflater = LayoutInflater.from(activity)
    }


    /**
     * Inflates with a null root, so the caller attaches the returned layout. When adConfig is
     * null, the action view keeps the visibility set in its layout.
     */
    fun wrapInContainer(adChild: View?): LinearLayout {
        val layoutRes = if (isBanner) R.layout.banner_ad_small else R.layout.banner_ad_large
        val layout = inflater?.inflate(layoutRes, null, false) as LinearLayout
        val frame = layout.findViewById<LinearLayout>(R.id.banner_ad_container)!!
        // Ensures adChild ends up as the only child of the container.
        frame.removeAllViews()
        frame.addView(adChild)
        val adConfig = AdConfigManager.getInstance().adConfig

        if (adConfig != null) {
            if (adConfig.createClickListener(activity) == null) {
                layout.findViewById<View>(R.id.banner_ad_action)!!.visibility = View.INVISIBLE
            } else {
                layout.findViewById<View>(R.id.banner_ad_action)!!.visibility = View.VISIBLE
                layout.findViewById<View>(R.id.banner_ad_action)!!.setOnClickListener(adConfig.createClickListener(activity))
            }
        }
        return layout
    }

    /**
     * 执行加载广告
     */
    fun scheduleLoad() {
        requested = false
        paused = false
        val config = AdConfigManager.getInstance().adConfig
        // A timeout of zero or less disables the fallback entirely, and no task is posted.
        if (config != null && config.getTimeoutMillis() > 0) {
            AdConfigManager.getInstance().mainHandler.postDelayed(loadTask, config.getTimeoutMillis())
        }
    }

    /**
     * 取消加载广告
     */
    fun cancelScheduledLoad() {
        val config: AdConfig? = AdConfigManager.getInstance().adConfig
        if (config != null && config.getTimeoutMillis() > 0) {
           AdConfigManager.getInstance().mainHandler.removeCallbacks(loadTask)
        }
    }

    fun isPaused(): Boolean {
        return paused
    }

    companion object {
        /**
         * 执行加载广告
         * @param ref 广告控制器
         */
        private fun performLoad(ref: BaseBannerAd, loader: AdDispatcher, request: AdPageManager) {
            // A banner that is already shown or paused gives up its turn silently; an exception
            // from the dispatcher is printed and not rethrown.
            if (ref.isShown) {
                return
            }
            if (!ref.isPaused()) {
                LogUtil.logError(OooO0OO.OooO00o(-127052497758124L))
                ref.requested = true
                try {
                    loader.handleRequest(request)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }

}
