/*
 * Wraps a Yahoo native ad as a full-screen ad that is displayed through VerizonFullActivity.
 * postLoad posts loadNativeAd to the UI thread; that method checks the id, starts the timeout and
 * loads a NativeAd whose listener stores the ad on the controller and reports it through
 * onAdViewed. show hands the controller to VerizonFullActivity and starts it only when an ad and a
 * container are both present. requestAd reports the request once per load, and markShown destroys
 * the native ad and drops both references.
 */
package com.github.mitefen.full

import android.app.Activity
import android.content.Intent
import android.text.TextUtils
import android.view.ViewGroup
import com.common.statistics.api.StatManager
import com.common.statistics.repository.beans.AdsStatus
import com.github.mitefen.AdDispatcher
import com.github.mitefen.AdPageManager
import com.github.mitefen.ui.VerizonFullActivity
import com.github.mitefen.utils.LogUtil
import com.yahoo.ads.ErrorInfo
import com.yahoo.ads.nativeplacement.NativeAd
import com.yahoo.ads.nativeplacement.NativePlacementConfig
import io.michaelrocks.paranoid.OooO0OO

class NativeFullAd(
    activity: Activity,
    page: String,
    adid: String,
    adsStatus: AdsStatus,
    loader: AdDispatcher,
    request: AdPageManager,
) : BaseAdController(activity, page, adid, adsStatus, loader, request) {

    var nativeAd: NativeAd? = null
    /**
     * show requires this to be non-null as well as nativeAd before opening the activity.
     */
    var adContainer: ViewGroup? = null
    /**
     * Guard for requestAd; reset to false by loadNativeAd before each load.
     */
    var loadRequested = false

    override fun markShown() {
        super.markShown()

        cancelTimeout()
        // After this, nativeAd and adContainer are null, so a later show only logs instead of
        // opening the activity.
        nativeAd?.destroy()
        nativeAd = null
        adContainer = null
    }

    fun postLoad() {
        StatManager.getInstance().postRunOnUiThread { loadNativeAd(this@NativeFullAd) }
    }

    override fun show() {
        if (!isShown && nativeAd != null && adContainer != null) {
            // The controller reaches VerizonFullActivity through a static setter, not the intent;
            // a failing startActivity is only printed.
            VerizonFullActivity.setPendingWeb(this)
            val intent = Intent(activity, VerizonFullActivity::class.java)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            try {
                activity.startActivity(intent)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        } else {
            // Logs the three guard values when display is refused.
            LogUtil.logError(
                OooO0OO.OooO00o(-30402848696236L) + isShown + OooO0OO.OooO00o(-30450093336492L) + nativeAd +
                    OooO0OO.OooO00o(-30531697715116L) + adContainer
            )
        }
    }

    // Reports the request to the listener only once per load
    fun requestAd() {
        if (loadRequested) return
        LogUtil.logError(OooO0OO.OooO00o(-30273999677356L))
        request.listener?.onAdRequest(this, adsStatus, page, adId)
        loadRequested = true
    }

    companion object {
        fun loadNativeAd(ad: NativeFullAd) {

            if (TextUtils.isEmpty(ad.adId)) {
                LogUtil.logError(OooO0OO.OooO00o(-30909654837164L))
                ad.loader.handleRequest(ad.request)
                return
            }

            // Two fixed placement ids go with the ad id into the placement config.
            val placementIds = arrayOf(
                OooO0OO.OooO00o(-31051388757932L),
                OooO0OO.OooO00o(-31102928365484L),
            )

            val requestListener = object : NativeAd.NativeAdListener {

                override fun onLoaded(nativeAd: NativeAd?) {
                    LogUtil.logError("onLoaded: $nativeAd")
                    // Once the controller is marked shown, a late-loaded ad is destroyed.
                    if (ad.isShown) {
                        nativeAd?.destroy()
                        return
                    }
                    // The timeout is stopped before the ad is handed on, so it cannot fire after a
                    // successful load.
                    ad.requested = true
                    ad.cancelTimeout()
                    ad.nativeAd = nativeAd
                    ad.request.listener?.onAdViewed(ad, null, ad.adsStatus, ad.page, ad.adId)
                }

                // Load failures and SDK events are only logged; neither touches the controller.
                override fun onLoadFailed(nativeAd: NativeAd, errorInfo: ErrorInfo?) {
                    LogUtil.logError("onLoadFailed: $errorInfo")
                }

                override fun onEvent(nativeAd: NativeAd, source: String?, eventId: String?, arguments: Map<String, Any>?) {
                    LogUtil.logError("verizon ad.onEvent(): source = [" + source + "], eventId = [" + eventId + "], arguments = [" + arguments + "]")
                }
            }

            val placementConfig = NativePlacementConfig(ad.adId, null, placementIds)
            val nativeAd = NativeAd(ad.activity, ad.adId, requestListener)
            ad.startTimeout()
            // Resetting loadRequested here lets requestAd report once for every new load.
            ad.loadRequested = false
            nativeAd.load(placementConfig)
        }
    }
}
