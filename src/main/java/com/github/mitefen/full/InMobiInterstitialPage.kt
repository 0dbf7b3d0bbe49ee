/*
 * Loads and shows an InMobi interstitial for one placement, and reports load, impression, click
 * and dismissal to the request's listener and the statistics reporter. initSdk initializes InMobi
 * with a consent object when needed, and otherwise goes straight to postLoad, which runs
 * loadInterstitial on the UI thread. loadInterstitial needs a non-empty numeric adId and a loaded
 * adConfig, and otherwise returns the request to the dispatcher. Loaded pages are kept in the
 * shared cachedPages map for 30 minutes, keyed by ad unit id. An impression or a dismissal removes
 * the page from the cache.
 */
package com.github.mitefen.full

import android.app.Activity
import android.text.TextUtils

import com.common.statistics.api.StatManager
import com.common.statistics.constant.PlatformName
import com.common.statistics.constant.PlatformType
import com.common.statistics.repository.beans.AdsStatus
import com.common.statistics.utils.StatisticsReporter
import com.github.mitefen.AdDispatcher
import com.github.mitefen.AdPageManager
import com.github.mitefen.config.AdConfigManager
import com.github.mitefen.utils.LogUtil
import com.inmobi.ads.AdMetaInfo
import com.inmobi.ads.InMobiAdRequestStatus
import com.inmobi.ads.InMobiInterstitial
import com.inmobi.ads.listeners.InterstitialAdEventListener
import com.inmobi.sdk.InMobiSdk

import io.michaelrocks.paranoid.OooO0OO

import java.util.Date

import org.json.JSONException
import org.json.JSONObject

class InMobiInterstitialPage(
    activity: Activity,
    page: String,
    adid: String,
    adsStatus: AdsStatus,
    loader: AdDispatcher,
    request: AdPageManager,
) : BaseAdController(activity, page, adid, adsStatus, loader, request) {
    /**
     * The InMobi ad for this page. It is cleared by markShown only when no entry for this adId is
     * cached.
     */
    var interstitial: InMobiInterstitial? = null
    /**
     * The reference is dropped, not destroyed, and only if cachedPages has no entry for this adId,
     * so a cached ad stays showable.
     */
    override fun markShown() {
        super.markShown()
        cancelTimeout()
        if (cachedPages[adId] == null) {
            interstitial = null
        }
    }

    /**
     * show is called whenever an InMobi object exists, and no readiness check is made here.
     */
    override fun show() {
        if (interstitial != null) {
            interstitial!!.show()
        }
    }

    companion object {
        /**
         * Shared by every instance. Entries are added on load success and removed on expiry,
         * impression and dismissal.
         */
        var cachedPages: MutableMap<String, InMobiInterstitialPage?> = mutableMapOf()
        fun loadInterstitial(target: InMobiInterstitialPage) {
            if (TextUtils.isEmpty(target.adId)) {
                LogUtil.logError(OooO0OO.OooO00o(-13837159835564L))
                target.loader.handleRequest(target.request)
                return
            }
            // Without a loaded adConfig the request goes back to the dispatcher and no load is
            // attempted.
            if (AdConfigManager.instance.adConfig == null) {
                LogUtil.logError(OooO0OO.OooO00o(-13944534017964L))
                target.loader.handleRequest(target.request)
                return
            }
            // Reuse an ad of the same unit loaded within the last 30 minutes
            val cached = cachedPages[target.adId]
            if (cached != null) {
                // Only the age and a non-null interstitial are checked. For example, an entry
                // loaded 29 minutes ago (1,740,000 ms) is reused with the new target's activity,
                // page, status, loader and request, while one loaded 30 minutes ago is removed.
                if (System.currentTimeMillis() - cached.loadTime < 30 * 60 * 1000 &&
                    cached.interstitial != null
                ) {
                    cached.activity = target.activity
                    cached.page = target.page
                    cached.adsStatus = target.adsStatus
                    cached.loader = target.loader
                    cached.request = target.request
                    LogUtil.logError(OooO0OO.OooO00o(-14133512578988L) + Date(cached.loadTime))
                    target.request.listener?.onAdViewed(
                        cached,
                        null,
                        target.adsStatus,
                        target.page,
                        target.adId
                    )
                    return
                } else {
                    LogUtil.logError(OooO0OO.OooO00o(-14266656565164L))
                    cachedPages.remove(target.adId)
                }
            }
            // The timeout starts before the placement id is parsed.
            target.startTimeout()
            // InMobi takes a numeric placement id. A value such as "abc" fails to parse, stays 0,
            // and sends the request back to the dispatcher.
            var adId = 0L
            try {
                adId = target.adId.toLong()
            } catch (e: Exception) {
                e.printStackTrace()
            }
            if (adId == 0L) {
                try {
                    target.loader.handleRequest(target.request)
                    return
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            target.interstitial = InMobiInterstitial(
                target.activity,
                adId,
                object : InterstitialAdEventListener() {
                    override fun onAdLoadSucceeded(
                        interstitial: InMobiInterstitial,
                        adMetaInfo: AdMetaInfo,
                    ) {
                        LogUtil.logError(OooO0OO.OooO00o(-14063143101548L) + interstitial + ", " + adMetaInfo)
                        // loadTime is stamped and the page cached before the delivery check, so
                        // even an undelivered ad can be reused by a later request.
                        target.loadTime = System.currentTimeMillis()
                        cachedPages[target.adId] = target
                        // A destroyed activity, an already shown page or inProgress means the
                        // result is not delivered, only cached.
                        if (target.activity.isDestroyed || target.isShown || target.inProgress) {
                            target.markShown()
                            LogUtil.logError(OooO0OO.OooO00o(-14126068124524L))
                            return
                        }
                        // requested is set and the timeout cancelled before the listener gets this
                        // page, so the timeout cannot fire after delivery.
                        target.requested = true
                        target.cancelTimeout()
                        target.request.listener?.onAdViewed(
                            target,
                            null,
                            target.adsStatus,
                            target.page,
                            target.adId
                        )
                    }

                    override fun onAdLoadFailed(
                        interstitial: InMobiInterstitial,
                        requestStatus: InMobiAdRequestStatus,
                    ) {
                        LogUtil.logError(OooO0OO.OooO00o(-14384819707692L) + interstitial + ", " + requestStatus)
                        // inProgress means another path already handles this request, so the
                        // dispatcher is not asked again.
                        target.markShown()
                        if (target.inProgress) {
                            return
                        }
                        try {
                            target.loader.handleRequest(target.request)
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }

                    // A display failure runs the dismissal path, which uncaches the page and
                    // triggers onAdRequest.
                    override fun onAdDisplayFailed(interstitial: InMobiInterstitial) {
                        LogUtil.logError(OooO0OO.OooO00o(-14483604955500L) + interstitial)
                        onAdDismissed(interstitial)
                    }

                    // The impression counts as the show. The event is reported without a network
                    // name or revenue, the listener's onAdShow and recordShow run, and the cache
                    // entry is removed so the ad is not reused.
                    override fun onAdImpression(interstitial: InMobiInterstitial) {
                        LogUtil.logError(OooO0OO.OooO00o(-14367639838700L) + interstitial)
                        StatisticsReporter.saveEventWithParams(
                            target.activity,
                            target.page,
                            OooO0OO.OooO00o(-14432064347244L),
                            PlatformName.getName(target.adsStatus.name),
                            PlatformType.getName(target.adsStatus.type),
                            target.adId,
                            null,
                            null,
                            null
                        )
                        target.request.listener?.onAdShow(
                            target.adsStatus,
                            target.page,
                            target.adId
                        )
                        target.request.recordShow()
                        cachedPages.remove(target.adId)
                    }

                    // The cache entry is removed before the listener's onAdRequest. The
                    // interstitial reference itself is left in place.
                    override fun onAdDismissed(interstitial: InMobiInterstitial) {
                        LogUtil.logError(OooO0OO.OooO00o(-14620938923052L) + interstitial)
                        cachedPages.remove(target.adId)
                        if (target.request.listener != null) {
                            target.request.listener!!
                                .onAdRequest(
                                    target,
                                    target.adsStatus,
                                    target.page,
                                    target.adId
                                )
                        }
                    }

                    override fun onAdClicked(
                        interstitial: InMobiInterstitial,
                        params: Map<Any, Any>,
                    ) {
                        LogUtil.logError(OooO0OO.OooO00o(-14553500398508L) + interstitial + ", " + params)
                        // Clicks are always reported, without an adConfig check, and then
                        // forwarded to the listener's onAdClicked.
                        StatisticsReporter.saveEventBasic(
                            target.activity, target.page,
                            OooO0OO.OooO00o(-14597863081068L), PlatformName.getName(target.adsStatus.name),
                            PlatformType.getName(target.adsStatus.type), target.adId
                        )
                        target.request.listener?.onAdClicked(
                            target.adsStatus,
                            target.page,
                            target.adId
                        )
                    }
                })
            // The load is asynchronous, and its outcome arrives only through the listener above.
            target.interstitial!!.load()
        }
    }

    /**
     * If InMobi is already initialized, loading goes ahead at once. Otherwise a consent JSON
     * object with fixed values is built, and completion is left to InMobiInitListener, which
     * receives this page.
     */
    fun initSdk() {
        if (InMobiSdk.isSDKInitialized()) {
            postLoad()
        } else {
            val consentObject = JSONObject()
            try {
                consentObject.put(OooO0OO.OooO00o(-13467792648108L), false)
                consentObject.put(
                    OooO0OO.OooO00o(-13566576895916L),
                    OooO0OO.OooO00o(-13588051732396L)
                )
                consentObject.put(
                    OooO0OO.OooO00o(-13596641666988L),
                    OooO0OO.OooO00o(-13652476241836L)
                )
            } catch (e: JSONException) {
                e.printStackTrace()
            }
            // The config's baseUrl value is passed as InMobi's account id argument. adConfig must
            // already be loaded, or the non-null assertion throws here.
            InMobiSdk.init(
                activity.applicationContext,
                AdConfigManager.instance.adConfig!!
                    .baseUrl, consentObject, InMobiInitListener(this)
            )
        }
    }

    /**
     * Posts loadInterstitial to the UI thread through StatManager.
     */
    fun postLoad() {
        StatManager.getInstance().postRunOnUiThread { loadInterstitial(this) }
    }
}
