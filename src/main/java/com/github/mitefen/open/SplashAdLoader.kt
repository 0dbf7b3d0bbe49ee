/*
 * Preloads Mintegral splash ads through MBSplashHandler, using the same UI-thread entry, per-adId
 * reuse cache and freshness rule as the app-open loader. loadAsync posts loadSplashAd. That call
 * hands a fresh, ready cached loader to the current request, or builds a new handler, attaches
 * load and show listeners and calls preLoad. markShown releases the handler unless the cache holds
 * an entry for the same adId.
 */
package com.github.mitefen.open

import android.app.Activity
import android.text.TextUtils
import com.common.statistics.api.StatManager
import com.common.statistics.repository.beans.AdsStatus
import com.github.mitefen.AdDispatcher
import com.github.mitefen.AdPageManager
import com.github.mitefen.utils.LogUtil
import com.mbridge.msdk.out.MBSplashHandler
import com.mbridge.msdk.out.MBSplashLoadListener
import com.mbridge.msdk.out.MBSplashShowListener
import io.michaelrocks.paranoid.OooO0OO
import java.util.Date

/**
 * On reuse, the cached instance takes over activity, page, adsStatus, loader and request from the
 * newer instance.
 */
internal class SplashAdLoader(
    activity: Activity,
    page: String,
    adId: String,
    adsStatus: AdsStatus,
    loader: AdDispatcher,
    request: AdPageManager
) : AbstractOpenAd(activity, page, adId, adsStatus, loader, request) {

    /**
     * Created fresh for each load that is not served from the cache. It is released with onDestroy
     * in markShown.
     */
    var splashHandler: MBSplashHandler? = null
    /**
     * Only this class can change it. Reuse requires it to be true in addition to the handler
     * reporting isReady.
     */
    var splashReady = false
        private set

    private companion object {
        /**
         * Shared by every instance and keyed by adId. It is read for reuse and checked by
         * markShown.
         */
        private val loadedSplashAds: MutableMap<String, SplashAdLoader> = mutableMapOf()

        private fun loadSplashAd(splashAdLoader: SplashAdLoader) {
            // With no ad unit id, no handler is created and the request goes straight back to the
            // dispatcher.
            if (TextUtils.isEmpty(splashAdLoader.adId)) {
                LogUtil.logError(OooO0OO.OooO00o(-121082493216684L))
                splashAdLoader.loader.handleRequest(splashAdLoader.request)
                return
            }
            // Reuse a cached splash while it is still fresh and ready
            val loadedSplashAdLoader = loadedSplashAds[splashAdLoader.adId]
            if (loadedSplashAdLoader != null) {
                // All of these must hold: age under timeoutMillis, a non-null handler that
                // reports isReady, and splashReady.
                if (System.currentTimeMillis() - loadedSplashAdLoader.loadedAtMillis < splashAdLoader.timeoutMillis
                    && loadedSplashAdLoader.splashHandler != null && loadedSplashAdLoader.splashHandler!!.isReady && loadedSplashAdLoader.splashReady
                ) {
                    // The cached loader is repointed at the current request so later reporting
                    // uses the current page and listener.
                    loadedSplashAdLoader.activity = splashAdLoader.activity
                    loadedSplashAdLoader.page = splashAdLoader.page
                    loadedSplashAdLoader.adsStatus = splashAdLoader.adsStatus
                    loadedSplashAdLoader.loader = splashAdLoader.loader
                    loadedSplashAdLoader.request = splashAdLoader.request
                    LogUtil.logError(
                        OooO0OO.OooO00o(-121202752300972L) + Date(loadedSplashAdLoader.loadedAtMillis)
                    )
                    splashAdLoader.request.listener?.onAdViewed(loadedSplashAdLoader,
                        null, splashAdLoader.adsStatus, splashAdLoader.page,
                        splashAdLoader.adId)
                    return
                } else {
                    LogUtil.logError(OooO0OO.OooO00o(-121348781189036L))
                    // Unlike the app-open path, a stale entry is only removed from the map here,
                    // and its handler is not destroyed.
                    loadedSplashAds.remove(splashAdLoader.adId)
                }
            }
            // A fixed id is used when the request carries no extraId.
            val bidToken = splashAdLoader.request.extraId ?: OooO0OO.OooO00o(-121443270469548L)
            // The handler is built from the bid token and the ad unit id.
            splashAdLoader.splashHandler = MBSplashHandler(bidToken, splashAdLoader.adId)
            splashAdLoader.splashHandler!!.setSplashLoadListener(
                object : MBSplashLoadListener {
                    override fun onLoadSuccessed(i: Int) {}
                    override fun onLoadFailed(message: String, i: Int) {}
                }
            )
            splashAdLoader.splashHandler!!.setSplashShowListener(
                object : MBSplashShowListener {
                    override fun onShowFailed(message: String) {}
                    override fun onAdClicked() {}
                    override fun onDismiss(dimissType: Int) {}
                    override fun onAdTick(millisUntilFinished: Long) {}
                    override fun onShowSuccessed() {}
                    override fun onZoomOutPlayStart() {}
                    override fun onZoomOutPlayFinish() {}
                }
            )
            // Zoom-out is configured before preLoad starts loading.
            splashAdLoader.splashHandler!!.setSupportZoomOut(false)
            splashAdLoader.splashHandler!!.preLoad()
        }
    }

    override fun markShown() {
        super.markShown()
        // Keep the handler alive while it is still cached for reuse
        if (!loadedSplashAds.containsKey(adId)) {
            splashHandler?.onDestroy()
            splashHandler = null
        }
    }

    /**
     * Returns immediately. loadSplashAd runs later on the UI thread.
     */
    fun loadAsync() {
        StatManager.getInstance().postRunOnUiThread {
            loadSplashAd(this)
        }
    }

}
