/*
 * Loads and shows a Pangle rewarded ad, keeping loaded ads in a companion cache keyed by ad id so
 * they can be reused across page requests. loadOnUiThread posts initAndLoad onto the UI thread.
 * initAndLoad checks the id and config, initializes the SDK on first use, and then either reuses a
 * cached holder or starts a timeout and loads. A loaded ad goes into a new holder object rather
 * than the requesting one; that holder is cached and passed to listener.onAdViewed, and show plays
 * whatever ad the holder has. markShown clears the holder's ad, and that is how a dismissed ad
 * drops out of the cache on the next lookup.
 */
package com.github.mitefen.rewarded

import android.app.Activity
import android.text.TextUtils
import com.bytedance.sdk.openadsdk.api.init.PAGConfig
import com.bytedance.sdk.openadsdk.api.init.PAGSdk
import com.bytedance.sdk.openadsdk.api.reward.PAGRewardedAd
import com.bytedance.sdk.openadsdk.api.reward.PAGRewardedAdInteractionListener
import com.bytedance.sdk.openadsdk.api.reward.PAGRewardedAdLoadListener
import com.bytedance.sdk.openadsdk.api.reward.PAGRewardedRequest
import com.common.statistics.api.StatManager
import com.common.statistics.repository.beans.AdsStatus
import com.github.mitefen.AdDispatcher
import com.github.mitefen.AdPageManager
import com.github.mitefen.config.AdConfigManager
import com.github.mitefen.full.CachedPagInterstitialAd
import com.github.mitefen.utils.LogUtil
import io.michaelrocks.paranoid.OooO0OO
import java.util.Date

class PangleRewardedAd internal constructor(
    activity: Activity,
    page: String,
    adid: String,
    adsStatus: AdsStatus,
    loader: AdDispatcher,
    request: AdPageManager
) : AbstractRewardedAd(activity, page, adid, adsStatus, loader, request) {
    /**
     * Only the load callback assigns this, and only on a freshly created holder. On the requesting
     * object it stays null, so show on that object does nothing.
     */
    var pagRewardedAd: PAGRewardedAd? = null
        private set

    /**
     * Mark ad has show and do cleaning
     */
    override fun markShown() {
        super.markShown()
        cancelTimeout()
        // Clearing the ad makes a cached holder fail the non-null check in initAndLoad, so it is
        // evicted instead of reused.
        pagRewardedAd = null
    }

    fun loadOnUiThread() {
        StatManager.getInstance().postRunOnUiThread { initAndLoad(this) }
    }

    /**
     * Show ad
     */
    override fun show() {
        // The safe call makes this a no-op when no ad is held.
        pagRewardedAd?.show(activity)
    }

    companion object {
        /**
         * Shared by every instance in the process; each ad id maps to at most one holder, and a
         * fresh load replaces it.
         */
        private var instances = mutableMapOf<String, PangleRewardedAd>()

        private fun initAndLoad(pangleRewardedAd: PangleRewardedAd) {
            if (TextUtils.isEmpty(pangleRewardedAd.adId)) {
                LogUtil.logError(OooO0OO.OooO00o(-92529550632876L))
                pangleRewardedAd.loader.handleRequest(pangleRewardedAd.request)
                return
            }

            // The app id, icon and debug flag for the SDK come from this config, so without it the
            // request goes back to the dispatcher.
            if (AdConfigManager.getInstance().adConfig == null) {
                LogUtil.logError(OooO0OO.OooO00o(-92654104684460L))
                pangleRewardedAd.loader.handleRequest(pangleRewardedAd.request)
                return
            }

            // You can set your appId by the setter of PAGConfig builder
            val pagConfig = PAGConfig.Builder()
                .appId(AdConfigManager.getInstance().adConfig!!.pangleAppId)
                .appIcon(AdConfigManager.getInstance().adConfig!!.appIcon)
                .debugLog(AdConfigManager.getInstance().adConfig!!.isDebug)
                .build()

            // A successful init re-enters initAndLoad, which checks isInitSuccess again before
            // loading. A failed init hands the request back to the dispatcher.
            if (!PAGSdk.isInitSuccess()) {
                PAGSdk.init(pangleRewardedAd.activity, pagConfig, object : PAGSdk.PAGInitCallback {
                    override fun success() {
                        initAndLoad(pangleRewardedAd)
                    }

                    override fun fail(p0: Int, p1: String?) {
                        pangleRewardedAd.loader.handleRequest(pangleRewardedAd.request)
                    }
                })
            } else {
                val adResp = instances[pangleRewardedAd.adId]
                adResp?.let {
                    // Reuse needs an age below 1000 * 30 * 60 = 1,800,000 ms and an ad still
                    // present. For example, a holder loaded 29 minutes ago (1,740,000 ms) is
                    // reused, while one loaded 31 minutes ago is removed and loaded again.
                    if (System.currentTimeMillis() - it.loadTime < 1000 * 30 * 60 && it.pagRewardedAd != null) {
                        // Rebinding makes a later show use the current activity, and makes
                        // callbacks read the current page, status and listener.
                        it.activity = pangleRewardedAd.activity
                        it.page = pangleRewardedAd.page
                        it.adsStatus = pangleRewardedAd.adsStatus
                        it.loader = pangleRewardedAd.loader
                        it.request = pangleRewardedAd.request

                        LogUtil.logError(OooO0OO.OooO00o(-92843083245484L) + Date(it.loadTime))
                        // The reuse path starts no timeout and returns before any load.
                        pangleRewardedAd.request.listener?.onAdViewed(
                            it, null, pangleRewardedAd.adsStatus,
                            pangleRewardedAd.page, pangleRewardedAd.adId
                        )
                        return
                    } else {
                        LogUtil.logError(OooO0OO.OooO00o(-92993407100844L))
                        instances.remove(pangleRewardedAd.adId)
                    }
                }

                pangleRewardedAd.startTimeout()
                val pagRewardedRequest = PAGRewardedRequest()

                PAGRewardedAd.loadAd(
                    pangleRewardedAd.adId, pagRewardedRequest,
                    object : PAGRewardedAdLoadListener {
                        override fun onAdLoaded(pagRewardedAd: PAGRewardedAd) {
                            // On a successful load the timeout is cancelled before the checks,
                            // including for an ad that ends up discarded.
                            pangleRewardedAd.cancelTimeout()
                            if (pangleRewardedAd.activity.isDestroyed || pangleRewardedAd.isShown || pangleRewardedAd.timedOut) {
                                pangleRewardedAd.markShown()
                                LogUtil.logError(OooO0OO.OooO00o(-93092191348652L))
                            } else {
                                // The loaded ad lives in a separate holder, and the requesting
                                // object keeps a null ad, so the requesting object's own markShown
                                // calls never touch the cached ad.
                                val pangleRewardedAd2 = PangleRewardedAd(
                                    pangleRewardedAd.activity, pangleRewardedAd.page, pangleRewardedAd.adId,
                                    pangleRewardedAd.adsStatus, pangleRewardedAd.loader, pangleRewardedAd.request
                                )
                                pangleRewardedAd2.loaded = true
                                pangleRewardedAd2.pagRewardedAd = pagRewardedAd
                                // Reports to the request the holder is bound to, which a reuse
                                // rebinds. A dismissal clears the shown ad, so it is not reused.
                                pagRewardedAd.setAdInteractionListener(object : PAGRewardedAdInteractionListener {
                                    override fun onAdShowed() {
                                        pangleRewardedAd2.request.listener?.onAdShow(pangleRewardedAd2.adsStatus, pangleRewardedAd2.page, pangleRewardedAd2.adId)
                                    }

                                    override fun onAdClicked() {
                                        pangleRewardedAd2.request.listener?.onAdClicked(pangleRewardedAd2.adsStatus, pangleRewardedAd2.page, pangleRewardedAd2.adId)
                                    }

                                    override fun onUserEarnedReward() {
                                        pangleRewardedAd2.request.listener?.onAdLoaded(pangleRewardedAd2.adsStatus, pangleRewardedAd2.page, pangleRewardedAd2.adId)
                                    }

                                    override fun onAdDismissed() {
                                        // markShown nulls this holder's ad and cancels its timer;
                                        // onAdRequest is then called with null instead of the
                                        // holder.
                                        pangleRewardedAd2.markShown()
                                        pangleRewardedAd2.request.listener?.onAdRequest(null, pangleRewardedAd2.adsStatus, pangleRewardedAd2.page, pangleRewardedAd2.adId)
                                    }
                                })
                                // 收益回调
                                pagRewardedAd.setAdRevenueListener {
                                    // Revenue is reported with the requesting object's page,
                                    // status, id and listener, not with the holder's.
                                    LogUtil.debugLog("PangleRewardedAd", it.toString() ?: "")
                                    AdConfigManager.getInstance().adConfig?.let { adConfig ->
                                        CachedPagInterstitialAd.statisticsAdRevenue(
                                            adConfig, pangleRewardedAd.page,
                                            pangleRewardedAd.adsStatus, pangleRewardedAd.adId, it
                                        )
                                    }
                                    pangleRewardedAd.request.listener?.onDebugLog(it)
                                }

                                // Overwrites any earlier holder stored under this id.
                                instances[pangleRewardedAd.adId] = pangleRewardedAd2
                                pangleRewardedAd.request.listener?.onAdViewed(
                                    pangleRewardedAd2, null, pangleRewardedAd.adsStatus,
                                    pangleRewardedAd.page, pangleRewardedAd.adId
                                )
                            }
                        }

                        override fun onError(code: Int, message: String) {
                            // An error marks the requesting object used, and nothing is cached for
                            // this attempt.
                            pangleRewardedAd.markShown()
                            // When timedOut is set, no other source is tried after an error.
                            if (pangleRewardedAd.timedOut) {
                                return
                            }
                            pangleRewardedAd.loader.handleRequest(pangleRewardedAd.request)
                        }
                    }
                )
            }
        }
    }
}
