/*
 * Loads AdColony rewarded interstitials for one ad id and reports them to the request's listener.
 * loadOnUiThread posts loadInterstitial to the UI thread. There it configures the SDK and reuses a
 * cached ad for the same id if that ad is under 30 minutes old and not expired. Otherwise it
 * starts the inherited timeout and requests a fresh interstitial. Unless the timeout has already
 * fired, the SDK listener caches filled ads and notifies the listener, or passes the request back
 * to the loader on no fill or on close.
 */
package com.github.mitefen.rewarded

import android.app.Activity
import android.text.TextUtils
import com.adcolony.sdk.AdColony
import com.adcolony.sdk.AdColonyAppOptions
import com.adcolony.sdk.AdColonyInterstitial
import com.adcolony.sdk.AdColonyInterstitialListener
import com.adcolony.sdk.AdColonyZone
import com.common.statistics.api.StatManager
import com.common.statistics.repository.beans.AdsStatus
import com.github.mitefen.AdDispatcher
import com.github.mitefen.AdPageManager
import com.github.mitefen.config.AdConfigManager
import com.github.mitefen.utils.LogUtil
import io.michaelrocks.paranoid.OooO0OO
import java.util.Date

class AdColonyRewardedAd(
    activity: Activity,
    page: String,
    adid: String,
    adsStatus: AdsStatus,
    loader: AdDispatcher,
    request: AdPageManager
) : AbstractRewardedAd(activity, page, adid, adsStatus, loader, request) {

    private var interstitial: AdColonyInterstitial? = null

    companion object {
        /**
         * Shared by all instances and keyed by ad id, with at most one filled ad per id. An entry
         * is dropped when it goes stale or expires, or when its ad is closed.
         */
        private val adCache = mutableMapOf<String, AdColonyRewardedAd>()

        private fun loadInterstitial(ad: AdColonyRewardedAd) {
            // Without an id there is nothing to request, so the request goes straight back to the
            // loader.
            if (TextUtils.isEmpty(ad.adId)) {
                LogUtil.logError(OooO0OO.OooO00o(-118260699703212L))
                ad.loader.handleRequest(ad.request)
                return
            }
            try {
                val options = AdColonyAppOptions()
                options.setPrivacyFrameworkRequired(
                    OooO0OO.OooO00o(-118393843689388L),
                    false
                )
                AdColony.setAppOptions(options)
                val app = AdConfigManager.instance.adConfig?.application
                val config = AdConfigManager.instance.adConfig
                val adcolonyAppId = if (config == null) {
                    OooO0OO.OooO00o(-118419613493164L)
                } else {
                    config.adcolonyAppId ?: OooO0OO.OooO00o(-118423908460460L)
                }
                AdColony.configure(app, adcolonyAppId)
            } catch (e: Exception) {
                e.printStackTrace()
            }

            val cachedAd = adCache[ad.adId]
            if (cachedAd != null) {
                // A cached interstitial is reused for up to 30 minutes
                cachedAd.takeIf {
                    // For example, an ad loaded 29 minutes ago is 1,740,000 ms old, which is under
                    // 1,800,000, so it is reused if the SDK does not report it expired. A null
                    // interstitial makes the safe call yield null, which fails the check.
                    System.currentTimeMillis() - it.loadTime < 1800000 && it.interstitial?.isExpired == false
                }?.apply {
                    activity = ad.activity
                    page = ad.page
                    adsStatus = ad.adsStatus
                    loader = ad.loader
                    request = ad.request
                    LogUtil.logError(OooO0OO.OooO00o(-118428203427756L) + Date(loadTime))
                    request.listener?.onAdViewed(this, null, ad.adsStatus, ad.page, ad.adId)
                    return
                }

                LogUtil.logError(OooO0OO.OooO00o(-118587117217708L))
                adCache.remove(ad.adId)
            }

            try {
                val listener = object : AdColonyInterstitialListener() {
                    override fun onRequestNotFilled(adColonyZone: AdColonyZone) {
                        super.onRequestNotFilled(adColonyZone)
                        // Setting loaded turns the still-pending timeout into a no-op.
                        ad.loaded = true
                        if (ad.timedOut) {
                            return
                        }
                        ad.loader.handleRequest(ad.request)
                    }

                    override fun onRequestFilled(adColonyInterstitial: AdColonyInterstitial) {
                        ad.apply {
                            interstitial = adColonyInterstitial
                            loadTime = System.currentTimeMillis()
                            loaded = true
                        }
                        if (ad.timedOut) {
                            return
                        }
                        ad.cancelTimeout()
                        adCache[ad.adId] = ad
                        ad.request.listener?.onAdViewed(
                            ad,
                            null,
                            ad.adsStatus,
                            ad.page,
                            ad.adId
                        )
                    }

                    override fun onOpened(adColonyInterstitial: AdColonyInterstitial) {
                        super.onOpened(adColonyInterstitial)
                        // markShown runs before the timedOut check, so the timeout is cancelled
                        // even for a load that was abandoned.
                        ad.markShown()
                        if (ad.timedOut) {
                            return
                        }
                        ad.interstitial = adColonyInterstitial
                    }

                    override fun onClosed(adColonyInterstitial: AdColonyInterstitial) {
                        super.onClosed(adColonyInterstitial)
                        // The ad leaves the cache before anything else, so a closed ad is never
                        // reused by a later load.
                        adCache.remove(ad.adId)
                        if (ad.timedOut) {
                            return
                        }
                        adColonyInterstitial.destroy()
                        ad.loader.handleRequest(ad.request)
                    }
                }
                // The reward listener is set on the SDK as a whole, so the latest load replaces
                // any handler that an earlier one registered.
                AdColony.setRewardListener(AdColonyRewardHandler(ad))
                // The timeout starts before the request, so a fill that never arrives still hands
                // off after timeoutMillis.
                ad.startTimeout()
                try {
                    AdColony.requestInterstitial(ad.adId, listener)
                } catch (e: Exception) {
                    ad.loader.handleRequest(ad.request)
                    e.printStackTrace()
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    override fun markShown() {
        super.markShown()
        cancelTimeout()
        // A cached interstitial is kept for reuse, and only an uncached one is destroyed here.
        if (adCache[adId] == null) {
            interstitial?.destroy()
            interstitial = null
        }
    }

    override fun show() {
        // Does nothing if no interstitial is held or if it has expired.
        interstitial?.takeIf { !it.isExpired }?.show()
    }

    fun loadOnUiThread() {
            StatManager.getInstance().postRunOnUiThread(Runnable {
                loadInterstitial(this@AdColonyRewardedAd)
            })
    }
}
