/*
 * Drives a Mintegral interstitial handler through the shared ad-controller lifecycle. loadAd
 * builds the handler from the application context, the request's extraId (or a constant fallback)
 * and the ad id, attaches a listener, starts the timeout and begins loading. A successful load is
 * reported through request.listener.onAdViewed unless the controller is already marked shown; a
 * failure marks it shown and returns the request to the loader. show() plays the ad once the
 * handler reports ready, and markShown only cancels the timeout.
 */
package com.github.mitefen.full

import android.app.Activity
import android.text.TextUtils
import com.common.statistics.api.StatManager
import com.common.statistics.repository.beans.AdsStatus
import com.github.mitefen.AdDispatcher
import com.github.mitefen.AdPageManager
import com.github.mitefen.utils.LogUtil
import com.mbridge.msdk.newinterstitial.out.MBNewInterstitialHandler
import com.mbridge.msdk.newinterstitial.out.NewInterstitialListener
import io.michaelrocks.paranoid.OooO0OO

class MintegralInterstitial(activity: Activity, page: String, adId: String, adsStatus: AdsStatus, loader: AdDispatcher, request: AdPageManager) : BaseAdController(activity, page, adId, adsStatus, loader, request) {
    /**
     * Null until loadAd runs, which is why show() checks it before use.
     */
    var handler: MBNewInterstitialHandler? = null

    override fun markShown() {
        super.markShown()
        cancelTimeout()
    }

    override fun show() {
        // Does nothing when loading has not started or the handler is not ready yet.
        if ((handler != null) && handler!!.isReady) {
            handler!!.show()
        }
    }

    fun postLoadOnUiThread() {
        StatManager.getInstance().postRunOnUiThread { loadAd(this@MintegralInterstitial) }
    }

    companion object {
        fun loadAd(moInt: MintegralInterstitial) {
            // With no ad id, no handler is created and the request goes straight back to the
            // dispatcher.
            if (TextUtils.isEmpty(moInt.adId)) {
                LogUtil.logError(OooO0OO.OooO00o(-15172894664620))
                moInt.loader.handleRequest(moInt.request)
                return
            }
            // The application context keeps the handler from holding the activity.
            moInt.handler = MBNewInterstitialHandler(moInt.activity.applicationContext, moInt.request.extraId
                    ?: OooO0OO.OooO00o(-15293153748908), moInt.adId)

            moInt.handler!!.setInterstitialVideoListener(object : NewInterstitialListener {
                override fun onLoadSuccess(id: String?) {
                    // Once markShown has run, a late success is ignored and nothing is reported.
                    if (!moInt.isShown) {

                        moInt.requested = true
                        moInt.cancelTimeout()
                        moInt.request.listener?.onAdViewed(moInt, null, moInt.adsStatus, moInt.page, moInt.adId)
                    }
                }

                override fun onLoadFail(id: String?, message: String?) {
                    if (!moInt.isShown) {
                        // Marking shown first makes any later onLoadSuccess hit the isShown guard;
                        // an exception from the dispatcher is printed so it does not escape the
                        // SDK callback.
                        moInt.markShown()
                        try {
                            moInt.loader.handleRequest(moInt.request)
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                }

                override fun onShowSuccess(p0: String?) {}
                override fun onShowFail(id: String?, message: String?) {
                }

                override fun onAdShow(id: String?) {}
                override fun onAdClose(id: String?) {
                }

                override fun onAdClicked(id: String?) {
                }

                override fun onEndcardShow(id: String?) {}
                // Only the single-argument onLoadSuccess reports the ad; this overload does
                // nothing.
                override fun onLoadSuccess(id: String?, adSource: String?) {

                }

                override fun onVideoComplete(id: String?) {
                }

                override fun onVideoLoadSuccess(p0: String?) {}
                override fun onVideoLoadFail(p0: String?) {}
                override fun onVideoAdClicked(p0: String?) {}
            })
            // The timeout starts before load() so a load that never calls back is still bounded.
            moInt.startTimeout()
            moInt.handler!!.load()
        }
    }
}
