/*
 * Shows an InMobi interstitial placement as a rewarded ad and reports its lifecycle to the
 * request's listener. When this network cannot serve the request, it hands the request back to the
 * loader. initSdk starts the SDK if needed, and loadAdOnUiThread then runs loadAd on the UI
 * thread. loadAd either reuses a ready cached ad for the same placement id or builds and loads a
 * new interstitial. The companion's cachedAds map is shared by all instances and keyed by ad id: a
 * load success stores the ad and a dismissal removes it.
 */
package com.github.mitefen.rewarded

import android.app.Activity
import android.text.TextUtils
import com.common.statistics.api.StatManager
import com.common.statistics.repository.beans.AdsStatus
import com.github.mitefen.AdDispatcher
import com.github.mitefen.AdPageManager
import com.github.mitefen.config.AdConfigManager
import com.github.mitefen.custom.rewarded.CloseRewardedActivity
import com.github.mitefen.utils.LogUtil
import com.inmobi.ads.AdMetaInfo
import com.inmobi.ads.InMobiAdRequestStatus
import com.inmobi.ads.InMobiInterstitial
import com.inmobi.ads.listeners.InterstitialAdEventListener
import com.inmobi.sdk.InMobiSdk
import com.github.mitefen.full.InMobiInitListener
import org.json.JSONException
import org.json.JSONObject
import java.util.Date

class InMobiRewardedAd(
    activity: Activity,
    page: String,
    adid: String,
    adsStatus: AdsStatus,
    loader: AdDispatcher,
    request: AdPageManager
) : AbstractRewardedAd(activity, page, adid, adsStatus, loader, request) {

    /**
     * Created by loadAd. show and the cache reuse test both require it to report isReady.
     * markShown clears it unless some entry is still cached under this id.
     */
    var interstitial: InMobiInterstitial? = null

    override fun markShown() {
        super.markShown()
        cancelTimeout()
        // This checks whether any ad is cached under this id, not whether it is this instance.
        // onAdDismissed removes this instance first, so after a dismissal the interstitial is
        // dropped.
        if(cachedAds[adId] == null) {
            interstitial = null
        }
    }

    companion object {
        /**
         * Shared across every instance and holds at most one ad per placement id. It is written on
         * load success and emptied on dismissal or when an entry is found stale.
         */
        private var cachedAds = mutableMapOf<String, InMobiRewardedAd>()

        /**
         * The result reaches the caller only through callbacks: onAdViewed when an ad is ready, or
         * loader.handleRequest when this network gives up.
         */
        fun loadAd(ad: InMobiRewardedAd) {
            if (TextUtils.isEmpty(ad.adId)) {
                LogUtil.logError(io.michaelrocks.paranoid.OooO0OO.OooO00o(-108927735769004L))
                ad.loader.handleRequest(ad.request)
                return
            }
            var oldAd = cachedAds[ad.adId]
            if(oldAd != null) {
                // A ready ad loaded less than 30 minutes ago is reused for the new request
                if ((System.currentTimeMillis()-oldAd.loadTime) < 30 * 60 * 1000 && oldAd.interstitial?.isReady == true) {
                    // The cached ad adopts the new request's activity, page, status, loader and
                    // request, so its later callbacks go to the new listener. For example, an ad
                    // loaded 10 minutes ago that is still ready is handed out again without a
                    // network load.
                    oldAd.activity = ad.activity
                    oldAd.page = ad.page
                    oldAd.adsStatus = ad.adsStatus
                    oldAd.loader = ad.loader
                    oldAd.request = ad.request
                    LogUtil.logError(io.michaelrocks.paranoid.OooO0OO.OooO00o(-109052289820588L) + Date(oldAd.loadTime))
                    ad.request.listener?.onAdViewed(oldAd,null,ad.adsStatus,ad.page,ad.adId)
                    return
                }
                LogUtil.logError(io.michaelrocks.paranoid.OooO0OO.OooO00o(-109202613675948L))
                // An expired or no-longer-ready entry is discarded, and a fresh interstitial is
                // loaded below.
                cachedAds.remove(ad.adId)
            }

            // InMobi placements are numeric; an unparsable id hands the request on
            var l: Long = 0
            try {
                l = ad.adId.toLong()
            } catch (ignored: Exception) {
            }
            // Both a parse failure and a literal id of 0 land here, since l stays 0 in each case.
            if (l == 0L) {
                try {
                    ad.loader.handleRequest(ad.request)
                } catch (e: java.lang.Exception) {
                    e.printStackTrace()
                }
                return
            }
            ad.interstitial = InMobiInterstitial(ad.activity, l, object : InterstitialAdEventListener() {
                override fun onAdLoadSucceeded(inMobiInterstitial: InMobiInterstitial, info: AdMetaInfo) {
                    // The ad is cached before the checks. A load that finishes after a timeout,
                    // after a show or with a destroyed activity is not reported, but it can still
                    // serve a later request.
                    ad.cancelTimeout()
                    cachedAds[ad.adId] = ad
                    if (ad.activity.isDestroyed || ad.isShown || ad.timedOut) return
                    ad.request.listener?.onAdViewed(ad, null, ad.adsStatus, ad.page, ad.adId)
                }

                override fun onAdLoadFailed(inMobiInterstitial: InMobiInterstitial, status: InMobiAdRequestStatus) {
                    ad.cancelTimeout()
                    LogUtil.logError(io.michaelrocks.paranoid.OooO0OO.OooO00o(-109312282858668L) + status.message + io.michaelrocks.paranoid.OooO0OO.OooO00o(-109290808022188L) + status.statusCode.name)
                    // If passing the request on throws, the hosting activity is finished instead.
                    try {
                        if (ad.activity.isFinishing) return
                        ad.loader.handleRequest(ad.request)
                    } catch (e: java.lang.Exception) {
                        ad.activity.finish()
                    }

                }

                override fun onAdImpression(inMobiInterstitial: InMobiInterstitial) {
                    ad.request.listener?.onAdShow(ad.adsStatus,ad.page,ad.adId)
                }

                override fun onAdDismissed(inMobiInterstitial: InMobiInterstitial) {
                    try {
                        // The identity check keeps one ad's dismissal from evicting a different ad
                        // cached later under the same id. Removing first lets markShown drop the
                        // interstitial.
                        if (cachedAds[ad.adId] === ad) cachedAds.remove(ad.adId)
                        ad.markShown()
                        if (ad.activity.isFinishing) return
                        ad.request.listener?.onAdRequest(ad,ad.adsStatus,ad.page,ad.adId)
                    } catch (e: java.lang.Exception) {
                        ad.activity.finish()
                    }

                }

                // The earned reward is signalled to the listener through onAdLoaded.
                override fun onAdRewardActionCompleted(inMobiInterstitial: InMobiInterstitial, rewards: MutableMap<Any, Any>?) {
                    try {
                        if (ad.activity.isFinishing) return
                        ad.request.listener?.onAdLoaded(ad.adsStatus,ad.page,ad.adId)
                    } catch (e: java.lang.Exception) {
                        ad.activity.finish()
                    }
                }

                // A display failure does not call markShown or touch the cache, so the listener
                // gets onCustomFail with no message.
                override fun onAdDisplayFailed(inMobiInterstitial: InMobiInterstitial) {
                    try {
                        if (ad.activity.isFinishing) return
                        ad.request.listener?.onCustomFail(null)
                    } catch (e: java.lang.Exception) {
                        ad.activity.finish()
                    }
                }

            })
            // The timeout starts before the load, and both onAdLoadSucceeded and onAdLoadFailed
            // cancel it.
            ad.startTimeout()
            ad.interstitial?.load()
        }
    }

    /**
     * Loads at once when the SDK is already initialized. Otherwise it initializes the SDK with a
     * consent object and the configured base URL, passing this ad to InMobiInitListener. The !!
     * throws if getAdConfig returns null.
     */
    fun initSdk() {
        if (InMobiSdk.isSDKInitialized()) {
            loadAdOnUiThread()
        } else {
            val consentObject = JSONObject()
            try {
                consentObject.put(io.michaelrocks.paranoid.OooO0OO.OooO00o(-108558368581548L), false)
                consentObject.put(io.michaelrocks.paranoid.OooO0OO.OooO00o(-108657152829356L), io.michaelrocks.paranoid.OooO0OO.OooO00o(-108678627665836L))
                consentObject.put(io.michaelrocks.paranoid.OooO0OO.OooO00o(-108687217600428L), io.michaelrocks.paranoid.OooO0OO.OooO00o(-108743052175276L))
            } catch (e: JSONException) {
                e.printStackTrace()
            }
            InMobiSdk.init(activity.applicationContext, AdConfigManager.getInstance().getAdConfig()!!.baseUrl, consentObject, InMobiInitListener(this))
        }
    }

    /**
     * Does nothing unless the interstitial is ready. Before showing, it marks the close dialog as
     * showing and the reward as not yet given on CloseRewardedActivity.
     */
    override fun show() {
        if (interstitial?.isReady == true) {
            CloseRewardedActivity.isCloseDialogShowing = true
            CloseRewardedActivity.isRewardGiven = false
            interstitial!!.show()
        }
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
