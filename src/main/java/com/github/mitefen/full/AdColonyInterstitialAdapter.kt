/*
 * Loads AdColony interstitials for the zone ID given as adId and keeps filled adapters in a shared
 * cache, so a later request for the same zone can reuse a still-fresh ad instead of asking again.
 * Each load, started through loadOnUiThread, configures the SDK, checks the cache, arms the base
 * class timeout and then requests an ad. The listener settles the request either by reporting the
 * adapter as ready or by handing the request back to the loader. The inProgress and requested
 * flags from the base class decide whether a late callback still counts after the timeout has
 * passed the request on.
 */
package com.github.mitefen.full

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

class AdColonyInterstitialAdapter(
    activity: Activity, page: String, adid: String, adsStatus: AdsStatus,
    loader: AdDispatcher, request: AdPageManager
) : BaseAdController(activity, page, adid, adsStatus, loader, request) {
    /**
     * Set only by a fill; both show and the cache freshness check need it to be non-null and
     * unexpired.
     */
    var interstitial: AdColonyInterstitial? = null

    override fun markShown() {
        super.markShown()
        cancelTimeout()
        // An adapter still held in the cache keeps its interstitial for reuse; only an uncached
        // one destroys and drops it here.
        if (adCache[adId] == null) {
            interstitial?.destroy()
            interstitial = null
        }
    }

    override fun show() {
        // A missing or expired interstitial makes this a silent no-op, with no listener callback.
        if (interstitial != null && !interstitial!!.isExpired) {
            interstitial!!.show()
        }
    }

    fun loadOnUiThread() {
        StatManager.getInstance().postRunOnUiThread { loadAd(this@AdColonyInterstitialAdapter) }
    }

    companion object {
        /**
         * Shared by every adapter instance; filled adapters are stored under the zone ID the SDK
         * reports, while lookups and removals use adId.
         */
        var adCache: MutableMap<String?, AdColonyInterstitialAdapter> = LinkedHashMap()

        /**
         * 1000 * 60 * 30 = 1,800,000 ms, so a cached ad is reused for at most thirty minutes after
         * its loadTime.
         */
        private const val AD_CACHE_TIME = 1000L * 60 * 30
        private fun loadAd(ad: AdColonyInterstitialAdapter) {
            // Without a zone ID nothing can be requested, so the request goes straight back to the
            // loader and no timeout is armed.
            if (TextUtils.isEmpty(ad.adId)) {
                LogUtil.logError(OooO0OO.OooO00o(-32666296461228L))
                ad.loader.handleRequest(ad.request)
                return
            }
            // The SDK is configured again on every load, and a fixed fallback ID is passed when
            // the config or its app ID is null; any failure is only printed and the load still
            // goes ahead.
            try {
                val options = AdColonyAppOptions()
                options.setPrivacyFrameworkRequired(OooO0OO.OooO00o(-32782260578220L), false)
                AdColony.setAppOptions(options)
                AdColony.configure(
                    AdConfigManager.getInstance().adConfig?.application,
                    AdConfigManager.getInstance().adConfig.let { config ->
                        if (config == null) OooO0OO.OooO00o(-32808030381996L)
                        else config.adcolonyAppId ?: OooO0OO.OooO00o(-32812325349292L)
                    }
                )
            } catch (e: Exception) {
                e.printStackTrace()
            }
            val cache = adCache[ad.adId]
            if (cache != null) {
                // Example: an ad loaded at minute 0 and requested again at minute 29 is reused if
                // not expired; at minute 31 its entry is removed and a fresh request is made.
                if (System.currentTimeMillis() - cache.loadTime < AD_CACHE_TIME && cache.interstitial != null && !cache.interstitial!!.isExpired) {
                    // The cached adapter, not the new one, is rebound to the caller's activity,
                    // page, status, loader and request and reported as viewed; no timeout is armed
                    // on this path.
                    cache.activity = ad.activity
                    cache.page = ad.page
                    cache.adsStatus = ad.adsStatus
                    cache.loader = ad.loader
                    cache.request = ad.request

                    LogUtil.logError(OooO0OO.OooO00o(-32816620316588L) + Date(cache.loadTime))
                    ad.request.listener?.onAdViewed(cache, null, ad.adsStatus, ad.page, ad.adId)
                    return
                } else {
                    LogUtil.logError(OooO0OO.OooO00o(-32958354237356L))
                    adCache.remove(ad.adId)
                }
            }
            // Resets requested and inProgress and arms the fallback, so the request is passed on
            // if no fill or failure arrives in time.
            ad.startTimeout()
            try {
                val listener: AdColonyInterstitialListener = object : AdColonyInterstitialListener() {
                    override fun onRequestFilled(interstitial: AdColonyInterstitial) {
                        // A fill after the timeout passed the request on is dropped, as in the
                        // other adapters.
                        if (ad.inProgress) {
                            ad.markShown()
                            return
                        }
                        ad.interstitial = interstitial
                        // requested = true makes performLoad do nothing should the timeout still
                        // fire; the adapter is then cached and reported ready.
                        ad.loadTime = System.currentTimeMillis()
                        ad.requested = true
                        ad.cancelTimeout()
                        // Replaces any adapter stored earlier under the same zone.
                        adCache[interstitial.zoneID] = ad
                        ad.request.listener?.onAdViewed(ad, null, ad.adsStatus, ad.page, ad.adId)
                    }

                    override fun onRequestNotFilled(zone: AdColonyZone) {
                        // Settled first, as in the other adapters, so its timeout does not pass the
                        // request on a second time; if it already has, the request is not passed on
                        // again.
                        ad.markShown()
                        if (ad.inProgress) return
                        ad.loader.handleRequest(ad.request)
                    }

                    override fun onExpiring(interstitial: AdColonyInterstitial) {
                        // Starts a new load for this adapter on the UI thread, which goes through
                        // the cache check again.
                        ad.loadOnUiThread()
                    }
                }
                try {
                    // A request that throws is handed to the loader at once instead of waiting for
                    // the timeout.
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
}
