/*
 * Loads a native ad for one placement and keeps the SDK ad object on the instance so that
 * markShown can destroy it. loadAdOnUiThread posts the static loadAd onto the UI thread. An empty
 * id, or a load failure reported by the listener, hands the request back to
 * loader.handleRequest(request).
 */
package com.github.mitefen.nativead

import android.app.Activity
import android.text.TextUtils

import com.common.statistics.api.StatManager
import com.common.statistics.repository.beans.AdsStatus
import com.github.mitefen.AdDispatcher
import com.github.mitefen.AdPageManager
import com.github.mitefen.utils.LogUtil
import com.yahoo.ads.ErrorInfo
import com.yahoo.ads.nativeplacement.NativeAd
import com.yahoo.ads.nativeplacement.NativeComponent
import com.yahoo.ads.nativeplacement.NativePlacementConfig

import io.michaelrocks.paranoid.OooO0OO

public class YahooNativeAd(activity: Activity, page: String, adid: String, adsStatus: AdsStatus, loader: AdDispatcher, request: AdPageManager)
    : NativeAdBase(activity, page, adid, adsStatus, loader, request) {

    /**
     * Holds the SDK ad from the start of loadAd until markShown destroys it and clears it.
     */
    @JvmField
    var yahooNativeAd: NativeAd? = null

    fun loadAdOnUiThread() {
        StatManager.getInstance().postRunOnUiThread { loadAd(this) }
    }

    companion object {
        fun loadAd(ad: YahooNativeAd) {
            if (TextUtils.isEmpty(ad.adId)) {
                // An empty id skips the SDK entirely and goes straight back to the loader.
                LogUtil.`logError`(OooO0OO.`OooO00o`(-39602668644268L))
                ad.loader.handleRequest(ad.request)
                return
            }
            val adFormats = arrayOf(OooO0OO.`OooO00o`(-39722927728556L), OooO0OO.`OooO00o`(-39774467336108L))
            val listener = object : NativeAd.NativeAdListener {
                override fun onLoaded(nativeAd: NativeAd) {
                }

                // A failed load only hands the request back. The stored yahooNativeAd stays in
                // place until markShown.
                override fun onLoadFailed(nativeAd: NativeAd, errorInfo: ErrorInfo) {
                    //广告加载失败
                    ad.loader.handleRequest(ad.request)
                }

                override fun onError(nativeAd: NativeAd, errorInfo: ErrorInfo) {
                }

                override fun onClosed(nativeAd: NativeAd) {
                }

                override fun onClicked(nativeAd: NativeAd, nativeComponent: NativeComponent) {
                }

                override fun onAdLeftApplication(nativeAd: NativeAd) {
                }

                override fun onEvent(nativeAd: NativeAd, source: String, eventId: String, arguments: Map<String, Any>?) {
                }

            }
            val adPlacement =
                NativePlacementConfig(ad.adId, null, adFormats)
            // The ad object is stored before load is called, so markShown can destroy it even
            // while the request is still pending.
            val nativeAd = NativeAd(ad.activity, ad.adId, listener)
            ad.yahooNativeAd = nativeAd
            nativeAd.load(adPlacement)
        }
    }

    /**
     * Destroys the SDK ad and drops the reference. A second call finds null and does nothing
     * beyond super.markShown.
     */
    override fun markShown() {
        super.markShown()
        yahooNativeAd?.destroy()
        yahooNativeAd = null
    }
}
