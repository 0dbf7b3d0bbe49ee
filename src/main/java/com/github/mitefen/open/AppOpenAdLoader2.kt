/*
 * Loads AppLovin MAX app-open ads for a page request and keeps at most one loaded loader per ad
 * unit id in a shared companion map, so a later request can reuse an ad that is still fresh.
 * loadAsync posts loadAppOpenAd to the UI thread. That call either hands a fresh, ready cached
 * loader to the current request, or builds a new MaxAppOpenAd with a listener. The listener caches
 * the loader on load, logs display and click events, and clears the cache entry on display or
 * hide. An empty id or a failed load sends the request back to the AdDispatcher through
 * handleRequest.
 */
package com.github.mitefen.open

import android.app.Activity
import android.text.TextUtils
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxAdListener
import com.applovin.mediation.MaxError
import com.applovin.mediation.ads.MaxAppOpenAd
import com.applovin.sdk.AppLovinSdk
import com.applovin.sdk.AppLovinSdkConfiguration
import com.common.statistics.api.StatManager
import com.common.statistics.constant.PlatformName
import com.common.statistics.constant.PlatformType
import com.common.statistics.repository.beans.AdsStatus
import com.common.statistics.utils.StatisticsReporter
import com.github.mitefen.AdDispatcher
import com.github.mitefen.AdPageManager
import com.github.mitefen.config.AdConfig
import com.github.mitefen.config.AdConfigManager
import com.github.mitefen.utils.LogUtil
import io.michaelrocks.paranoid.OooO0OO
import java.util.Date

/**
 * Reusing a cached instance overwrites activity, page, adsStatus, loader and request, so these
 * always describe the latest request served rather than the one that created the instance.
 */
internal class AppOpenAdLoader2(
    activity: Activity,
    page: String,
    adId: String,
    adsStatus: AdsStatus,
    loader: AdDispatcher,
    request: AdPageManager
) : AbstractOpenAd(activity, page, adId, adsStatus, loader, request) {

    /**
     * Stays null until loadAppOpenAd builds it. It is set back to null after destroy on hide,
     * display failure, load failure, stale eviction, and in markShown when this loader is not
     * cached.
     */
    var appOpenAd: MaxAppOpenAd? = null

    private companion object {
        /**
         * Shared by every instance and keyed by adId. An entry is added only in onAdLoaded and is
         * removed on display, hide, display failure or a failed freshness check.
         */
        private val loadedAds: MutableMap<String, AppOpenAdLoader2> = mutableMapOf()

        /**
         * Runs on the UI thread via loadAsync. Its outcome reaches the caller only through
         * request.listener callbacks or a handleRequest call on the dispatcher, never through a
         * return value.
         */
        private fun loadAppOpenAd(appOpenAdLoader: AppOpenAdLoader2) {
            // With no ad unit id, no ad object is created and the request goes straight back to
            // the dispatcher.
            if (TextUtils.isEmpty(appOpenAdLoader.adId)) {
                LogUtil.logError(OooO0OO.OooO00o(-124003070977964L))
                appOpenAdLoader.loader.handleRequest(appOpenAdLoader.request)
                return
            }
            try {
                // This runs on every load. The init callback is empty, so loading does not wait
                // for initialization, and an exception here is only printed before loading
                // continues.
                AppLovinSdk.getInstance(appOpenAdLoader.activity).mediationProvider =
                    OooO0OO.OooO00o(-124093265291180L)
                AppLovinSdk.initializeSdk(appOpenAdLoader.activity) { configuration: AppLovinSdkConfiguration ->
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            // Reuse a cached ad while it is still fresh and ready
            val loadedAppOpenAdLoader = loadedAds[appOpenAdLoader.adId]
            if (loadedAppOpenAdLoader != null) {
                // Reuse only while the ad is younger than timeoutMillis and still ready. With
                // a 3600000 ms timeout, an ad loaded at t is reused until t + 3599999 ms.
                if (System.currentTimeMillis() - loadedAppOpenAdLoader.loadedAtMillis < appOpenAdLoader.timeoutMillis
                    && loadedAppOpenAdLoader.appOpenAd != null && loadedAppOpenAdLoader.appOpenAd!!.isReady
                ) {
                    // Moving the new request's context onto the cached loader makes its later
                    // display, click and hide callbacks report to the current page and listener.
                    loadedAppOpenAdLoader.activity = appOpenAdLoader.activity
                    loadedAppOpenAdLoader.page = appOpenAdLoader.page
                    loadedAppOpenAdLoader.adsStatus = appOpenAdLoader.adsStatus
                    loadedAppOpenAdLoader.loader = appOpenAdLoader.loader
                    loadedAppOpenAdLoader.request = appOpenAdLoader.request
                    LogUtil.logError(
                        OooO0OO.OooO00o(-124110445160364L) + Date(loadedAppOpenAdLoader.loadedAtMillis)
                    )
                    // The listener receives the cached loader, not appOpenAdLoader, and the newer
                    // instance is left without an ad of its own.
                    appOpenAdLoader.request.listener?.onAdViewed(loadedAppOpenAdLoader,
                        null, appOpenAdLoader.adsStatus, appOpenAdLoader.page,
                        appOpenAdLoader.adId)
                    return
                } else {
                    LogUtil.logError(OooO0OO.OooO00o(-124230704244652L))
                    // A stale or unready entry is destroyed and dropped, and a fresh load follows.
                    loadedAppOpenAdLoader.appOpenAd?.destroy()
                    loadedAppOpenAdLoader.appOpenAd = null
                    loadedAds.remove(appOpenAdLoader.adId)
                }
            }
            try {
                // A fresh ad object is created for the requesting activity only after any stale
                // cache entry has been cleared above.
                appOpenAdLoader.appOpenAd = MaxAppOpenAd(appOpenAdLoader.adId, appOpenAdLoader.activity)
                // Each paid impression is forwarded to onAdRevenuePaid with this loader's current
                // page, status and id.
                appOpenAdLoader.appOpenAd?.setRevenueListener { maxAd: MaxAd? ->
                    onAdRevenuePaid(
                        appOpenAdLoader,
                        maxAd!!
                    )
                }
                val listener: MaxAdListener = object : MaxAdListener {
                    override fun onAdLoaded(ad: MaxAd?) {
                        LogUtil.logError(OooO0OO.OooO00o(-119970096687020L) + ad)
                        // This timestamp is the age that the reuse check compares against
                        // timeoutMillis.
                        appOpenAdLoader.loadedAtMillis = System.currentTimeMillis()
                        // Caching happens before the destroyed/shown check, so markShown below
                        // finds this loader as the cache entry and keeps the ad alive for a later
                        // request.
                        loadedAds[appOpenAdLoader.adId] = appOpenAdLoader
                        // If the activity is gone or the slot was already marked shown, the
                        // listener is not notified, but the loaded ad stays cached.
                        if (appOpenAdLoader.activity.isDestroyed || appOpenAdLoader.isShown) {
                            appOpenAdLoader.markShown()
                            LogUtil.logError(OooO0OO.OooO00o(-120038816163756L))
                            return
                        }
                        appOpenAdLoader.request.listener?.onAdViewed(appOpenAdLoader,
                            null, appOpenAdLoader.adsStatus,
                            appOpenAdLoader.page, appOpenAdLoader.adId)
                    }

                    override fun onAdDisplayed(ad: MaxAd?) {
                        LogUtil.logError(OooO0OO.OooO00o(-120090355771308L) + ad)

                        // The log and statistics event are written only when a config exists. The
                        // listener callback and recordShow below run either way.
                        val config: AdConfig? = AdConfigManager.instance.getAdConfig()
                        if (config != null) {
                            config.saveLog(
                                OooO0OO.OooO00o(-120154780280748L),
                                OooO0OO.OooO00o(-120171960149932L),
                                appOpenAdLoader.page,
                                OooO0OO.OooO00o(-120193434986412L),
                                StringBuilder().append(PlatformName.getName(appOpenAdLoader.adsStatus.name))
                                    .append("-").append(ad?.networkName).toString(),
                                OooO0OO.OooO00o(-120236384659372L),
                                PlatformType.getName(appOpenAdLoader.adsStatus.type),
                                OooO0OO.OooO00o(-120270744397740L),
                                OooO0OO.OooO00o(-120322284005292L)
                            )
                            StatisticsReporter.saveEventBasic(appOpenAdLoader.activity, appOpenAdLoader.page,
                                OooO0OO.OooO00o(-120356643743660L), StringBuilder().append(PlatformName.getName(appOpenAdLoader.adsStatus.name))
                                    .append("-").append(ad?.networkName).toString(), PlatformType.getName(appOpenAdLoader.adsStatus.type),
                                appOpenAdLoader.adId
                            )
                        }

                        appOpenAdLoader.request.listener?.onAdShow(appOpenAdLoader.adsStatus, appOpenAdLoader.page, appOpenAdLoader.adId)
                        appOpenAdLoader.request.recordShow()
                        // Evicting on display stops a shown ad from being offered to another
                        // request, and a later markShown will then destroy it.
                        loadedAds.remove(appOpenAdLoader.adId)
                    }

                    override fun onAdHidden(ad: MaxAd?) {
                        LogUtil.logError(OooO0OO.OooO00o(-120365233678252L))
                        // A hidden ad cannot be shown again, so it is released before the listener
                        // is asked for a new request through onAdRequest.
                        appOpenAdLoader.appOpenAd?.destroy()
                        appOpenAdLoader.appOpenAd = null

                        appOpenAdLoader.request.listener?.onAdRequest(
                            appOpenAdLoader, appOpenAdLoader.adsStatus, appOpenAdLoader.page,
                            appOpenAdLoader.adId
                        )
                        loadedAds.remove(appOpenAdLoader.adId)
                    }

                    override fun onAdClicked(ad: MaxAd?) {
                        LogUtil.logError(OooO0OO.OooO00o(-120455427991468L) + ad)

                        // Click logging mirrors display logging: it depends on the config being
                        // present, while onAdClicked is always forwarded.
                        val config: AdConfig? = AdConfigManager.instance.getAdConfig()
                        if (config != null) {
                            config.saveLog(
                                OooO0OO.OooO00o(-120515557533612L),
                                OooO0OO.OooO00o(-120532737402796L),
                                appOpenAdLoader.page,
                                OooO0OO.OooO00o(-120554212239276L),
                                StringBuilder().append(PlatformName.getName(appOpenAdLoader.adsStatus.name))
                                    .append("-").append(ad?.networkName).toString(),
                                OooO0OO.OooO00o(-120597161912236L),
                                PlatformType.getName(appOpenAdLoader.adsStatus.type),
                                OooO0OO.OooO00o(-120631521650604L),
                                OooO0OO.OooO00o(-120683061258156L)
                            )
                            StatisticsReporter.saveEventBasic(appOpenAdLoader.activity, appOpenAdLoader.page,
                                OooO0OO.OooO00o(-120708831061932L), StringBuilder().append(PlatformName.getName(appOpenAdLoader.adsStatus.name))
                                    .append("-").append(ad?.networkName).toString(), PlatformType.getName(appOpenAdLoader.adsStatus.type),
                                appOpenAdLoader.adId
                            )
                        }
                        appOpenAdLoader.request.listener?.onAdClicked(appOpenAdLoader.adsStatus,
                            appOpenAdLoader.page, appOpenAdLoader.adId)
                    }

                    // markShown runs after appOpenAd is already null, so it destroys nothing
                    // further. Any exception from the dispatcher fallback is printed rather than
                    // propagated into the SDK callback.
                    override fun onAdLoadFailed(unitId: String?, error: MaxError?) {
                        LogUtil.logError(OooO0OO.OooO00o(-120717420996524L) + error?.message)
                        appOpenAdLoader.appOpenAd?.destroy()
                        appOpenAdLoader.appOpenAd = null
                        appOpenAdLoader.markShown()
                        try {
                            appOpenAdLoader.loader.handleRequest(appOpenAdLoader.request)
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }

                    override fun onAdDisplayFailed(ad: MaxAd?, error: MaxError?) {
                        LogUtil.logError(OooO0OO.OooO00o(-120786140473260L) + error?.message)
                        // A display failure follows the hide path: the ad is destroyed,
                        // onAdRequest is sent and the cache entry is removed.
                        onAdHidden(ad)
                    }
                }
                // The listener is attached before loadAd so that no load callback is missed.
                appOpenAdLoader.appOpenAd!!.setListener(listener)
                try {
                    appOpenAdLoader.appOpenAd!!.loadAd()
                } catch (e: Exception) {
                    // A synchronous exception from loadAd is routed through the same failure path
                    // with a null error, so the logged message is null.
                    listener.onAdLoadFailed(appOpenAdLoader.adId, null)
                    e.printStackTrace()
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        /**
         * Builds the source label as platform name, a hyphen, then the network name. A network
         * named AppLovin gives "<platform name>-AppLovin". The revenue is reported as its string
         * form.
         */
        private fun onAdRevenuePaid(appOpenAdLoader: AppOpenAdLoader2, ad: MaxAd) {
            StatisticsReporter.saveEventWithParams(appOpenAdLoader.activity, appOpenAdLoader.page,
                OooO0OO.OooO00o(-123951531370412L), StringBuilder().append(PlatformName.getName(appOpenAdLoader.adsStatus.name))
                    .append("-").append(ad.networkName).toString(), PlatformType.getName(appOpenAdLoader.adsStatus.type),
                appOpenAdLoader.adId, null, null, ad.revenue.toString())
            appOpenAdLoader.request.listener?.onDebugLog(ad)
        }

    }

    /**
     * Destroys the ad only when this loader is not the cache entry for its adId, because a cached ad may still
     * be reused.
     */
    override fun markShown() {
        // The base class bookkeeping runs before the ad is possibly released.
        super.markShown()
        // Keep the ad alive while it is still cached for reuse
        if (loadedAds[adId] !== this) {
            appOpenAd?.destroy()
            appOpenAd = null
        }
    }

    /**
     * Returns immediately. The load itself runs later on the UI thread.
     */
    fun loadAsync() {
        StatManager.getInstance().postRunOnUiThread {
            loadAppOpenAd(this)
        }
    }

}
