/*
 * Loads a MobileFuse interstitial for one ad slot, keeps loaded ones in a cache shared by all
 * instances and keyed by ad id, and shows them on request. load repeats the banner's UI-thread
 * checks, debug prefix, privacy setup and one-time SDK init before calling loadAds. loadAds first
 * offers a loaded cached interstitial younger than 30 minutes, rebinding it to the current caller;
 * otherwise it builds a new one whose listener caches and reports it. Init failure, no-fill and
 * errors call cancelTimeout and hand the request back to loader.loadads.
 */
package com.common.statistics.platform.full

import android.app.Activity
import android.text.TextUtils
import com.common.statistics.Xdgat
import com.common.statistics.api.StatManager
import com.common.statistics.platform.base.BaseFullUtils
import com.common.statistics.repository.beans.AdsStatus
import com.common.statistics.utils.AdsRequest
import com.common.statistics.utils.L
import com.mobilefuse.sdk.AdError
import com.mobilefuse.sdk.MobileFuse
import com.mobilefuse.sdk.MobileFuseInterstitialAd
import com.mobilefuse.sdk.MobileFuseSettings
import com.mobilefuse.sdk.SdkInitListener
import com.mobilefuse.sdk.privacy.MobileFusePrivacyPreferences
import io.michaelrocks.paranoid.OooO0O0_2
import java.util.Date

class FullMobileFuse(
    activity: Activity,
    page: String,
    adid: String,
    adsStatus: AdsStatus,
    loader: Xdgat,
    request: AdsRequest
) : BaseFullUtils(
    activity, page, adid, adsStatus, loader, request
) {
    /**
     * Stays null until loadAds builds one; a cache hit reports the cached instance and leaves this
     * field untouched.
     */
    var interstitial: MobileFuseInterstitialAd? = null

    override fun load() {
        StatManager.getInstance().postRunOnUiThread(Runnable {
            if (TextUtils.isEmpty(adid)) {
                L.log(OooO0O0_2.OooO00o(-53215922593813L))
                loader.loadads(request)
                return@Runnable
            }
            if (StatManager.getInstance().statisticsApi == null) return@Runnable
            if (StatManager.getInstance().statisticsApi!!.isAdDebug) {
                MobileFuseSettings.setTestMode(true)
                // 测试模式下广告位需要带测试前缀
                if (!adid!!.contains(OooO0O0_2.OooO00o(-52880915144725L))) {
                    adid = OooO0O0_2.OooO00o(-52906684948501L) + adid
                }
            }
            MobileFuse.setPrivacyPreferences(
                MobileFusePrivacyPreferences.Builder().setSubjectToCoppa(false)
                    .setUsPrivacyConsentString(OooO0O0_2.OooO00o(-52863735275541L))
                    .build()
            )
            if (!StatManager.isMobileFuseInit) {
                MobileFuse.init(
                    loader.context,
                    StatManager.getInstance().statisticsApi?.mobileFuseAppKey,
                    object : SdkInitListener {
                        override fun onInitSuccess() {
                            StatManager.isMobileFuseInit = true
                            loadAds()
                        }

                        override fun onInitError() {
                            // Unlike the banner, init failure cancels the timeout before handing
                            // the request back.
                            cancelTimeout()
                            loader.loadads(request)
                        }
                    })
            } else {
                loadAds()
            }
        })
    }

    override fun show() {
        if (interstitial != null) {
            if (interstitial!!.isLoaded) interstitial!!.showAd()
        }
    }

    private fun loadAds() {
        try {
            // 30分钟内已加载好的缓存广告直接复用
            val mobileFuseUtils = cache[adid]
            if (mobileFuseUtils != null) {
                val now = System.currentTimeMillis() - mobileFuseUtils.loadTime
                // 30 * 60 * 1000 is 1,800,000 ms: an entry loaded 10 minutes ago (600,000 ms) is
                // reused, while one loaded 31 minutes ago falls through and is removed.
                if (now < 30 * 60 * 1000) {
                    if (mobileFuseUtils.interstitial != null) {
                        if (mobileFuseUtils.interstitial!!.isLoaded) {
                            // The cached instance is rebound to this caller's activity, senseName,
                            // status, loader and request, so its later events and fallbacks reach
                            // the current request.
                            mobileFuseUtils.activity = activity
                            mobileFuseUtils.senseName = senseName
                            mobileFuseUtils.adsStatus = adsStatus
                            mobileFuseUtils.loader = loader
                            mobileFuseUtils.request = request
                            L.log(OooO0O0_2.OooO00o(-56793630351381L) + Date(mobileFuseUtils.loadTime))
                            if (request.adsCallback != null) {
                                // The cached instance, not this one, is reported, so the caller's
                                // show reaches the object that holds the loaded ad.
                                request.adsCallback!!.onAdLoadWithAdid(
                                    mobileFuseUtils,
                                    null,
                                    adsStatus,
                                    senseName,
                                    adid
                                )
                            }
                            return
                        }
                    }
                }
                L.log(OooO0O0_2.OooO00o(-53155793051669L))
                // Reached when the entry is too old, has no interstitial or is not loaded; the
                // stale entry is dropped before a fresh load.
                cache.remove(adid)
            }
            interstitial = MobileFuseInterstitialAd(loader.context, adid)
            interstitial!!.listener = object : MobileFuseInterstitialAd.Listener {
                override fun onAdLoaded() {
                    cancelTimeout()
                    timedOut = true
                    loadTime = System.currentTimeMillis()
                    cache[adid] = this@FullMobileFuse
                    // The ad is cached even when loadingStarted suppresses the callback, so a
                    // later load for the same id can still use it.
                    if (!loadingStarted && request.adsCallback != null) request.adsCallback!!.onAdLoadWithAdid(
                        this@FullMobileFuse,
                        null,
                        adsStatus,
                        senseName,
                        adid
                    )
                }

                override fun onAdNotFilled() {
                    cancelTimeout()
                    // Every no-fill hands the request back; there is no first-load guard as in the
                    // banner.
                    loader.loadads(request)
                }

                override fun onAdRendered() {
                }

                override fun onAdClicked() {
                }

                override fun onAdExpired() {
                }

                override fun onAdError(adError: AdError?) {
                    cancelTimeout()
                    loader.loadads(request)
                }

                override fun onAdClosed() {
                }
            }
            interstitial!!.loadAd()
        } catch (e: Exception) {
            e.printStackTrace()
            try {
                loader.loadads(request)
            } catch (ex: Exception) {
                ex.printStackTrace()
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        cancelTimeout()
        // The interstitial is kept while the cache holds an entry for this ad id, so a cached ad
        // outlives the instance that loaded it.
        if (cache[adid] == null) {
            interstitial = null
        }
    }

    companion object {
        /**
         * Entries are replaced on each successful load and removed only when loadAds finds them
         * stale or unloaded.
         */
        private var cache: MutableMap<String?, FullMobileFuse> = LinkedHashMap<String?, FullMobileFuse>()
    }
}
