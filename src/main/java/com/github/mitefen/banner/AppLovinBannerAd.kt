/*
 * Loads one AppLovin MAX banner or MREC ad into a MaxAdView and passes it, wrapped in a container,
 * to the page listener. loadAdOnUiThread posts loadAd to the UI thread. loadAd sets the mediation
 * provider, starts SDK init, builds and sizes the view, attaches an event listener and a revenue
 * listener, then starts the load. The callbacks share adView, adDisplayed and the base isShown
 * flag. A load that arrives after isShown is set, or after the activity is destroyed, calls
 * markShown instead of showing. A failure before any display hands the request back to
 * loader.handleRequest. The first display records stats once and calls request.recordShow, and
 * hiding asks the listener for another ad.
 */
package com.github.mitefen.banner

import android.app.Activity
import android.text.TextUtils
import android.view.ViewGroup
import android.widget.LinearLayout
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxAdFormat
import com.applovin.mediation.MaxAdViewAdListener
import com.applovin.mediation.MaxError
import com.applovin.mediation.ads.MaxAdView
import com.applovin.sdk.AppLovinSdk
import com.applovin.sdk.AppLovinSdkUtils
import com.common.statistics.api.StatManager
import com.common.statistics.constant.PlatformName
import com.common.statistics.constant.PlatformType
import com.common.statistics.repository.beans.AdsStatus
import com.common.statistics.utils.StatisticsReporter
import com.github.mitefen.AdDispatcher
import com.github.mitefen.AdPageManager
import com.github.mitefen.config.AdConfigManager
import com.github.mitefen.utils.LogUtil
import io.michaelrocks.paranoid.OooO0OO

class AppLovinBannerAd(
    activity: Activity,
    page: String,
    adid: String,
    adsStatus: AdsStatus,
    loader: AdDispatcher,
    request: AdPageManager
) : BaseBannerAd(activity, page, adid, adsStatus, loader, request) {
    /**
     * Each loadAd call creates a new view here. onAdLoadFailed destroys it and sets it to null.
     * markShown destroys it but leaves the reference in place.
     */
    var adView: MaxAdView? = null
    /**
     * Set by the first onAdDisplayed and never reset in this class. It makes the show stats run
     * once, and it stops onAdLoadFailed from falling back once anything has been displayed.
     */
    var adDisplayed: Boolean = false

    /**
     * Runs the base bookkeeping first, then destroys the current view if there is one. The field
     * itself is not cleared.
     */
    override fun markShown() {
        super.markShown()
        adView?.destroy()
    }


    /**
     * 必须在主线程中调用
     */
    private fun loadAd() {
        // With an empty ad id nothing is created, and the dispatcher gets the request back so it
        // can move on.
        if(TextUtils.isEmpty(adId)){
            LogUtil.logError(OooO0OO.OooO00o(-125476244760492L))
            loader.handleRequest(request)
            return
        }
        //加载前先初始化
        try {
            // The provider is set and init is started on every load. Exceptions are only printed,
            // so loading continues. The init callback is empty, so the load does not wait for init
            // to finish.
            AppLovinSdk.getInstance(activity).mediationProvider =  OooO0OO.OooO00o(-125579323975596L)
            AppLovinSdk.initializeSdk(activity) {
                // 初始化完成后无需处理
            }
        }catch (e: Exception){
            e.printStackTrace()
        }
        val adViewAdListener = object : MaxAdViewAdListener {
            override fun onAdLoaded(ad: MaxAd?) {
                LogUtil.logError(OooO0OO.OooO00o(-135990324701100L))
                // Once the activity is gone, the loaded ad is discarded through markShown rather
                // than attached.
                if(activity.isDestroyed){
                    markShown()
                    LogUtil.logError(OooO0OO.OooO00o(-136063339145132L))
                    return
                }
                if(!isShown){
                    var parentView: ViewGroup? = null
                    // If the view already has a parent, it is detached first. If that parent is
                    // still attached to a window, the view goes back into it and onAdViewed is not
                    // called again. Otherwise the view is wrapped in a container and handed to the
                    // listener.
                    if(adView!=null){
                        //先从之前的父布局移除
                        if(adView!!.parent!=null){
                            parentView = adView!!.parent as ViewGroup?
                            parentView?.removeView(adView)
                        }
                    }
                    if(parentView!=null&&parentView.isAttachedToWindow){
                        parentView.addView(adView)
                    }else{
                        val container = wrapInContainer(adView)
                        //动态设置一下
                        val height = if(isBanner) AppLovinSdkUtils.dpToPx(
                                activity,
                                70
                            ) else AppLovinSdkUtils.dpToPx(
                                activity,
                                270
                            )

                        // Existing container params are reused so that only their height changes.
                        // New MATCH_PARENT-wide params are made only when there are none. The
                        // container is 70 dp for a banner and 270 dp otherwise, each 20 dp taller
                        // than the view; at density 2.0 that is 140 or 540 px.
                        val layoutParams  =  container.layoutParams
                            ?: ViewGroup.LayoutParams(
                                ViewGroup.LayoutParams.MATCH_PARENT,
                                height
                            )
                        layoutParams.height = height

                        container.layoutParams = layoutParams
                        // The listener receives the container, not the bare MaxAdView.
                        request.listener?.onAdViewed(
                            this@AppLovinBannerAd,
                            container,
                            adsStatus,
                            page,
                            adId
                        )
                    }
                }else{
                    // A load result that arrives after isShown is set is destroyed rather than
                    // shown.
                    markShown()
                    LogUtil.logError(OooO0OO.OooO00o(-136063339145132L))
                }
            }

            // This is also called directly from the catch block in loadAd with a null error, in
            // which case the logged message ends in "null".
            override fun onAdLoadFailed(adUnitId: String?, error: MaxError?) {
                LogUtil.logError(OooO0OO.OooO00o(-136832138291116L) + error?.message)
                //先销毁,再重新请求下一个
                if (adView != null) {
                    adView!!.destroy()
                    adView = null
                }
                markShown()
                // The fallback to the dispatcher happens only if this instance never displayed an
                // ad. After a display, a failed load just ends here.
                if (!adDisplayed){
                    try {
                        // Exceptions from the dispatcher are caught and printed so they do not
                        // escape the SDK callback.
                        loader.handleRequest(request)
                    }catch (e: Exception){
                        e.printStackTrace()
                    }
                }
            }

            override fun onAdDisplayed(ad: MaxAd?) {
                LogUtil.logError(OooO0OO.OooO00o(-136123468687276L))
                if(activity.isDestroyed){
                    LogUtil.logError(activity.javaClass.toString() + OooO0OO.OooO00o(-136196483131308L))
                    return
                }

                // 已显示
                if (!adDisplayed){
                    // The flag is set before any reporting, so later onAdDisplayed calls skip
                    // stats, onAdShow and recordShow entirely.
                    adDisplayed = true
                    val adConfig = AdConfigManager.getInstance().adConfig
                    // Both stat records need a loaded config, while onAdShow and recordShow run
                    // without one. The network label is the platform name, "-", then networkName,
                    // which becomes "null" when ad is null.
                    if (adConfig != null) {
                        adConfig.saveLog(
                            OooO0OO.OooO00o(-136226547902380L),
                            OooO0OO.OooO00o(-136243727771564L),
                            page,
                            OooO0OO.OooO00o(-136265202608044L),
                            PlatformName.getName(adsStatus.name)+"-"+ad?.networkName,
                            OooO0OO.OooO00o(-136308152281004L),
                            PlatformType.getName(adsStatus.type),
                            OooO0OO.OooO00o(-136342512019372L),
                            OooO0OO.OooO00o(-136394051626924L)
                        )
                        StatisticsReporter.saveEventBasic(
                            activity,
                            page,
                            OooO0OO.OooO00o(-136428411365292L),
                            PlatformName.getName(adsStatus.name) + "-" + ad?.networkName,
                            PlatformType.getName(adsStatus.type),
                            adId
                        )
                    }
                    request.listener?.onAdShow(adsStatus, page, adId)
                    request.recordShow()
                }
            }


            override fun onAdClicked(ad: MaxAd?) {
                LogUtil.logError(OooO0OO.OooO00o(-136565850318764L))

                // 记录广告点击埋点
                val adConfig = AdConfigManager.getInstance().adConfig
                // Clicks have no once-only guard, so every onAdClicked call writes both records
                // and notifies the listener.
                if (adConfig != null) {
                    adConfig.saveLog(
                        OooO0OO.OooO00o(-136630274828204L),
                        OooO0OO.OooO00o(-136647454697388L),
                        page,
                        OooO0OO.OooO00o(-136668929533868L),
                        PlatformName.getName(adsStatus.name)+"-"+ad?.networkName,
                        OooO0OO.OooO00o(-136711879206828L),
                        PlatformType.getName(adsStatus.type),
                        OooO0OO.OooO00o(-136746238945196L),
                        OooO0OO.OooO00o(-136797778552748L)
                    )
                    StatisticsReporter.saveEventBasic(
                        activity,
                        page,
                        OooO0OO.OooO00o(-136823548356524L),
                        PlatformName.getName(adsStatus.name) + "-" + ad?.networkName,
                        PlatformType.getName(adsStatus.type),
                        adId
                    )
                }
                request.listener?.onAdClicked(adsStatus, page, adId)
            }

            override fun onAdHidden(ad: MaxAd?) {
                LogUtil.logError(OooO0OO.OooO00o(-136437001299884L))
                // When the activity is destroyed, no new request is made. Otherwise the listener
                // is asked for the next ad, with this instance passed along.
                if(activity.isDestroyed){
                    LogUtil.logError(activity.javaClass.toString() + OooO0OO.OooO00o(-136535785547692L))
                    return
                }
                // request next ad
                request.listener?.onAdRequest(
                    this@AppLovinBannerAd,
                    adsStatus,
                    page,
                    adId
                )
            }

            // A failure to display is only logged here. It does not call markShown and does not
            // fall back.
            override fun onAdDisplayFailed(ad: MaxAd?, error: MaxError?) {
                LogUtil.logError(OooO0OO.OooO00o(-136918037637036L) + error?.message)
                // Fired when an ad was successfully loaded but failed to be shown
            }

            override fun onAdExpanded(ad: MaxAd?) {}
            override fun onAdCollapsed(ad: MaxAd?) {}
        }

        // Create MaxAdView instance
        adView = MaxAdView(
            adId,
            if (isBanner) MaxAdFormat.BANNER else MaxAdFormat.MREC,
            activity
        )
        //收益回调
        adView?.setRevenueListener { ad ->
            // Ad revenue paid. Use this callback to track user revenue.
            StatisticsReporter.saveEventWithParams(
                activity,
                page,
                OooO0OO.OooO00o(-125424705152940L),
                PlatformName.getName(adsStatus.name) + "-" + ad?.networkName,
                PlatformType.getName(adsStatus.type),
                adId,null,null,
                ad.revenue.toString()
            )
            // Each revenue event saves the revenue value as a string along with the network label,
            // then passes the raw ad to the listener's debug hook.
            request.listener?.onDebugLog(ad)
        }
        // The listener must be set before loadAd below so that no callback is missed.
        adView!!.setListener(adViewAdListener)
        // The view is either full width by 50 dp or 320 by 250 dp, chosen by isBanner.
        val width = if (isBanner) ViewGroup.LayoutParams.MATCH_PARENT else AppLovinSdkUtils.dpToPx(
            activity,
            320
        )
        val height =
            if (isBanner) AppLovinSdkUtils.dpToPx(
                activity,
                50
            ) else AppLovinSdkUtils.dpToPx(
                activity,
                250
            )
        // For example, at density 3.0 a banner is MATCH_PARENT by 150 px and an MREC is 960 by 750
        // px.
        adView!!.layoutParams = LinearLayout.LayoutParams(width, height)

        //设置应用场景ID
        try {
            // A placement is set only when page is non-empty.
            if (!TextUtils.isEmpty(page)) {
                adView!!.setPlacement(page)
            }
            // Load the ad
            adView!!.loadAd()
        }catch (e: Exception){
            // A synchronous exception from setPlacement or loadAd goes through the same failure
            // path as an SDK failure. That destroys the view and may fall back to the dispatcher.
            adViewAdListener.onAdLoadFailed(adId,null)
            e.printStackTrace()
        }


    }



    fun loadAdOnUiThread() {
        // The !! requires StatManager to be set up already; a null instance throws here and
        // nothing is loaded.
        StatManager.getInstance()!!.postRunOnUiThread { loadAd() }
    }
}
