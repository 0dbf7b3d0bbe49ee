/*
 * Loads a Yahoo interstitial placement into the shared ad-controller lifecycle. loadAd starts the
 * timeout and a load whose listener stores the returned ad and reports it through
 * request.listener.onAdViewed, or marks the controller shown and returns the request to the loader
 * on error. A load that completes after the controller is marked shown is destroyed instead of
 * kept. show() displays the stored ad on the main thread, and markShown destroys and clears it.
 */
package com.github.mitefen.full

import android.app.Activity
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import com.common.statistics.api.StatManager
import com.common.statistics.repository.beans.AdsStatus
import com.github.mitefen.AdDispatcher
import com.github.mitefen.AdPageManager
import com.github.mitefen.utils.LogUtil
import com.yahoo.ads.ErrorInfo
import com.yahoo.ads.interstitialplacement.InterstitialAd
import com.yahoo.ads.interstitialplacement.InterstitialPlacementConfig
import io.michaelrocks.paranoid.OooO0OO

class YahooInterstitial(activity: Activity, page: String, adId: String, adsStatus: AdsStatus, loader: AdDispatcher, request: AdPageManager) : BaseAdController(activity, page, adId, adsStatus, loader, request) {
    /**
     * Written only by the load callback and cleared by markShown, so callers can read it but not
     * replace it.
     */
    var ad: InterstitialAd? = null
        private set

    override fun markShown() {
        super.markShown()
        cancelTimeout()
        if (ad != null) {
            // The ad is destroyed before the reference is dropped, so after markShown a later
            // show() finds nothing to display.
            ad!!.destroy()
        }
        ad = null
    }

    override fun show() {
        // Posted to the main looper; ad is checked inside the runnable because markShown may clear
        // it between posting and running.
        Handler(Looper.getMainLooper()).post(object : Runnable {
            override fun run() {
                if (ad != null) {
                    ad!!.show(activity)
                }
            }
        })
    }

    fun postLoadOnUiThread() {
        StatManager.getInstance().postRunOnUiThread { loadAd(this@YahooInterstitial) }
    }

    companion object {
        fun loadAd(yahooInt: YahooInterstitial) {
            // With no ad id, nothing is loaded and the request goes straight back to the
            // dispatcher.
            if (TextUtils.isEmpty(yahooInt.adId)) {
                LogUtil.logError(OooO0OO.OooO00o(-3804116232108))
                yahooInt.loader.handleRequest(yahooInt.request)
                return
            }
            val listener = object : InterstitialAd.InterstitialAdListener {
                override fun onLoaded(interstitialAd: InterstitialAd) {
                    // Once the controller is marked shown, a late-loaded ad is destroyed.
                    // Otherwise the timeout is cancelled before the ad is stored and reported.
                    if (!yahooInt.isShown) {
                        yahooInt.requested = true
                        yahooInt.cancelTimeout()
                        yahooInt.ad = interstitialAd
                        yahooInt.request.listener?.onAdViewed(yahooInt, null, yahooInt.adsStatus, yahooInt.page, yahooInt.adId)
                    } else {
                        interstitialAd.destroy()
                    }
                }

                override fun onError(interstitialAd: InterstitialAd?, interstitialErrorInfo: ErrorInfo?) {
                    // An error after the controller is marked shown is ignored; otherwise marking
                    // shown first means a late onLoaded destroys its ad rather than reporting it.
                    if (!yahooInt.isShown) {
                        yahooInt.markShown()
                        try {
                            yahooInt.loader.handleRequest(yahooInt.request)
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                }

                // Placement events are ignored.
                override fun onEvent(interstitialAd: InterstitialAd?, source: String?, eventId: String?, arguments: MutableMap<String, Any>?) {}
            }
            val config = InterstitialPlacementConfig(yahooInt.adId, null)
            // This local ad is not stored; only the instance passed to onLoaded becomes
            // yahooInt.ad.
            val ad = InterstitialAd(yahooInt.activity, yahooInt.adId, listener)
            // The timeout starts before load() so a load that never calls back is still bounded.
            yahooInt.startTimeout()
            ad.load(config)
        }
    }
}
