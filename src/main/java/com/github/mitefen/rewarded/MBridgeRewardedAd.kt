/*
 * Loads an MBridge rewarded video for the given ad id and shows it once the SDK reports it ready.
 * onUiThread posts loadAd to the UI thread. Unless the ad id is empty, in which case the request
 * returns to the dispatcher, loadAd builds a handler, attaches a listener, starts the timeout and
 * begins loading. show does nothing until that handler exists and is ready, and markShown also
 * cancels the timeout.
 */
package com.github.mitefen.rewarded

import android.app.Activity
import android.text.TextUtils
import com.common.statistics.api.StatManager
import com.common.statistics.repository.beans.AdsStatus
import com.github.mitefen.AdDispatcher
import com.github.mitefen.AdPageManager
import com.github.mitefen.utils.LogUtil
import com.github.dranorix.utils.DeviceUtils
import com.mbridge.msdk.out.MBRewardVideoHandler
import com.mbridge.msdk.out.RewardVideoListener

class MBridgeRewardedAd(
    activity: Activity,
    page: String,
    adId: String,
    scene: AdsStatus,
    loader: AdDispatcher,
    request: AdPageManager
) : AbstractRewardedAd(activity, page, adId, scene, loader, request) {

    /**
     * Null until loadAd runs, so an earlier show call is silently ignored.
     */
    var rewardVideoHandler: MBRewardVideoHandler? = null

    override fun show() {
        rewardVideoHandler?.takeIf { it.isReady }?.show(
            DeviceUtils.getDeviceId(activity),
            io.michaelrocks.paranoid.OooO0OO.OooO00o(-93281169909676L)
        )
    }

    override fun markShown() {
        super.markShown()
        cancelTimeout()
    }

    fun onUiThread() {
        StatManager.getInstance().postRunOnUiThread { loadAd(this) }
    }

    private fun loadAd(rewardedAd: MBridgeRewardedAd) {
        if (TextUtils.isEmpty(rewardedAd.adId)) {
            LogUtil.logError(io.michaelrocks.paranoid.OooO0OO.OooO00o(-93315529648044L))
            rewardedAd.loader.handleRequest(rewardedAd.request)
            return
        }

        // Built from the application context rather than the activity, and a constant fallback
        // replaces a null extraId from the request.
        rewardVideoHandler = MBRewardVideoHandler(
            rewardedAd.activity.applicationContext,
            request.extraId ?: io.michaelrocks.paranoid.OooO0OO.OooO00o(-93452968601516L),
            rewardedAd.adId
        )

        rewardVideoHandler!!.setRewardVideoListener(object : RewardVideoListener {})

        // The timeout starts right before load so that it covers the whole load.
        startTimeout()
        rewardVideoHandler!!.load()
    }
}
