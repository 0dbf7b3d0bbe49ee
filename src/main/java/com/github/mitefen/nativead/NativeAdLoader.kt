/*
 * Loads one native ad through the MBridge SDK for a page slot and reports the result either to the
 * request's listener or back to the dispatcher. startLoad posts loadNativeAd to the UI thread.
 * loadNativeAd builds the property map, creates an MBNativeHandler, attaches load and tracking
 * listeners, then calls load. The handler is kept in nativeHandler so that markShown can release
 * it. The load-error and no-fill paths hand the request to loader.handleRequest and call
 * markShown, while a load with a live activity and an ad not yet shown goes to onAdViewed instead.
 */
package com.github.mitefen.nativead

import android.app.Activity
import android.text.TextUtils
import com.common.statistics.api.StatManager
import com.common.statistics.repository.beans.AdsStatus
import com.github.mitefen.AdDispatcher
import com.github.mitefen.AdPageManager
import com.github.mitefen.utils.LogUtil
import com.mbridge.msdk.out.Campaign
import com.mbridge.msdk.out.Frame
import com.mbridge.msdk.out.MBNativeHandler
import com.mbridge.msdk.out.NativeListener
import io.michaelrocks.paranoid.OooO0OO

/**
 * 原生广告加载器实现类
 * 使用 MBridge (Mintegral) SDK
 */
class NativeAdLoader(
    activity: Activity,
    page: String,
    adId: String,
    adsStatus: AdsStatus,
    loader: AdDispatcher,
    request: AdPageManager
) : NativeAdBase(activity, page, adId, adsStatus, loader, request) {
    // MBridge Native Handler
    var nativeHandler: MBNativeHandler? = null

    /**
     * Adds handler release to the base bookkeeping. The ?. makes this do nothing when no handler
     * was ever created, as on the empty-adId path. nativeHandler is not cleared afterwards.
     */
    override fun markShown() {
        super.markShown()
        nativeHandler?.release()
    }

    /**
     * The !! throws if StatManager.getInstance() returns null, before anything is posted.
     */
    fun startLoad() {
        StatManager.getInstance()!!.postRunOnUiThread { loadNativeAd(this) }
    }

    companion object {
        /**
         * 加载原生广告
         */
        private fun loadNativeAd(adLoader: NativeAdLoader) {
            // Without an ad id nothing is loaded. The error is logged and the request goes
            // straight back to the dispatcher, with no handler created and markShown not called.
            if (TextUtils.isEmpty(adLoader.adId)) {
                LogUtil.logError(OooO0OO.OooO00o(-45538313447340L))
                adLoader.loader.handleRequest(adLoader.request)
                return
            }

            // 创建 MBridge 原生广告参数
            val nativeProperties: MutableMap<String, Any> = MBNativeHandler.getNativeProperties(
                adLoader.request.extraId ?: OooO0OO.OooO00o(-45667162466220L), adLoader.adId
            )
            // These entries go into the map after getNativeProperties and before the
            // MBNativeHandler constructor takes it, so they are part of the handler's setup. When
            // request.extraId is null, getNativeProperties receives a fixed fallback string
            // instead.
            nativeProperties[OooO0OO.OooO00o(-45916270569388L)] = 1
            nativeProperties[OooO0OO.OooO00o(-45946335340460L)] = 720
            nativeProperties[OooO0OO.OooO00o(-46027939719084L)] = 480
            nativeProperties[OooO0OO.OooO00o(-46113839065004L)] = true

            // Passes the application context rather than the activity, and replaces any handler
            // stored earlier.
            adLoader.nativeHandler = MBNativeHandler(nativeProperties, adLoader.activity.applicationContext)
            adLoader.nativeHandler!!.setAdListener(object : NativeListener.NativeAdListener {
                override fun onAdLoadError(message: String?) {
                    // The request is returned to the dispatcher first. Any exception from
                    // handleRequest is printed and swallowed, so markShown still runs and releases
                    // the handler.
                    try {
                        adLoader.loader.handleRequest(adLoader.request)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    adLoader.markShown()
                }

                override fun onAdLoaded(campaigns: MutableList<Campaign>?, template: Int) {
                    // A null or empty campaign list counts as no fill. The request goes back to
                    // the dispatcher and markShown releases the handler.
                    if (campaigns.isNullOrEmpty()) {
                        adLoader.loader.handleRequest(adLoader.request)
                        adLoader.markShown()
                        return
                    }
                    // Only a live activity and an ad not yet marked shown lead to onAdViewed,
                    // which receives this loader and a null view. Otherwise the loaded ad is
                    // dropped and the handler released through markShown.
                    if (!adLoader.activity.isDestroyed && !adLoader.isShown) {
                        adLoader.request.listener?.onAdViewed(adLoader, null, adLoader.adsStatus, adLoader.page, adLoader.adId)
                        return
                    }
                    adLoader.markShown()
                }

                override fun onAdClick(campaign: Campaign?) {
                    adLoader.request.listener?.onAdClicked(adLoader.adsStatus, adLoader.page, adLoader.adId)
                }

                override fun onAdFramesLoaded(list: MutableList<Frame>?) {
                }

                // The SDK impression callback is the point where onAdShow is reported.
                // onAdFramesLoaded and the tracking callbacks below do nothing.
                override fun onLoggingImpression(adsourceType: Int) {
                    adLoader.request.listener?.onAdShow(adLoader.adsStatus, adLoader.page, adLoader.adId)
                }
            })
            adLoader.nativeHandler!!.setTrackingListener(object : NativeListener.NativeTrackingListener {
                override fun onInterceptDefaultLoadingDialog(): Boolean = false

                override fun onShowLoading(campaign: Campaign?) {
                }

                override fun onDismissLoading(campaign: Campaign?) {
                }

                override fun onStartRedirection(campaign: Campaign?, url: String?) {
                }

                override fun onFinishRedirection(campaign: Campaign?, url: String?) {
                }

                override fun onRedirectionFailed(campaign: Campaign?, url: String?) {
                }

                override fun onDownloadStart(campaign: Campaign?) {
                }

                override fun onDownloadFinish(campaign: Campaign?) {
                }

                override fun onDownloadProgress(progress: Int) {
                }
            })
            // load is called only after both listeners are attached, so every callback finds them
            // in place.
            adLoader.nativeHandler!!.load()
        }
    }
}
