/*
 * Loads and shows an AppLovin MAX interstitial for one placement, and reports its load, display,
 * click, hide and revenue events to the request's listener and to the statistics reporters.
 * postLoad posts loadInterstitial to the UI thread. loadInterstitial either reuses a ready page
 * from the shared cachedPages map, keyed by ad unit id, or creates a MaxInterstitialAd, attaches a
 * listener, starts the timeout and loads. A loaded page is cached even when it is not delivered,
 * and it leaves the cache when it is displayed, hidden or fails to display. On a load failure the
 * dispatcher gets the request back through handleRequest, unless inProgress is set.
 */
package com.github.mitefen.full

import android.app.Activity
import android.text.TextUtils

import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxAdListener
import com.applovin.mediation.MaxError
import com.applovin.mediation.ads.MaxInterstitialAd
import com.applovin.sdk.AppLovinSdk
import com.applovin.sdk.AppLovinSdkConfiguration
import com.common.statistics.api.StatManager
import com.common.statistics.constant.PlatformName
import com.common.statistics.constant.PlatformType
import com.common.statistics.repository.beans.AdsStatus
import com.common.statistics.utils.StatisticsReporter
import com.github.mitefen.AdDispatcher
import com.github.mitefen.AdPageManager
import com.github.mitefen.config.AdConfigManager
import com.github.mitefen.custom.rewarded.CloseRewardedActivity
import com.github.mitefen.utils.LogUtil

import io.michaelrocks.paranoid.OooO0OO

import java.util.Date

class AppLovinInterstitialPage(
    activity: Activity,
    page: String,
    adid: String,
    adsStatus: AdsStatus,
    loader: AdDispatcher,
    request: AdPageManager,
) : BaseAdController(activity, page, adid, adsStatus, loader, request) {
    /**
     * The MAX ad owned by this page. It is null before loading, after a load failure, after
     * hiding, and after markShown when no entry for this adId is cached.
     */
    var ad: MaxInterstitialAd? = null
    /**
     * Besides the base bookkeeping, this stops the load timeout. It destroys the ad only when
     * cachedPages has no entry for this adId, so a ready ad kept for reuse stays usable.
     */
    override fun markShown() {
        super.markShown()
        cancelTimeout()
        if (cachedPages[adId] == null) {
            if (ad != null) {
                ad!!.destroy()
            }
            ad = null
        }
    }

    /**
     * Only a ready ad is shown, and the placement name is passed to showAd when page is non-empty.
     * Exceptions from showAd are printed and swallowed, so a failed show produces no callback from
     * here.
     */
    override fun show() {
        if (ad != null && ad!!.isReady) {
            CloseRewardedActivity.isAdShouldBeDestroyed = false
            try {
                if (!TextUtils.isEmpty(page)) ad!!.showAd(page) else ad!!.showAd()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    companion object {
        /**
         * Shared by every instance and keyed by ad unit id. Entries are added in onAdLoaded and
         * removed on expiry, on display, on hide and on display failure.
         */
        var cachedPages: MutableMap<String, AppLovinInterstitialPage?> = mutableMapOf()
        /**
         * An empty adId hands the request straight back to the dispatcher without touching the
         * SDK.
         */
        fun loadInterstitial(target: AppLovinInterstitialPage) {
            if (TextUtils.isEmpty(target.adId)) {
                LogUtil.logError(OooO0OO.OooO00o(-21735604692908L))
                target.loader.handleRequest(target.request)
                return
            }
            // Every call sets the mediation provider and starts SDK initialization. The init
            // callback does nothing and loading does not wait for it. Errors here are printed, and
            // loading goes on.
            try {
                val sdk = AppLovinSdk.getInstance(
                    target.activity
                )
                sdk.mediationProvider = OooO0OO.OooO00o(-21830093973420L)
                AppLovinSdk.initializeSdk(target.activity) { onSdkInitialized(it) }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            // Reuse a ready ad of the same unit loaded within the last 30 minutes
            val cached = cachedPages[target.adId]
            if (cached != null) {
                // For example, a ready ad loaded 10 minutes ago is reused, while one loaded 31
                // minutes ago (1,860,000 ms against the 1,800,000 ms limit) is dropped and a fresh
                // load follows. The cached page takes over the new target's activity, page,
                // status, loader and request. Its listener reads these fields through its own
                // captured target, so later events reach the new request.
                if (System.currentTimeMillis() - cached.loadTime < 30 * 60 * 1000 && cached.ad != null && cached.ad!!.isReady) {
                    cached.activity = target.activity
                    cached.page = target.page
                    cached.adsStatus = target.adsStatus
                    cached.loader = target.loader
                    cached.request = target.request
                    LogUtil.logError(OooO0OO.OooO00o(-21847273842604L) + Date(cached.loadTime))
                    target.request.listener?.onAdViewed(
                        cached,
                        null,
                        target.adsStatus,
                        target.page,
                        target.adId
                    )
                    return
                } else {
                    LogUtil.logError(OooO0OO.OooO00o(-21967532926892L))
                    cachedPages.remove(target.adId)
                }
            }
            try {
                target.ad =
                    MaxInterstitialAd(target.adId, target.activity)
                // Revenue is reported for each paid event through reportRevenue, using this
                // target's page and status.
                target.ad?.setRevenueListener { ad -> reportRevenue(target, ad) }
                val listener: MaxAdListener = object : MaxAdListener {
                    override fun onAdLoaded(ad: MaxAd?) {
                        val p = LogUtil.Companion
                        p.logError(OooO0OO.OooO00o(-5088311453612L) + ad)
                        // loadTime feeds the 30-minute reuse check.
                        target.loadTime = System.currentTimeMillis()
                        cachedPages[target.adId] =
                            target
                        // A destroyed activity, an already shown page or inProgress leaves the
                        // ad cached but undelivered.
                        if (target.activity.isDestroyed || target.isShown || target.inProgress) {
                            target.markShown()
                            p.logError(OooO0OO.OooO00o(-5157030930348L))
                            return
                        }
                        // requested is set and the timeout is cancelled before delivery, so the
                        // timeout cannot fire for an ad that was already handed over.
                        target.requested = true
                        target.cancelTimeout()
                        target.request.listener?.onAdViewed(
                            target,
                            null,
                            target.adsStatus,
                            target.page,
                            target.adId
                        )
                    }

                    override fun onAdLoadFailed(adUnitId: String?, error: MaxError?) {
                        LogUtil.logError(OooO0OO.OooO00o(-5839930730412L) + error?.message)
                        // A failed ad is destroyed and cleared before markShown, so nothing stale
                        // stays on this page.
                        if (target.ad != null) {
                            target.ad!!.destroy()
                        }
                        target.ad = null
                        target.markShown()
                        // inProgress means another path handles this request, so the dispatcher
                        // is not asked again.
                        if (target.inProgress) {
                            return
                        }
                        try {
                            target.loader.handleRequest(target.request)
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }

                    // The config log and the statistics event are written only when adConfig is
                    // loaded. The listener's onAdShow and recordShow run regardless. Removing the
                    // cache entry keeps a displayed ad from being reused.
                    override fun onAdDisplayed(ad: MaxAd?) {
                        LogUtil.logError(OooO0OO.OooO00o(-5208570537900L) + ad)
                        val adConfig = AdConfigManager.instance.adConfig
                        if (adConfig != null) {
                            adConfig.saveLog(
                                OooO0OO.OooO00o(-5277290014636L),
                                OooO0OO.OooO00o(-5294469883820L),
                                target.page,
                                OooO0OO.OooO00o(-5315944720300L),
                                PlatformName.getName(target.adsStatus.name) + '-' + ad?.getNetworkName(),
                                OooO0OO.OooO00o(-5358894393260L),
                                PlatformType.getName(target.adsStatus.type),
                                OooO0OO.OooO00o(-5393254131628L),
                                OooO0OO.OooO00o(-5444793739180L)
                            )
                            StatisticsReporter.saveEventBasic(
                                target.activity, target.page,
                                OooO0OO.OooO00o(-5479153477548L),
                                PlatformName.getName(target.adsStatus.name) + '-' + ad?.getNetworkName(),
                                PlatformType.getName(target.adsStatus.type), target.adId
                            )
                        }
                        target.request.listener?.onAdShow(
                            target.adsStatus,
                            target.page,
                            target.adId
                        )
                        target.request.recordShow()
                        cachedPages.remove(target.adId)
                    }

                    // A hidden ad is destroyed and cleared. The listener then gets onAdRequest
                    // with this page, and the cache entry is removed.
                    override fun onAdHidden(ad: MaxAd?) {
                        LogUtil.logError(OooO0OO.OooO00o(-5487743412140L))
                        if (target.ad != null) {
                            target.ad!!.destroy()
                        }
                        target.ad = null
                        if (target.request.listener != null) {
                            target.request.listener!!
                                .onAdRequest(
                                    target,
                                    target.adsStatus,
                                    target.page,
                                    target.adId
                                )
                        }
                        cachedPages.remove(target.adId)
                    }

                    // Clicks follow the display pattern: they are logged and reported only when
                    // adConfig exists, and they are always forwarded to the listener's
                    // onAdClicked.
                    override fun onAdClicked(ad: MaxAd?) {
                        LogUtil.logError(OooO0OO.OooO00o(-5577937725356L) + ad)
                        val adConfig = AdConfigManager.instance.adConfig
                        if (adConfig != null) {
                            adConfig.saveLog(
                                OooO0OO.OooO00o(-5638067267500L),
                                OooO0OO.OooO00o(-5655247136684L),
                                target.page,
                                OooO0OO.OooO00o(-5676721973164L),
                                PlatformName.getName(target.adsStatus.name) + '-' + ad?.getNetworkName(),
                                OooO0OO.OooO00o(-5719671646124L),
                                PlatformType.getName(target.adsStatus.type),
                                OooO0OO.OooO00o(-5754031384492L),
                                OooO0OO.OooO00o(-5805570992044L)
                            )
                            StatisticsReporter.saveEventBasic(
                                target.activity, target.page,
                                OooO0OO.OooO00o(-5831340795820L),
                                PlatformName.getName(target.adsStatus.name) + '-' + ad?.getNetworkName(),
                                PlatformType.getName(target.adsStatus.type), target.adId
                            )
                        }
                        target.request.listener?.onAdClicked(
                            target.adsStatus,
                            target.page,
                            target.adId
                        )
                    }

                    // A display failure is treated as a hide, so the ad is destroyed, uncached and
                    // onAdRequest fires.
                    override fun onAdDisplayFailed(ad: MaxAd?, error: MaxError?) {
                        LogUtil.logError(OooO0OO.OooO00o(-5908650207148L) + error?.message)
                        onAdHidden(ad)
                    }
                }
                // The listener is set and the timeout started before loadAd, so events raised
                // during loading are caught.
                target.ad!!.setListener(listener)
                target.startTimeout()
                try {
                    target.ad!!.loadAd()
                } catch (e: Exception) {
                    // A synchronous loadAd exception goes through onAdLoadFailed with a null
                    // error, so the same fallback to the dispatcher runs.
                    listener.onAdLoadFailed(target.adId, null)
                    e.printStackTrace()
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        private fun onSdkInitialized(configuration: AppLovinSdkConfiguration) {
        }

        /**
         * Sends the revenue as a string together with the network name, then passes the raw MaxAd
         * to the listener's onDebugLog if a listener exists.
         */
        private fun reportRevenue(target: AppLovinInterstitialPage, ad: MaxAd) {
            StatisticsReporter.saveEventWithParams(
                target.activity, target.page,
                OooO0OO.OooO00o(-21684065085356L),
                PlatformName.getName(target.adsStatus.name) + '-' + ad.getNetworkName(),
                PlatformType.getName(target.adsStatus.type), target.adId, null, null,
                ad.getRevenue().toString()
            )
            if (target.request.listener != null) {
                target.request.listener!!.onDebugLog(ad)
            }
        }
    }

    /**
     * Loading is posted to the UI thread through StatManager and not run on the caller's thread.
     */
    fun postLoad() {
        StatManager.getInstance().postRunOnUiThread { loadInterstitial(this@AppLovinInterstitialPage) }
    }
}
