/*
 * Shows a Vungle placement as a rewarded ad. initSdk initializes the SDK when needed and then runs
 * loadAd on the UI thread. loadAd reuses a cached ad with the same id if it is under 30 minutes
 * old and still holds a playCallback; otherwise it asks Vungle to load the placement. A successful
 * load builds playCallback, which turns playback events into listener calls, and caches the ad.
 * show forwards each Vungle playback event to that callback. markShown clears playCallback, and
 * that makes the ad fail the cache reuse test.
 */
package com.github.mitefen.rewarded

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
import java.util.Date

class VungleRewardedAd(
    activity: Activity,
    page: String,
    adid: String,
    adsStatus: AdsStatus,
    loader: AdDispatcher,
    request: AdPageManager
) : AbstractRewardedAd(activity, page, adid, adsStatus, loader, request) {

    /**
     * Set only on load success. Its presence is what the cache reuse test checks, and show's
     * forwarding callback reads whatever value it holds when each event fires.
     */
    var playCallback: PlayAdCallback? = null
        private set

    companion object {
        /**
         * Shared across every instance, with at most one ad per placement id. It is written on
         * load success and emptied on playback end, playback error or staleness.
         */
        private var cachedAds = mutableMapOf<String, VungleRewardedAd>()

        fun loadAd(ad: VungleRewardedAd) {
            if (TextUtils.isEmpty(ad.adId)) {
                LogUtil.logError(io.michaelrocks.paranoid.OooO0OO.OooO00o(-107428792182700L))
                ad.loader.handleRequest(ad.request)
                return
            }
            if(AdConfigManager.getInstance().getAdConfig() == null) {
                LogUtil.logError(io.michaelrocks.paranoid.OooO0OO.OooO00o(-107553346234284L))
                ad.loader.handleRequest(ad.request)
                return
            }
            var oldAd = cachedAds[ad.adId]
            if (oldAd != null) {
                // An ad loaded less than 30 minutes ago is reused for the new request
                if ( (System.currentTimeMillis()-oldAd.loadTime) < 30 * 60 * 1000 && oldAd.playCallback != null) {
                    // The cached ad takes over the new request's context, so its later callbacks
                    // report to the new listener and activity.
                    oldAd.activity = ad.activity
                    oldAd.page = ad.page
                    oldAd.adsStatus = ad.adsStatus
                    oldAd.loader = ad.loader
                    oldAd.request = ad.request
                    LogUtil.logError(io.michaelrocks.paranoid.OooO0OO.OooO00o(-107742324795308L) + Date(oldAd.loadTime))
                    ad.request.listener?.onAdViewed(oldAd, null, ad.adsStatus, ad.page, ad.adId)
                    return
                }
                LogUtil.logError(io.michaelrocks.paranoid.OooO0OO.OooO00o(-107892648650668L))
                // Stale or already-used entries are dropped, and a fresh load follows.
                cachedAds.remove(ad.adId)
            }
            // Loading needs an initialized SDK. Otherwise the ad is marked shown and the request
            // is passed back to the loader.
            if(Vungle.isInitialized()) {
                // The timeout starts before the load, and both load callbacks cancel it.
                ad.startTimeout()
                Vungle.loadAd(ad.adId, object : LoadAdCallback {
                    override fun onAdLoad(id: String) {
                        // This callback reads the ad's fields when each event fires. Events
                        // therefore go to whatever context the ad holds then, including context
                        // copied in by a cache reuse.
                        ad.playCallback = object : PlayAdCallback {
                            override fun creativeId(creativeId: String?) {
                            }

                            override fun onAdStart(id: String?) {
                                ad.request.listener?.onAdShow(ad.adsStatus, ad.page, ad.adId)
                            }

                            override fun onAdEnd(id: String?, completed: Boolean, isCTAClicked: Boolean) {
                                try {
                                    ad.markShown()
                                    // Removes the entry under the id Vungle passes, not under the
                                    // ad's own key.
                                    cachedAds.remove(id)
                                    if (ad.activity.isFinishing) return

                                    // onAdLoaded signals the reward only when playback completed,
                                    // and onAdRequest follows in every case. For example, a
                                    // skipped video produces only onAdRequest.
                                    if(completed) ad.request.listener?.onAdLoaded(ad.adsStatus, ad.page, ad.adId)
                                    ad.request.listener?.onAdRequest(ad, ad.adsStatus, ad.page, ad.adId)
                                } catch (e: java.lang.Exception) {
                                }
                            }

                            override fun onAdEnd(id: String?) {
                            }

                            override fun onAdClick(id: String?) {
                            }

                            override fun onAdRewarded(id: String?) {
                            }

                            override fun onAdLeftApplication(id: String?) {
                            }

                            override fun onError(id: String?, throwable: VungleException?) {
                                try {
                                    // A playback error drops the cache entry without markShown, so
                                    // playCallback stays set on this instance.
                                    cachedAds.remove(id)
                                    if (ad.activity.isFinishing) return

                                    ad.request.listener?.onCustomFail(throwable?.message)
                                } catch (e: java.lang.Exception) {
                                }
                            }

                            override fun onAdViewed(id: String?) {
                            }
                        }
                        // Caching comes before the timeout and state checks, so an ad that loaded
                        // too late to be reported can still serve a later request.
                        cachedAds[ad.adId] = ad
                        ad.cancelTimeout()
                        if (ad.activity.isDestroyed || ad.isShown || ad.timedOut) return
                        ad.request.listener?.onAdViewed(ad, null, ad.adsStatus, ad.page, ad.adId)
                    }

                    // A load error passes the request on unless the activity is finishing, and it
                    // swallows any exception from the loader.
                    override fun onError(id: String?, throwable: VungleException?) {
                        ad.cancelTimeout()
                        try {
                            if (ad.activity.isFinishing) return
                            ad.loader.handleRequest(ad.request)
                        } catch (e: java.lang.Exception) {
                        }
                    }

                })
            } else {
                LogUtil.logError(io.michaelrocks.paranoid.OooO0OO.OooO00o(-107991432898476L))
                ad.markShown()
                try {
                    ad.loader.handleRequest(ad.request)
                } catch (e: java.lang.Exception) {
                    e.printStackTrace()
                }
            }
        }
    }


    override fun markShown() {
        super.markShown()
        cancelTimeout()
        // With playCallback cleared, the forwarding callback in show ignores further events, and
        // any cached entry for this ad fails the reuse test.
        playCallback = null
    }

    /**
     * The !! throws if getAdConfig returns null. On init success the load runs on the UI thread;
     * on failure the request goes back to the loader unless the activity is finishing.
     */
    fun initSdk() {
        if(Vungle.isInitialized()) {
            loadAdOnUiThread()
        } else {
            val adConfig = AdConfigManager.getInstance().getAdConfig()!!
            Vungle.init(adConfig.getVungleAppId(), activity.applicationContext, object : InitCallback {
                override fun onSuccess() {
                    loadAdOnUiThread()
                }

                override fun onError(throwable: VungleException?) {
                    try {
                        if (activity.isFinishing) return
                        loader.handleRequest(request)
                    } catch (ignored: java.lang.Exception) {
                    }
                }

                // Auto-cache notifications are ignored, because loading is driven explicitly by
                // loadAd.
                override fun onAutoCacheAdAvailable(id: String?) {
                }
            })
        }
    }

    override fun show() {
        // Nothing plays unless Vungle reports this placement as playable.
        if(Vungle.canPlayAd(adId))
            // Forwards the playback events to the callback prepared when the ad was loaded
            Vungle.playAd(adId, null, object : PlayAdCallback {
                override fun creativeId(creativeId: String?) {
                    playCallback?.creativeId(creativeId)
                }

                override fun onAdStart(id: String?) {
                    playCallback?.onAdStart(id)
                }

                override fun onAdEnd(id: String?, completed: Boolean, isCTAClicked: Boolean) {
                    playCallback?.onAdEnd(id, completed, isCTAClicked)
                }

                override fun onAdEnd(id: String?) {
                    playCallback?.onAdEnd(id)
                }

                override fun onAdClick(id: String?) {
                    playCallback?.onAdClick(id)
                }

                override fun onAdRewarded(id: String?) {
                    playCallback?.onAdRewarded(id)
                }

                override fun onAdLeftApplication(id: String?) {
                    playCallback?.onAdLeftApplication(id)
                }

                override fun onError(id: String?, throwable: VungleException?) {
                    playCallback?.onError(id, throwable)
                }

                override fun onAdViewed(id: String?) {
                    playCallback?.onAdViewed(id)
                }
            })
    }

    /**
     * Posts loadAd for this instance to the UI thread through StatManager.
     */
    fun loadAdOnUiThread() {
        val ad = this
        StatManager.getInstance().postRunOnUiThread{
            loadAd(ad)
        }

    }
}
