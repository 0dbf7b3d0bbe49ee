/*
 * Wraps a MobileFuse interstitial as a full-screen ad controller built on BaseAdController.
 * postLoad posts initSdk to the UI thread; initSdk checks the id and config, applies debug test
 * mode and privacy preferences, initializes the SDK once (tracked by AdConfigManager), then calls
 * loadAd. loadAd either reuses a loaded controller cached in the shared instances map by ad id, or
 * creates a new interstitial whose listener reports success through onAdViewed and hands every
 * failure back to loader.handleRequest. The timeout started before each load is cancelled on each
 * load outcome and in markShown, and show only displays an interstitial that reports isLoaded.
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
import com.mobilefuse.sdk.AdError
import com.mobilefuse.sdk.MobileFuse
import com.mobilefuse.sdk.MobileFuseInterstitialAd
import com.mobilefuse.sdk.MobileFuseSettings
import com.mobilefuse.sdk.SdkInitListener
import com.mobilefuse.sdk.privacy.MobileFusePrivacyPreferences
import io.michaelrocks.paranoid.OooO0OO
import java.util.Date
import java.util.LinkedHashMap

class MobileFuseFullAd(
    activity: Activity,
    page: String,
    adid: String,
    adsStatus: AdsStatus,
    loader: AdDispatcher,
    request: AdPageManager,
) : BaseAdController(activity, page, adid, adsStatus, loader, request) {

    /**
     * Created by loadAd and kept across requests while this controller sits in instances, so a
     * later request for the same id can still show it.
     */
    var interstitialAd: MobileFuseInterstitialAd? = null

    override fun markShown() {
        super.markShown()
        cancelTimeout()
        // The interstitial is dropped only when no controller is cached under this id; while one
        // is cached, this one's ad is kept for reuse.
        if (instances[adId] == null) {
            interstitialAd = null
        }
    }

    /**
     * Entry point for loading: posts initSdk to the UI thread through StatManager instead of
     * running it on the caller's thread.
     */
    fun postLoad() {
        StatManager.getInstance().postRunOnUiThread { initSdk(this@MobileFuseFullAd) }
    }

    fun loadAd() {
        try {
            val instance = instances[adId]
            if (instance != null) {
                // Reuse an ad of this id loaded less than 30 minutes ago
                if (System.currentTimeMillis() - instance.loadTime < 30 * 60 * 1000) {
                    val ad = instance.interstitialAd
                    if (ad != null && ad.isLoaded) {
                        // The cached controller takes over this request's activity, page, status,
                        // loader and request, and it, not this new controller, is reported as
                        // viewed, so its later show and callbacks serve the current caller.
                        instance.activity = activity
                        instance.page = page
                        instance.adsStatus = adsStatus
                        instance.loader = loader
                        instance.request = request
                        LogUtil.logError(OooO0OO.OooO00o(-23805778929580L) + Date(instance.loadTime))
                        request.listener?.onAdViewed(instance, null, adsStatus, page, adId)
                        return
                    }
                }
                // Reached when the cached ad is too old or no longer loaded; removing it forces a
                // fresh load below and lets its markShown clear its interstitial.
                LogUtil.logError(OooO0OO.OooO00o(-23956102784940L))
                instances.remove(adId)
            }

            // Each load outcome callback below cancels this timeout; rendered, clicked and closed
            // do nothing.
            startTimeout()
            interstitialAd = MobileFuseInterstitialAd(activity, adId)
            interstitialAd!!.setListener(object : MobileFuseInterstitialAd.Listener {
                override fun onAdLoaded() {
                    try {
                        cancelTimeout()
                        LogUtil.logError("fuse_loaded: " + System.currentTimeMillis())
                        // Caching this controller under its id makes it reusable by later loadAd
                        // calls, and loadTime starts its 30-minute window.
                        instances[adId] = this@MobileFuseFullAd
                        loadTime = System.currentTimeMillis()
                        request.listener?.onAdViewed(this@MobileFuseFullAd, null, adsStatus, page, adId)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }

                // Error, expiry and no-fill all take the same path: stop the timeout and pass the
                // request back to loader.handleRequest.
                override fun onAdError(adError: AdError?) {
                    cancelTimeout()
                    LogUtil.logError("fuse_error $adError")
                    loader.handleRequest(request)
                }

                override fun onAdExpired() {
                    cancelTimeout()
                    LogUtil.logError("fuse_reject")
                    loader.handleRequest(request)
                }

                override fun onAdNotFilled() {
                    cancelTimeout()
                    LogUtil.logError("fuse_reject")
                    loader.handleRequest(request)
                }

                override fun onAdRendered() {}

                override fun onAdClicked() {}

                override fun onAdClosed() {}
            })

            interstitialAd!!.loadAd()
        } catch (e: Exception) {
            // Any exception while building or loading the ad also hands the request back; the
            // inner try keeps a failure there from escaping loadAd.
            e.printStackTrace()
            try {
                loader.handleRequest(request)
            } catch (e1: Exception) {
                e1.printStackTrace()
            }
        }
    }

    override fun show() {
        // Does nothing when no interstitial exists or it has not finished loading.
        if (interstitialAd != null && interstitialAd!!.isLoaded) {
            interstitialAd!!.showAd()
        }
    }

    companion object {
        /**
         * Shared by all controllers of this class and keyed by ad id; LinkedHashMap keeps
         * insertion order.
         */
        var instances: MutableMap<String, MobileFuseFullAd> = LinkedHashMap()

        private fun initSdk(ad: MobileFuseFullAd) {
            // An empty id is rejected at once and the request goes straight back to the loader.
            if (TextUtils.isEmpty(ad.adId)) {
                LogUtil.logError(OooO0OO.OooO00o(-24084951803820L))
                ad.loader.handleRequest(ad.request)
                return
            }

            // Without config the method returns without loading and without calling the loader.
            if (AdConfigManager.getInstance().adConfig == null) return

            if (AdConfigManager.getInstance().adConfig!!.isAdDebug) {
                MobileFuseSettings.setTestMode(true)
                // The contains check keeps repeated calls from adding the debug prefix to the id
                // twice.
                if (!ad.adId.contains(OooO0OO.OooO00o(-24209505855404L))) {
                    ad.adId = OooO0OO.OooO00o(-24235275659180L) + ad.adId
                }
            }

            val USPConsent = OooO0OO.OooO00o(-24261045462956L)
            val privacyPreferences = MobileFusePrivacyPreferences.Builder()
                .setSubjectToCoppa(false)
                .setUsPrivacyConsentString(USPConsent)
                .build()

            MobileFuse.setPrivacyPreferences(privacyPreferences)

            // The SDK is initialized once per the flag held by AdConfigManager; later calls go
            // straight to loadAd.
            if (AdConfigManager.isInitialized()) {
                ad.loadAd()
            } else {
                MobileFuse.init(
                    ad.activity,
                    AdConfigManager.getInstance().adConfig?.mobileFuseAppKey,
                    object : SdkInitListener {
                        // Init failure returns the request to the loader; success sets the shared
                        // flag before loading, so the next controller skips init.
                        override fun onInitError() {
                            LogUtil.logError("MobileFuse init error")
                            ad.loader.handleRequest(ad.request)
                        }

                        override fun onInitSuccess() {
                            AdConfigManager.setInitialized(true)
                            LogUtil.logError("MobileFuse initialized!")
                            ad.loadAd()
                        }

                    },
                )
            }
        }
    }

}
