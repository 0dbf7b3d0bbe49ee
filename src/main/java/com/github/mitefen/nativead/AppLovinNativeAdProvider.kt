/*
 * Loads one AppLovin MAX native ad for a page and reports its clicks, revenue and view to the page
 * listener and to statistics. loadAdOnUiThread posts initSdkAndLoad to the UI thread, which builds
 * a MaxNativeAdLoader, attaches revenue and ad listeners, binds a layout and starts the load. A
 * successful load passes the filled MaxNativeAdView to request.listener through onAdViewed. An
 * empty ad id, a load failure, an exception from loadAd or a null loaded ad hand request back to
 * loader.handleRequest so another source can try. loaderApplovin and ad are shared by the listener
 * callbacks and markShown, which destroys the held ad through the loader.
 */
package com.github.mitefen.nativead

import android.app.Activity
import android.text.TextUtils
import android.view.View
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxError
import com.applovin.mediation.nativeAds.MaxNativeAdListener
import com.applovin.mediation.nativeAds.MaxNativeAdLoader
import com.applovin.mediation.nativeAds.MaxNativeAdView
import com.applovin.mediation.nativeAds.MaxNativeAdViewBinder
import com.applovin.sdk.AppLovinSdk
import com.applovin.sdk.AppLovinSdkConfiguration
import com.common.statistics.api.StatManager
import com.common.statistics.constant.PlatformName
import com.common.statistics.constant.PlatformType
import com.common.statistics.repository.beans.AdsStatus
import com.common.statistics.utils.StatisticsReporter
import com.github.mitefen.AdDispatcher
import com.github.mitefen.AdPageManager
import com.github.mitefen.R
import com.github.mitefen.config.AdConfigManager
import com.github.mitefen.utils.LogUtil
import io.michaelrocks.paranoid.OooO0OO

class AppLovinNativeAdProvider(
    activity: Activity,
    page: String,
    adid: String,
    adsStatus: AdsStatus,
    loader: AdDispatcher,
    request: AdPageManager
) : NativeAdBase(activity, page, adid, adsStatus, loader, request) {

    /**
     * Created anew on each initSdkAndLoad call past the empty-id check, and read by the callbacks
     * and markShown, so it stays null until the first posted load runs.
     */
    var loaderApplovin: MaxNativeAdLoader? = null
    /**
     * Last ad delivered to onNativeAdLoaded; it is set even when that ad is discarded, so that
     * markShown can destroy it.
     */
    var ad: MaxAd? = null

    /**
     * Destroys the held ad only when both ad and loader are set; ad itself is not cleared here.
     */
    override fun markShown() {
        super.markShown()
        if (ad != null && loaderApplovin != null) {
            loaderApplovin?.destroy(ad)
        }
    }

    /**
     * The SDK and loader work is posted to the UI thread through StatManager, and the !! requires
     * StatManager to exist.
     */
    fun loadAdOnUiThread() {
        StatManager.getInstance()!!.postRunOnUiThread {
            initSdkAndLoad()
        }
    }

    private fun initSdkAndLoad() {
        // With no ad unit id there is nothing to load, so the request moves straight on to the
        // next source.
        if (TextUtils.isEmpty(adId)) {
            LogUtil.logError(OooO0OO.OooO00o(-42377217517484L))
            loader.handleRequest(request)
            return
        }
        // The init callback is empty and loading does not wait for it; an exception from this
        // setup is printed and the load still goes ahead.
        try {
            AppLovinSdk.getInstance(activity).mediationProvider =
                OooO0OO.OooO00o(-42480296732588L)
            AppLovinSdk.initializeSdk(activity) { config: AppLovinSdkConfiguration? ->
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
        }

        loaderApplovin = MaxNativeAdLoader(adId, activity)

        // Revenue events go to onAdRevenuePaid, which is where the show is counted.
        loaderApplovin!!.setRevenueListener { maxAd -> onAdRevenuePaid(maxAd) }
        val listener = object : MaxNativeAdListener() {
            // Each click is logged to the config log and to basic statistics, labelled with the
            // platform name joined to the serving network, e.g. platform X and network Y give
            // "X-Y"; the page listener is told even when the config is null.
            override fun onNativeAdClicked(ad: MaxAd?) {
                super.onNativeAdClicked(ad)
                LogUtil.logError(OooO0OO.OooO00o(-54042348693420L))
                val adConfig = AdConfigManager.getInstance().adConfig
                if (adConfig != null) {
                    adConfig.saveLog(
                        OooO0OO.OooO00o(-54106773202860L),
                        OooO0OO.OooO00o(-54123953072044L),
                        page,
                        OooO0OO.OooO00o(-54145427908524L),
                        PlatformName.getName(adsStatus.name) + "-" + ad?.networkName,
                        OooO0OO.OooO00o(-54188377581484L),
                        PlatformType.getName(adsStatus.type),
                        OooO0OO.OooO00o(-54222737319852L),
                        OooO0OO.OooO00o(-54274276927404L)
                    )
                    StatisticsReporter.saveEventBasic(
                        activity,
                        page,
                        OooO0OO.OooO00o(-54300046731180L),
                        PlatformName.getName(adsStatus.name) + "-" + ad?.networkName,
                        PlatformType.getName(adsStatus.type),
                        adId
                    )
                }
                request.listener?.onAdClicked(adsStatus, page, adId)
            }

            override fun onNativeAdLoadFailed(adUnitId: String?, error: MaxError?) {
                super.onNativeAdLoadFailed(adUnitId, error)
                LogUtil.logError(OooO0OO.OooO00o(-53965039282092L) + adUnitId + " " + error?.message)
                // A previously held ad is released and cleared before falling back, so markShown
                // below finds ad null and does not destroy it a second time.
                if (loaderApplovin != null && ad != null) {
                    loaderApplovin!!.destroy(ad)
                    ad = null
                }
                markShown()
                try {
                    loader.handleRequest(request)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            // Any earlier ad is destroyed first. The new ad is then kept only for cleanup when the
            // activity is gone or this provider is already shown; otherwise it is offered to the
            // page.
            override fun onNativeAdLoaded(maxNativeAdView: MaxNativeAdView?, maxAd1: MaxAd?) {
                super.onNativeAdLoaded(maxNativeAdView, maxAd1)
                LogUtil.logError(OooO0OO.OooO00o(-53831895295916L))
                if (ad != null) {
                    loaderApplovin!!.destroy(ad)
                }
                if (activity.isDestroyed || isShown) {
                    ad = maxAd1
                    markShown()
                    LogUtil.logError(OooO0OO.OooO00o(-53904909739948L))
                } else {
                    ad = maxAd1
                    val adConfig = AdConfigManager.getInstance().adConfig
                    if (adConfig != null) {
                        // The close button is hidden when the config yields no click listener, and
                        // otherwise made visible with that listener; createClickListener is called
                        // twice in the second case.
                        if (adConfig.createClickListener(activity) == null) {
                            val adMedia = maxNativeAdView?.findViewById<View>(R.id.native_ad_close)
                            adMedia?.visibility = View.INVISIBLE
                        } else {
                            val adMedia = maxNativeAdView?.findViewById<View>(R.id.native_ad_close)
                            adMedia?.visibility = View.VISIBLE
                            maxNativeAdView?.findViewById<View>(R.id.native_ad_close)?.setOnClickListener(
                                adConfig.createClickListener(activity)
                            )
                        }
                    }
                    // maxAd1 may be null; then no view is offered and the request falls back to
                    // the next source.
                    if (ad != null) {
                        request.listener?.onAdViewed(
                            this@AppLovinNativeAdProvider,
                            maxNativeAdView,
                            adsStatus,
                            page,
                            adId
                        )
                    } else {
                        try {
                            loader.handleRequest(request)
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                }
            }
        }
        loaderApplovin!!.setNativeAdListener(listener)
        // A non-zero request.nativeLayoutId wins; otherwise selectedIndex picks a built-in style,
        // e.g. index 1 gives native_ad_style_1 and index 3 gives 0.
        val layout_id =
            if (request.nativeLayoutId == 0) when (request.selectedIndex) {
                0 -> R.layout.native_ad_style_0
                1 -> R.layout.native_ad_style_1
                2 -> R.layout.native_ad_style_2
                else -> 0
            } else request.nativeLayoutId
        val binder: MaxNativeAdViewBinder = MaxNativeAdViewBinder.Builder(layout_id)
            .setTitleTextViewId(R.id.native_ad_title)
            .setBodyTextViewId(R.id.native_ad_body)
            .setAdvertiserTextViewId(R.id.native_ad_advertiser)
            .setIconImageViewId(R.id.native_ad_icon)
            .setMediaContentViewGroupId(R.id.native_ad_media)
            .setOptionsContentViewGroupId(R.id.native_ad_options)
            .setCallToActionButtonId(R.id.native_ad_cta)
            .build()
        // The binder maps these view ids in the chosen layout; the close button is looked up
        // separately after the load.
        val view = MaxNativeAdView(binder, activity)
        try {
            // The page name becomes the MAX placement only when it is non-empty.
            if (!TextUtils.isEmpty(page)) {
                loaderApplovin!!.setPlacement(page)
            }
            loaderApplovin!!.loadAd(view)
        } catch (e: Exception) {
            // A synchronous failure goes through the same listener path with a null error, so
            // cleanup and fallback are shared.
            listener.onNativeAdLoadFailed(adId, null)
            e.printStackTrace()
        }
    }

    /**
     * Called by the loader's revenue listener. It reports revenue and counts the show unless the
     * activity is destroyed, in which case nothing is recorded.
     */
    private fun onAdRevenuePaid(ad: MaxAd) {
        LogUtil.logError(OooO0OO.OooO00o(-41999260395436L))
        if (activity.isDestroyed) {
            LogUtil.logError(activity.javaClass.toString() + OooO0OO.OooO00o(-42072274839468L))
            return
        }
        val callback = request.listener
        callback?.onDebugLog(ad)
        // Revenue is sent as the string form of ad.revenue, e.g. 0.0012 becomes "0.0012".
        StatisticsReporter.saveEventWithParams(
            activity,
            page,
            OooO0OO.OooO00o(-42128109414316L),
            PlatformName.getName(adsStatus.name) + "-" + ad.networkName,
            PlatformType.getName(adsStatus.type),
            adId,
            null,
            null,
            ad.revenue.toString()
        )
        //配置管理收益
        val adConfig = AdConfigManager.getInstance().adConfig
        if (adConfig != null) {
            adConfig.saveLog(
                OooO0OO.OooO00o(-42136699348908L),
                OooO0OO.OooO00o(-42153879218092L),
                page,
                OooO0OO.OooO00o(-42175354054572L),
                PlatformName.getName(adsStatus.name) + "-" + ad.networkName,
                OooO0OO.OooO00o(-42218303727532L),
                PlatformType.getName(adsStatus.type),
                OooO0OO.OooO00o(-42252663465900L),
                OooO0OO.OooO00o(-42304203073452L)
            )
            StatisticsReporter.saveEventBasic(
                activity,
                page,
                OooO0OO.OooO00o(-42338562811820L),
                PlatformName.getName(adsStatus.name) + "-" + ad.networkName,
                PlatformType.getName(adsStatus.type),
                adId
            )
        }
        // The page listener is told about the show here, and the show is then recorded on
        // request.
        request.listener?.onAdShow(adsStatus, page, adId)
        request.recordShow()
    }
}
