/*
 * Loads an IronSource rewarded video for one page and ad id, and reports readiness through the
 * request's listener. onUiThread posts initAndLoad to the UI thread. There it initializes the SDK
 * with the configured app key, registers an availability listener and an impression listener, then
 * either starts the timeout and loads, or passes the request on to the dispatcher when the
 * placement is capped. show plays only when a video is available, and markShown removes the
 * impression listener and cancels the timeout.
 */
package com.github.mitefen.rewarded

import android.app.Activity
import android.text.TextUtils
import com.common.statistics.api.StatManager
import com.common.statistics.repository.beans.AdsStatus
import com.github.mitefen.AdDispatcher
import com.github.mitefen.AdPageManager
import com.github.mitefen.config.AdConfigManager
import com.github.mitefen.custom.rewarded.CloseRewardedActivity
import com.github.mitefen.utils.LogUtil
import com.ironsource.mediationsdk.IronSource
import com.ironsource.mediationsdk.impressionData.ImpressionDataListener
import com.ironsource.mediationsdk.sdk.RewardedVideoListener

class IronSourceRewardedAd(
    context: Activity,
    page: String,
    adId: String,
    scene: AdsStatus,
    loader: AdDispatcher,
    request: AdPageManager
) : AbstractRewardedAd(context, page, adId, scene, loader, request) {

    /**
     * Makes the ready path in the availability callback run at most once per instance, whether the
     * SDK fires it repeatedly or initAndLoad calls it directly.
     */
    var rewardHandled = false
    var impressionDataListener: ImpressionDataListener? = null

    override fun show() {
        if (IronSource.isRewardedVideoAvailable()) {
            // Sets the shared CloseRewardedActivity flags just before playback, clearing any
            // reward state left from an earlier ad.
            CloseRewardedActivity.isCloseDialogShowing = true
            CloseRewardedActivity.isRewardGiven = false
            IronSource.showRewardedVideo(adId)
        }
    }

    override fun markShown() {
        super.markShown()
        // The listener is non-null only after initAndLoad has registered it, and a failed removal
        // is printed and swallowed so cancelTimeout still runs.
        impressionDataListener?.let {
            try {
                IronSource.removeImpressionDataListener(it)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        cancelTimeout()
    }

    fun onUiThread() {
        StatManager.getInstance().postRunOnUiThread { initAndLoad(this) }
    }

    private fun initAndLoad(rewardedAd: IronSourceRewardedAd) {
        // With an empty ad id no SDK work happens: the request goes straight back to the
        // dispatcher.
        if (TextUtils.isEmpty(rewardedAd.adId)) {
            LogUtil.logError(io.michaelrocks.paranoid.OooO0OO.OooO00o(-97236834789292L))
            rewardedAd.loader.handleRequest(rewardedAd.request)
            return
        }

        IronSource.setUserId(IronSource.getAdvertiserId(rewardedAd.activity))

        /** Mediation initialization phase */
        val adConfig = AdConfigManager.instance.adConfig
        // When no ad config is loaded, init is skipped but the listeners are still set and loading
        // still proceeds.
        adConfig?.let {
            IronSource.init(
                rewardedAd.activity,
                it.ironSourceAppKey,
                IronSource.AD_UNIT.REWARDED_VIDEO
            )
        }

        val rewardedVideoListener = object : RewardedVideoListener {
            override fun onRewardedVideoAvailabilityChanged(available: Boolean) {
                LogUtil.logError(io.michaelrocks.paranoid.OooO0OO.OooO00o(-95725006301100L) + available)
                // A false value, or any call after the first true one, does nothing.
                if (available && !rewardHandled) {
                    rewardHandled = true
                    // The ad can no longer be displayed: give up on it
                    if (rewardedAd.activity.isDestroyed || rewardedAd.isShown || rewardedAd.timedOut) {
                        rewardedAd.markShown()
                        LogUtil.logError(io.michaelrocks.paranoid.OooO0OO.OooO00o(-96008474142636L))
                        return
                    }
                    // loaded is set and the timeout cancelled before the listener is told, so the
                    // listener sees a finished load.
                    loaded = true
                    cancelTimeout()
                    request.listener?.onAdViewed(rewardedAd, null, adsStatus, page, adId)
                }
            }
        }

        IronSource.setRewardedVideoListener(rewardedVideoListener)

        impressionDataListener = object : ImpressionDataListener {}
        IronSource.addImpressionDataListener(impressionDataListener!!)

        // The timeout starts only on the uncapped path. If a video is already available, the
        // callback is invoked directly because no availability change may come from the SDK.
        if (!IronSource.isRewardedVideoPlacementCapped(rewardedAd.adId)) {
            startTimeout()
            if (IronSource.isRewardedVideoAvailable()) {
                rewardedVideoListener.onRewardedVideoAvailabilityChanged(true)
            } else {
                IronSource.loadRewardedVideo()
            }
        } else {
            // A capped placement ends this ad at once, and any exception from the dispatcher is
            // printed rather than thrown.
            rewardedAd.markShown()

            // 超过限制，立即触发下一个广告展示
            try {
                rewardedAd.loader.handleRequest(rewardedAd.request)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }
}
