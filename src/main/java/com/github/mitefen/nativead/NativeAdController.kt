/*
 * Loads a Google Mobile Ads native ad for one page request. When the ad arrives, it inflates a
 * layout, binds the ad's assets into the layout's NativeAdView and hands the layout to the
 * request's listener. startLoad posts loadNativeAd to the UI thread, and loadNativeAd builds an
 * AdLoader with muted video and an AdListener, then sends one AdRequest. The loaded ad goes to
 * onNativeAdLoaded, which keeps it in nativeAd until markShown destroys it. A failed load marks
 * the controller shown and gives the request back to the dispatcher, while click and impression
 * callbacks update frequency counters, save statistics events and notify the listener.
 */
package com.github.mitefen.nativead

import android.app.Activity
import android.text.TextUtils
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.RatingBar
import android.widget.TextView
import com.common.statistics.api.StatManager
import com.common.statistics.constant.PlatformName
import com.common.statistics.constant.PlatformType
import com.common.statistics.repository.beans.AdsStatus
import com.common.statistics.utils.FrequencyController
import com.common.statistics.utils.StatisticsReporter
import com.github.mitefen.AdDispatcher
import com.github.mitefen.AdPageManager
import com.github.mitefen.R
import com.github.mitefen.config.AdConfigManager
import com.github.mitefen.utils.LogUtil
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdValue
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.OnPaidEventListener
import com.google.android.gms.ads.VideoOptions
import com.google.android.gms.ads.initialization.InitializationStatus
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdOptions
import com.google.android.gms.ads.nativead.NativeAdView
import io.michaelrocks.paranoid.OooO0OO

/**
 * Holds a single native ad load tied to one activity, page and ad id; the base class holds those
 * values along with the dispatcher (loader) and the request.
 */
class NativeAdController : NativeAdBase {

    /**
     * The ad currently held, set only in onNativeAdLoaded and cleared after destroy by markShown,
     * so each controller keeps at most one ad alive.
     */
    var nativeAd: NativeAd? = null

    constructor(activity: Activity, page: String, adid: String, adsStatus: AdsStatus, loader: AdDispatcher, request: AdPageManager) : super(activity, page, adid, adsStatus, loader, request) {}

    /**
     * Besides the base class bookkeeping, this releases the held ad; on a repeat call the destroy
     * step does nothing because nativeAd is already null.
     */
    override fun markShown() {
        super.markShown()
        nativeAd?.destroy()
        nativeAd = null
    }

    /**
     * The load is posted through StatManager's UI-thread runner instead of running on the caller's
     * thread.
     */
    fun startLoad() {
        StatManager.getInstance().postRunOnUiThread({ loadNativeAd(this) })
    }

    /**
     * Finds each asset view by its fixed id in the inflated layout and fills it from the ad, then
     * registers the ad with setNativeAd last, once every view is populated. A null adView, for
     * example selectedIndex 3 with bannerLayoutId 0, turns every step into a no-op through the
     * safe calls.
     */
    fun populateNativeAdView(ad: NativeAd, adView: NativeAdView?) {
        adView?.mediaView = adView?.findViewById(R.id.ad_media)
        adView?.headlineView = adView?.findViewById(R.id.ad_headline)
        adView?.bodyView = adView?.findViewById(R.id.ad_body)
        adView?.callToActionView = adView?.findViewById(R.id.ad_call_to_action)
        adView?.iconView = adView?.findViewById(R.id.ad_icon)
        adView?.starRatingView = adView?.findViewById(R.id.ad_stars)
        adView?.advertiserView = adView?.findViewById(R.id.ad_advertiser)
        (adView?.headlineView as TextView?)?.text = ad.headline
        val mediaContent = ad.mediaContent
        // Media is set only when the ad carries media content; otherwise the media view is left
        // untouched.
        if (mediaContent != null) {
            adView?.mediaView?.setMediaContent(mediaContent)
        }
        // A missing body, call to action, star rating or advertiser hides its view as INVISIBLE,
        // so the view keeps its space in the layout. A missing icon uses GONE below, so the layout
        // closes up around it.
        if (ad.getBody() == null) adView?.bodyView?.visibility = View.INVISIBLE else {
            adView?.bodyView?.visibility = View.VISIBLE
            (adView?.bodyView as TextView?)?.text = ad.body
        }
        if (ad.getCallToAction() == null) adView?.callToActionView?.visibility = View.INVISIBLE else {
            adView?.callToActionView?.visibility = View.VISIBLE
            (adView?.callToActionView as Button?)?.text = ad.callToAction
        }
        if (ad.getIcon() == null) adView?.iconView?.visibility = View.GONE else {
            (adView?.iconView as ImageView?)?.setImageDrawable(ad.getIcon()!!.getDrawable())
            adView?.iconView?.visibility = View.VISIBLE
        }
        if (ad.getStarRating() == null) adView?.starRatingView?.visibility = View.INVISIBLE else {
            (adView?.starRatingView as RatingBar?)?.rating = ad.getStarRating()!!.toFloat()
            adView?.starRatingView?.visibility = View.VISIBLE
        }
        if (ad.getAdvertiser() == null) adView?.advertiserView?.visibility = View.INVISIBLE else {
            (adView?.advertiserView as TextView?)?.text = ad.advertiser
            adView?.advertiserView?.visibility = View.VISIBLE
        }
        adView?.setNativeAd(ad)
    }

    companion object {
        /**
         * The controller is captured by every callback built here, so each listener event refers
         * to the same page, ad id and request.
         */
        fun loadNativeAd(controller: NativeAdController) {
            // Without an ad unit id the request is handed on right away
            if (TextUtils.isEmpty(controller.adId)) {
                LogUtil.logError(OooO0OO.OooO00o(-48523315718060L))
                controller.loader!!.handleRequest(controller.request!!)
                return
            }
            try {
                // Errors from initialization are printed and swallowed so the load below still
                // runs; the initialization callback does nothing with its status.
                MobileAds.initialize(controller.activity!!) { status -> onInitialized(status) }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            // adId was checked as non-empty above; activity must be non-null here, or the !!
            // throws before any request is sent.
            val builder = AdLoader.Builder(controller.activity!!, controller.adId!!)
            builder.forNativeAd { ad -> onNativeAdLoaded(controller, ad) }
            val videoOptions = VideoOptions.Builder().setStartMuted(true).build()
            val adOptions = NativeAdOptions.Builder().setVideoOptions(videoOptions).build()
            builder.withNativeAdOptions(adOptions)
            val adLoader = builder.withAdListener(object : AdListener() {
                override fun onAdClicked() {
                    super.onAdClicked()
                    LogUtil.logError(OooO0OO.OooO00o(-41505339156396L))
                    // Each click is counted by FrequencyController first. The listener is notified
                    // even when no ad config is loaded, because only the logging depends on
                    // config.
                    FrequencyController.recordClick()
                    val config = AdConfigManager.getInstance().adConfig
                    if (config != null) {
                        config!!.saveLog(OooO0OO.OooO00o(-41578353600428L), OooO0OO.OooO00o(-41595533469612L), controller.page, OooO0OO.OooO00o(-41617008306092L), PlatformName.getName(controller.adsStatus!!.name), OooO0OO.OooO00o(-41659957979052L), PlatformType.getName(controller.adsStatus!!.type), OooO0OO.OooO00o(-41694317717420L), OooO0OO.OooO00o(-41745857324972L))
                        StatisticsReporter.saveEventBasic(controller.activity, controller.page, OooO0OO.OooO00o(-41771627128748L), PlatformName.getName(controller.adsStatus!!.name), PlatformType.getName(controller.adsStatus!!.type), controller.adId)
                    }
                    if (controller.request!!.listener != null) controller.request!!.listener!!.onAdClicked(controller.adsStatus, controller.page, controller.adId)
                }

                override fun onAdFailedToLoad(error: LoadAdError) {
                    super.onAdFailedToLoad(error)
                    LogUtil.logError(OooO0OO.OooO00o(-40775194716076L) + error.message)
                    // Marking the controller shown also drops any held ad. The same request then
                    // goes back to the dispatcher's handleRequest, as in the empty-id case, and an
                    // exception from that hand-off is only printed.
                    controller.markShown()
                    try {
                        controller.loader!!.handleRequest(controller.request!!)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }

                override fun onAdOpened() {
                    super.onAdOpened()
                    LogUtil.logError(OooO0OO.OooO00o(-40968468244396L))
                }

                override fun onAdClosed() {
                    super.onAdClosed()
                    LogUtil.logError(OooO0OO.OooO00o(-40861094061996L))
                    // Closing the ad reports onAdRequest with this controller to the listener, if
                    // one is set.
                    if (controller.request!!.listener != null) controller.request!!.listener!!.onAdRequest(controller, controller.adsStatus, controller.page, controller.adId)
                }

                override fun onAdLoaded() {
                    super.onAdLoaded()
                    LogUtil.logError(OooO0OO.OooO00o(-41075842426796L))
                }

                override fun onAdImpression() {
                    super.onAdImpression()
                    LogUtil.logError(OooO0OO.OooO00o(-41183216609196L))
                    // The impression is counted before the destroyed-activity check. A late
                    // impression on a finished activity therefore still raises the channel count,
                    // but it skips the statistics, the listener and recordShow.
                    FrequencyController.incrementChannelCCount()
                    if (controller.activity!!.isDestroyed()) {
                        LogUtil.logError(controller.activity!!.javaClass.toString() + OooO0OO.OooO00o(-41264820987820L))
                        return
                    }
                    val config = AdConfigManager.getInstance().adConfig
                    if (config != null) {
                        config!!.saveLog(OooO0OO.OooO00o(-41294885758892L), OooO0OO.OooO00o(-41312065628076L), controller.page, OooO0OO.OooO00o(-41333540464556L), PlatformName.getName(controller.adsStatus!!.name), OooO0OO.OooO00o(-41376490137516L), PlatformType.getName(controller.adsStatus!!.type), OooO0OO.OooO00o(-41410849875884L), OooO0OO.OooO00o(-41462389483436L))
                        StatisticsReporter.saveEventBasic(controller.activity, controller.page, OooO0OO.OooO00o(-41496749221804L), PlatformName.getName(controller.adsStatus!!.name), PlatformType.getName(controller.adsStatus!!.type), controller.adId)
                    }
                    if (controller.request!!.listener != null) controller.request!!.listener!!.onAdShow(controller.adsStatus, controller.page, controller.adId)
                    // recordShow runs only after a reported impression on a live activity, not
                    // when the ad is bound to its view.
                    controller.request!!.recordShow()
                }
            }).build()
            adLoader.loadAd(AdRequest.Builder().build())
        }

        private fun onInitialized(status: InitializationStatus) {
        }

        /**
         * Receives each ad the loader delivers. Any earlier held ad is destroyed first so that
         * only one stays alive.
         */
        private fun onNativeAdLoaded(controller: NativeAdController, ad: NativeAd) {
            LogUtil.logError(OooO0OO.OooO00o(-48342927091628L))
            if (controller.nativeAd != null) {
                controller.nativeAd?.destroy()
                controller.nativeAd = null
            }
            // If the activity is gone or the controller is already marked shown, the new ad is
            // stored only so that markShown can destroy it right away, and no view is built.
            if (controller.activity!!.isDestroyed || controller.isShown) {
                controller.nativeAd = ad
                controller.markShown()
                LogUtil.logError(OooO0OO.OooO00o(-48424531470252L))
                return
            }
            // A nonzero bannerLayoutId overrides the built-in styles. With 0, selectedIndex 0, 1
            // or 2 picks native_ad_style_0, _1 or _2, and any other index leaves layout null,
            // which the safe calls below tolerate and the listener receives as null.
            val bannerLayoutId = controller.request!!.bannerLayoutId
            var layout: View? = null
            layout = if (bannerLayoutId == 0) {
                when (controller.request!!.selectedIndex) {
                    0 -> controller.activity!!.getLayoutInflater().inflate(R.layout.native_ad_style_0, null)
                    1 -> controller.activity!!.getLayoutInflater().inflate(R.layout.native_ad_style_1, null)
                    2 -> controller.activity!!.getLayoutInflater().inflate(R.layout.native_ad_style_2, null)
                    else -> null
                }
            } else controller.activity!!.getLayoutInflater().inflate(controller.request!!.bannerLayoutId, null)
            val config = AdConfigManager.getInstance().adConfig
            if (config != null) {
                // The extra action view is only shown when the config supplies a click listener
                if (config!!.createClickListener(controller.activity) == null) layout?.findViewById<View?>(R.id.ad_extra_action)?.visibility = View.INVISIBLE else {
                    layout?.findViewById<View?>(R.id.ad_extra_action)?.visibility = View.VISIBLE
                    layout?.findViewById<View?>(R.id.ad_extra_action)?.setOnClickListener(config!!.createClickListener(controller.activity))
                }
            }
            // The NativeAdView is looked up inside the inflated layout, but the listener is given
            // the whole layout, not the ad view.
            val adView = layout?.findViewById<NativeAdView>(R.id.native_ad_view)
            controller.nativeAd = ad
            controller.populateNativeAdView(ad, adView)
            // The paid-event listener is attached after binding, and each AdValue is forwarded to
            // the request listener's onDebugLog.
            controller.nativeAd?.setOnPaidEventListener(OnPaidEventListener { value -> onPaidEvent(controller, value) })
            // The listener is optional; without one, the bound layout is not handed anywhere from
            // here.
            if (controller.request!!.listener != null) controller.request!!.listener!!.onAdViewed(controller, layout, controller.adsStatus, controller.page, controller.adId)
        }

        private fun onPaidEvent(controller: NativeAdController, value: AdValue) {
            if (controller.request!!.listener != null) controller.request!!.listener!!.onDebugLog(value)
        }
    }
}
