/*
 * Loads Vungle ads per placement and keeps the latest successful load of each ad id in a shared
 * companion cache. initialize() makes sure the SDK is initialized, then posts loadAd to the UI
 * thread; an init error returns the request to the loader. loadAd reuses a loaded cached instance
 * younger than 30 minutes by rebinding it to the current request, otherwise it drops the entry and
 * loads afresh under a timeout, caching the instance on success. markShown cancels the timeout and
 * clears the loaded flag only when the cache no longer has an entry for this ad id.
 */
package com.github.mitefen.full

import android.app.Activity
import android.text.TextUtils
import com.common.statistics.api.StatManager
import com.common.statistics.repository.beans.AdsStatus
import com.github.mitefen.AdDispatcher
import com.github.mitefen.AdPageManager
import com.github.mitefen.config.AdConfigManager
import com.github.mitefen.utils.LogUtil
import com.vungle.warren.InitCallback
import com.vungle.warren.LoadAdCallback
import com.vungle.warren.PlayAdCallback
import com.vungle.warren.Vungle
import com.vungle.warren.error.VungleException
import io.michaelrocks.paranoid.OooO0OO
import java.util.Date

class VungleAd(activity: Activity, page: String, adId: String, adsStatus: AdsStatus, loader: AdDispatcher, request: AdPageManager) : BaseAdController(activity, page, adId, adsStatus, loader, request) {

    /**
     * True after a successful load; exposed read-only through isLoaded and checked before a cached
     * instance is reused.
     */
    private var loaded = false

    fun initialize() {
        // Loading is posted when the SDK is initialized, or once init succeeds; a failed init hands
        // the request back.
        if (Vungle.isInitialized()) {
            postLoadOnUiThread()
        } else {
            // Reads the app id from an ad config that must already be loaded.
            Vungle.init(AdConfigManager.instance.adConfig!!.vungleAppId, activity.applicationContext, object : InitCallback {
                override fun onSuccess() {
                    postLoadOnUiThread()
                }

                override fun onError(exception: VungleException?) {
                    loader.handleRequest(request)
                }
            })
        }
    }

    /**
     * While any cache entry exists under this ad id, loaded stays true so loadAd can still reuse
     * the cached ad.
     */
    override fun markShown() {
        super.markShown()
        cancelTimeout()
        if (adCache[adId] == null) {
            loaded = false
        }
    }

    override fun show() {
        // Plays only when the SDK reports the placement playable; the play callback overrides
        // nothing.
        if (Vungle.canPlayAd(adId)) {
            Vungle.playAd(adId, null, object : PlayAdCallback {})
        }
    }

    val isLoaded: Boolean
        get() = loaded

    fun postLoadOnUiThread() {
        StatManager.getInstance().postRunOnUiThread { loadAd(this@VungleAd) }
    }

    companion object {
        @JvmField
        var adCache: MutableMap<String, VungleAd> = mutableMapOf()
        fun loadAd(vungleAd: VungleAd) {
            if (TextUtils.isEmpty(vungleAd.adId)) {
                LogUtil.logError(OooO0OO.OooO00o(-8588709799852))
                vungleAd.loader.handleRequest(vungleAd.request)
                return
            }
            val config: AdConfigManager = AdConfigManager.instance
            if (config.adConfig == null) {
                LogUtil.logError(OooO0OO.OooO00o(-8696083982252))
                vungleAd.loader.handleRequest(vungleAd.request)
                return
            }
            val ad: VungleAd? = adCache[vungleAd.adId]
            // Reuse a cached ad that was loaded less than 30 minutes ago
            if (ad != null && (System.currentTimeMillis() - ad.loadTime < 1800000) && ad.isLoaded) {
                // The cached instance takes over the caller's activity, page, status, loader and
                // request, so its later show and callbacks serve the new request; the cached
                // instance, not the new one, is reported as viewed.
                ad.activity = vungleAd.activity
                ad.page = vungleAd.page
                ad.adsStatus = vungleAd.adsStatus
                ad.loader = vungleAd.loader
                ad.request = vungleAd.request
                LogUtil.logError(OooO0OO.OooO00o(-8885062543276) + Date(ad.loadTime))
                vungleAd.request.listener?.onAdViewed(ad, null, vungleAd.adsStatus, vungleAd.page, vungleAd.adId)
            } else {
                if (ad != null) {
                    LogUtil.logError(OooO0OO.OooO00o(-9018206529452))
                }
                // The stale or unloaded entry is removed before reloading, so a failed load leaves
                // nothing cached for this ad id.
                adCache.remove(vungleAd.adId)
                if (Vungle.isInitialized()) {
                    vungleAd.startTimeout()
                    Vungle.loadAd(vungleAd.adId, object : LoadAdCallback {
                        override fun onAdLoad(id: String?) {
                            vungleAd.cancelTimeout()
                            vungleAd.loaded = true
                            vungleAd.loadTime = System.currentTimeMillis()
                            // The instance is cached even when it is not reported below, so a
                            // later request can still reuse it.
                            adCache[vungleAd.adId] = vungleAd
                            if (vungleAd.activity.isDestroyed || vungleAd.isShown) return
                            vungleAd.requested = true
                            vungleAd.request.listener?.onAdViewed(vungleAd, null, vungleAd.adsStatus, vungleAd.page, vungleAd.adId)
                        }

                        // On failure the timeout is cancelled and the request is returned, leaving
                        // loaded and the cache unchanged.
                        override fun onError(id: String?, exception: VungleException?) {
                            vungleAd.cancelTimeout()
                            vungleAd.loader.handleRequest(vungleAd.request)
                        }
                    })
                } else {
                    LogUtil.logError(OooO0OO.OooO00o(-9099810908076))
                    // Without an initialized SDK nothing is loaded; the controller is marked shown
                    // and the request returned, with dispatcher exceptions printed.
                    vungleAd.markShown()
                    try {
                        vungleAd.loader.handleRequest(vungleAd.request)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }
        }
    }
}
