/*
 * Loads Google Mobile Ads app open ads and keeps loaded ones in a shared cache keyed by adId, so a
 * later request for the same id can reuse them. startLoad posts loadAppOpenAd to the UI thread.
 * That method starts MobileAds initialization, then either hands a fresh cached loader to the new
 * request's listener or calls AppOpenAd.load. On a successful load the loader is timestamped and
 * cached, and it gets a full-screen callback that reports clicks and impressions, removes the
 * cache entry on impression or dismissal, and clears appOpenAd. A failed load clears the ad, calls
 * markShown and returns the request to the dispatcher.
 */
package com.github.mitefen.open

import android.app.Activity
import android.text.TextUtils
import com.common.statistics.api.StatManager
import com.common.statistics.constant.PlatformName
import com.common.statistics.constant.PlatformType
import com.common.statistics.repository.beans.AdsStatus
import com.common.statistics.utils.FrequencyController
import com.common.statistics.utils.StatisticsReporter
import com.github.mitefen.AdDispatcher
import com.github.mitefen.AdPageManager
import com.github.mitefen.config.AdConfigManager
import com.github.mitefen.utils.LogUtil
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.appopen.AppOpenAd
import io.michaelrocks.paranoid.OooO0OO
import java.util.Date
import java.util.LinkedHashMap

class AppOpenAdLoader(
    activity: Activity,
    name: String,
    adId: String,
    adsStatus: AdsStatus,
    adManager: AdDispatcher,
    request: AdPageManager
) : AbstractOpenAd(activity, name, adId, adsStatus, adManager, request) {
    /**
     * The loaded ad. It is cleared after a click, dismissal, failed show or failed load, and the
     * cache path reuses an entry only while this is non-null.
     */
    var appOpenAd: AppOpenAd? = null
    override fun markShown() {
        super.markShown()
        // The ad is dropped only when no loader is cached for this adId. The check is by key, so
        // any loader cached under the same id, not only this one, keeps this ad alive.
        if (cache[adId] == null) {
            appOpenAd = null
        }
    }

    /**
     * Same UI-thread hand-off as the native loader; the !! throws if StatManager.getInstance()
     * returns null.
     */
    fun startLoad() {
        StatManager.getInstance()!!.postRunOnUiThread { loadAppOpenAd(this) }
    }

    companion object {
        /**
         * Lives in the companion, so one map is shared by every AppOpenAdLoader. It holds at most
         * one loader per adId, and a newer load overwrites the older entry.
         */
        private var cache: MutableMap<String, AppOpenAdLoader> = LinkedHashMap<String, AppOpenAdLoader>()


        private fun loadAppOpenAd(adLoader: AppOpenAdLoader) {
            // An empty ad id skips both the cache and loading, and the request goes straight back
            // to the dispatcher.
            if (TextUtils.isEmpty(adLoader.adId)) {
                LogUtil.logError(OooO0OO.OooO00o(-123109717780396L))
                adLoader.loader.handleRequest(adLoader.request)
                return
            }

            // Initialization is started on every call and its completion is not awaited. Any
            // exception is printed so that loading still goes on.
            try {
                MobileAds.initialize(adLoader.activity) { initializationStatus ->
                    }
            } catch (e: Exception) {
                e.printStackTrace()
            };

            LogUtil.logError(OooO0OO.OooO00o(-123208502028204L) + adLoader.adId)

            val appOpenAd = cache[adLoader.adId]
            if (appOpenAd != null) {
                // Reuse needs an entry younger than timeoutMillis that still holds an ad. Example:
                // loaded at 1,000,000 ms and asked for at 1,900,000 ms gives 900,000 < 1,800,000,
                // so it is reused. At 2,900,000 ms the gap is 1,900,000 and the entry is removed.
                if (System.currentTimeMillis() - appOpenAd.loadedAtMillis < adLoader.timeoutMillis && appOpenAd.appOpenAd != null) {
                    // The cached loader is rebound to the caller's activity, page, dispatcher and
                    // request, so its later SDK callbacks report to the new caller. Its adsStatus
                    // and adId stay as they were at load time.
                    appOpenAd.activity = adLoader.activity
                    appOpenAd.page= adLoader.page
                    appOpenAd.loader = adLoader.loader
                    appOpenAd.request = adLoader.request
                    LogUtil.logError(OooO0OO.OooO00o(-123285811439532L) + Date(appOpenAd.loadedAtMillis))
                    adLoader.request.listener?.onAdViewed(appOpenAd, null, adLoader.adsStatus, adLoader.page, adLoader.adId)
                    return
                }
                // The entry is stale or its ad has already been used, so it is dropped and a new
                // ad is loaded.
                LogUtil.logError(OooO0OO.OooO00o(-123401775556524L))
                cache.remove(adLoader.adId)
            }
            AppOpenAd.load(
                adLoader.activity,
                adLoader.adId,
                AdRequest.Builder().build(),
                1,
                object : AppOpenAd.AppOpenAdLoadCallback() {
                    override fun onAdLoaded(p0: AppOpenAd) {
                        super.onAdLoaded(p0)
                        // The loader is timestamped and cached before the activity check below.
                        // Even a result that is not passed on stays cached for a later request.
                        adLoader.loadedAtMillis= System.currentTimeMillis()
                        cache[adLoader.adId] = adLoader
                        p0.fullScreenContentCallback = object : FullScreenContentCallback() {
                            // A click logs to the ad config and statistics (only when a config
                            // exists) and records the click with FrequencyController. It then
                            // clears appOpenAd, so the cached entry fails the reuse check.
                            override fun onAdClicked() {
                                super.onAdClicked()
                                LogUtil.logError(OooO0OO.OooO00o(-124299423721388L));
                                FrequencyController.recordClick()
                                val adConfig = AdConfigManager.instance.getAdConfig()
                                if (adConfig != null) {
                                    adConfig.saveLog(
                                        OooO0OO.OooO00o(-124359553263532L), OooO0OO.OooO00o(-124376733132716L),
                                        adLoader.page, OooO0OO.OooO00o(-124398207969196L),
                                        PlatformName.getName(adLoader.adsStatus.name),
                                        OooO0OO.OooO00o(-124441157642156L),
                                        PlatformType.getName(adLoader.adsStatus.type),
                                        OooO0OO.OooO00o(-124475517380524L), OooO0OO.OooO00o(-124527056988076L)
                                    )

                                    StatisticsReporter.saveEventBasic(
                                        adLoader.activity,
                                        adLoader.page,
                                        OooO0OO.OooO00o(-124552826791852L),
                                        PlatformName.getName(adLoader.adsStatus.name),
                                        PlatformType.getName(adLoader.adsStatus.type),
                                        adLoader.adId
                                    );
                                }
                                adLoader.appOpenAd = null
                                adLoader.request.listener?.onAdClicked(adLoader.adsStatus, adLoader.page, adLoader.adId)
                            }

                            // Dismissal clears the ad and calls onAdRequest with this loader, and
                            // only then removes the cache entry.
                            override fun onAdDismissedFullScreenContent() {
                                super.onAdDismissedFullScreenContent()
                                LogUtil.logError(OooO0OO.OooO00o(-124741805352876L));
                                adLoader.appOpenAd = null;
                                adLoader.request.listener?.onAdRequest(adLoader, adLoader.adsStatus, adLoader.page, adLoader.adId)
                                cache.remove(adLoader.adId)
                            }

                            // A failed show only clears the ad. The cache entry stays, fails the
                            // non-null check on the next request, and is removed there.
                            override fun onAdFailedToShowFullScreenContent(p0: AdError) {
                                super.onAdFailedToShowFullScreenContent(p0)
                                adLoader.appOpenAd = null;
                            }

                            // Removes the cache entry first so the shown ad cannot be handed out
                            // again, then logs and reports onAdShow, and records the show on the
                            // request.
                            override fun onAdImpression() {
                                super.onAdImpression()
                                LogUtil.logError(OooO0OO.OooO00o(-124926488946604L));
                                cache.remove(adLoader.adId)
                                val adConfig = AdConfigManager.instance.getAdConfig()
                                if (adConfig != null) {
                                    adConfig.saveLog(
                                        OooO0OO.OooO00o(-124995208423340L), OooO0OO.OooO00o(-125012388292524L),
                                        adLoader.page, OooO0OO.OooO00o(-125033863129004L),
                                        PlatformName.getName(adLoader.adsStatus.name),
                                        OooO0OO.OooO00o(-125076812801964L),
                                        PlatformType.getName(adLoader.adsStatus.type),
                                        OooO0OO.OooO00o(-125111172540332L), OooO0OO.OooO00o(-125162712147884L)
                                    )
                                    StatisticsReporter.saveEventBasic(
                                        adLoader.activity,
                                        adLoader.page,
                                        OooO0OO.OooO00o(-125197071886252L),
                                        PlatformName.getName(adLoader.adsStatus.name),
                                        PlatformType.getName(adLoader.adsStatus.type),
                                        adLoader.adId
                                    )
                                }
                                adLoader.request.listener?.onAdShow(adLoader.adsStatus, adLoader.page, adLoader.adId)
                                adLoader.request.recordShow();
                            }

                            override fun onAdShowedFullScreenContent() {
                                super.onAdShowedFullScreenContent()
                                LogUtil.logError(OooO0OO.OooO00o(-124574301628332L));
                            }

                        }
                        // Assigned only after the full-screen callback is set, so callers never
                        // receive the ad without it.
                        adLoader.appOpenAd = p0

                        // Each paid event's AdValue goes to the listener's onDebugLog.
                        adLoader.appOpenAd?.setOnPaidEventListener { adValue ->
                            adLoader.request.listener?.onDebugLog(adValue)
                        }

                        if (!adLoader.activity.isDestroyed && !adLoader.isShown) {
                            LogUtil.logError(OooO0OO.OooO00o(-119733873485740L));
                            adLoader.request.listener?.onAdViewed(adLoader, null, adLoader.adsStatus, adLoader.page, adLoader.adId)
                            return;
                        }
                        // The activity is gone or the loader is already shown. markShown keeps
                        // appOpenAd because this loader was cached above, so a later request can
                        // still reuse the ad.
                        adLoader.markShown()
                        LogUtil.logError(OooO0OO.OooO00o(-119673743943596L));
                    }

                    override fun onAdFailedToLoad(p0: LoadAdError) {
                        super.onAdFailedToLoad(p0)
                        LogUtil.logError(OooO0OO.OooO00o(-119854132570028L) + p0.getMessage());
                        // Unlike the native loader, markShown runs here before handleRequest.
                        // Exceptions from handleRequest are printed and swallowed.
                        adLoader.appOpenAd = null
                        adLoader.markShown()
                        try {
                            adLoader.loader.handleRequest(adLoader.request)
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                })
        }
    }
}
