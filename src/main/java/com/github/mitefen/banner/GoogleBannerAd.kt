/*
 * Loads a Google Mobile Ads banner or medium rectangle for a page and reports what happens to it
 * to the page manager's listener and to statistics. load posts setupAndLoad to the UI thread, and
 * setupAndLoad creates the AdView, attaches an AdListener and starts the request. From then on,
 * the listener callbacks drive everything. A failed load, a destroyed activity or an ad that is
 * already shown all go through markShown, which also destroys the AdView. The callbacks share the
 * impressed flag, so impression counting runs once and a failure after an impression does not hand
 * the request back to loader.
 */
package com.github.mitefen.banner

import android.app.Activity
import android.text.TextUtils
import android.view.ViewGroup
import android.widget.LinearLayout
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
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdValue
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.initialization.InitializationStatus
import io.michaelrocks.paranoid.OooO0OO

/**
 * adId, isBanner, isShown, markShown and wrapInContainer come from BaseBannerAd and are used here
 * as they stand.
 */
class GoogleBannerAd(activity: Activity, page: String, adid: String, adsStatus: AdsStatus, loader: AdDispatcher, request: AdPageManager) :
    BaseBannerAd(activity, page, adid, adsStatus, loader, request) {

    var adView: AdView? = null  // 可空且需初始化
    /**
     * Set on the first impression only. It stops repeat show counting, and once it is true
     * onAdFailedToLoad no longer calls loader.handleRequest.
     */
    var impressed = false

    fun load() {
        // The AdView is created, configured and loaded inside this posted block, so all of
        // setupAndLoad runs on the UI thread. getInstance is asserted non-null and throws if it
        // returns null.
        StatManager.getInstance()!!.postRunOnUiThread {
            setupAndLoad()
        }
    }

    // 初始化横幅广告并发起请求
    private fun setupAndLoad() {
        // With no ad unit id nothing is created: an error is logged and the request goes straight
        // back to loader.handleRequest.
        if (TextUtils.isEmpty(adId)) {
            LogUtil.logError(OooO0OO.OooO00o(-128061815072684L))
            loader.handleRequest(request)
            return
        }
        // An initialization failure is only printed, so the load below is still attempted.
        try {
            MobileAds.initialize(activity) { initializationStatus: InitializationStatus ->
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        adView = AdView(activity)
        // Each paid event's AdValue is forwarded to the listener's onDebugLog.
        adView?.setOnPaidEventListener { adValue: AdValue ->
            request.listener?.onDebugLog(adValue)
        }
        adView!!.adUnitId = adId
        // isBanner true gives the 320x50 BANNER size, and false gives the 300x250
        // MEDIUM_RECTANGLE.
        adView!!.setAdSize(if (isBanner) AdSize.BANNER else AdSize.MEDIUM_RECTANGLE)
        adView!!.adListener = object : AdListener() {
            override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                super.onAdFailedToLoad(loadAdError)
                LogUtil.logError(OooO0OO.OooO00o(-145838684710828L) + loadAdError.message)
                // markShown runs before the retry check, so the failed AdView is destroyed whether
                // or not loader is called.
                markShown()
                //广告尚未展示时直接再次请求
                if (!impressed) {
                    try {
                        loader.handleRequest(request)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }

            override fun onAdLoaded() {
                super.onAdLoaded()
                LogUtil.logError(OooO0OO.OooO00o(-145924584056748L))
                // A load that arrives after the activity is gone, or after this ad is already
                // marked shown, is dropped and its AdView destroyed.
                if (activity.isDestroyed || isShown) {
                    markShown()
                    LogUtil.logError(OooO0OO.OooO00o(-146006188435372L))
                    return
                }
                var adParent: ViewGroup? = null
                // When the view already has a parent it is detached first. It is put back into
                // that same parent only if the parent is still attached to a window.
                if (adView != null && adView!!.parent != null) {
                    adParent = adView!!.parent as ViewGroup?
                    if (adParent != null) {
                        adParent.removeView(adView)
                    }
                }
                if (adParent != null && adParent.isAttachedToWindow) {
                    adParent.addView(adView)
                } else {
                    // Otherwise the view goes into a container from wrapInContainer, and that
                    // container is passed to onAdViewed with this ad's status, page and id.
                    val adContainer: LinearLayout = wrapInContainer(adView)
                    request.listener?.onAdViewed(this@GoogleBannerAd, adContainer, adsStatus, page, adId)
                }
            }

            override fun onAdOpened() {
            }

            override fun onAdClicked() {
                super.onAdClicked()
                LogUtil.logError(OooO0OO.OooO00o(-146074907912108L))
                if (activity.isDestroyed) {
                    LogUtil.logError(activity.javaClass.toString() + OooO0OO.OooO00o(-146147922356140L))
                    return
                }
                // The click is counted before the config check, so it is recorded even when no ad
                // config is loaded. The log line and the statistics event need the config.
                FrequencyController.recordClick()
                val adConfig2 = AdConfigManager.getInstance().adConfig
                if (adConfig2 != null) {
                    adConfig2.saveLog(
                        OooO0OO.OooO00o(-146177987127212L),
                        OooO0OO.OooO00o(-146195166996396L),
                        page,
                        OooO0OO.OooO00o(-146216641832876L),
                        PlatformName.getName(adsStatus.name),
                        OooO0OO.OooO00o(-146259591505836L),
                        PlatformType.getName(adsStatus.type),
                        OooO0OO.OooO00o(-146293951244204L),
                        OooO0OO.OooO00o(-146345490851756L)
                    )
                    StatisticsReporter.saveEventBasic(
                        activity,
                        page,
                        OooO0OO.OooO00o(-146371260655532L),
                        PlatformName.getName(adsStatus.name),
                        PlatformType.getName(adsStatus.type),
                        adId
                    )
                }
                // The listener hears of the click whether or not a config exists.
                request.listener?.onAdClicked(adsStatus, page, adId)
            }

            override fun onAdClosed() {
                super.onAdClosed()
                LogUtil.logError(OooO0OO.OooO00o(-146379850590124L))
                if (activity.isDestroyed) {
                    LogUtil.logError(activity.javaClass.toString() + OooO0OO.OooO00o(-146487224772524L))
                    return
                }
                // Closing the ad reports onAdRequest with this instance to the listener.
                request.listener?.onAdRequest(this@GoogleBannerAd, adsStatus, page, adId)
            }

            override fun onAdImpression() {
                super.onAdImpression()
                LogUtil.logError(OooO0OO.OooO00o(-146517289543596L))
                if (activity.isDestroyed) {
                    LogUtil.logError(activity.javaClass.toString() + OooO0OO.OooO00o(-146598893922220L))
                    return
                }
                // Only the first impression counts: it raises the show count, calls
                // request.recordShow, writes the log and statistics event when a config exists,
                // and notifies onAdShow. Later impressions do nothing.
                if (!impressed) {
                    impressed = true
                    FrequencyController.incrementShowCount()
                    request.recordShow()
                    val adConfig2 = AdConfigManager.getInstance().adConfig
                    if (adConfig2 != null) {
                        adConfig2.saveLog(
                            OooO0OO.OooO00o(-146628958693292L),
                            OooO0OO.OooO00o(-146646138562476L),
                            page,
                            OooO0OO.OooO00o(-146667613398956L),
                            PlatformName.getName(adsStatus.name),
                            OooO0OO.OooO00o(-146710563071916L),
                            PlatformType.getName(adsStatus.type),
                            OooO0OO.OooO00o(-146744922810284L),
                            OooO0OO.OooO00o(-146796462417836L)
                        )
                        StatisticsReporter.saveEventBasic(
                            activity,
                            page,
                            OooO0OO.OooO00o(-146830822156204L),
                            PlatformName.getName(adsStatus.name),
                            PlatformType.getName(adsStatus.type),
                            adId
                        )
                    }
                    request.listener?.onAdShow(adsStatus, page, adId)
                }
            }
        }
        // The request is built with no extras or targeting set.
        adView!!.loadAd(AdRequest.Builder().build())
    }

    override fun markShown() {
        super.markShown()
        // The AdView is destroyed, but the field keeps its reference to it.
        if(adView!=null){
            adView?.destroy()
        }
    }
}
