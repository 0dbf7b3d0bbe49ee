/*
 * Loads one Mintegral banner into an MBBannerView and passes it, wrapped in a container, to the
 * page listener. loadAdOnUiThread posts loadAd to the UI thread, where the view is built, sized,
 * given a listener and loaded. The callbacks share adView and the base isShown flag. A load that
 * arrives after isShown is set, or after the activity is destroyed, is released through markShown.
 * A failure falls back to loader.handleRequest while the activity lives. Closing full screen
 * releases the view and asks the listener for a next ad, and impressions and clicks are reported
 * to StatisticsReporter.
 */
package com.github.mitefen.banner

import android.app.Activity
import android.text.TextUtils
import android.widget.LinearLayout
import com.common.statistics.api.StatManager
import com.common.statistics.constant.PlatformType
import com.common.statistics.repository.beans.AdsStatus
import com.common.statistics.utils.StatisticsReporter
import com.github.mitefen.AdDispatcher
import com.github.mitefen.AdPageManager
import com.github.mitefen.utils.AdHelper2
import com.github.mitefen.utils.LogUtil
import com.mbridge.msdk.out.BannerAdListener
import com.mbridge.msdk.out.BannerSize
import com.mbridge.msdk.out.MBBannerView
import io.michaelrocks.paranoid.OooO0OO

class MintegralBannerAd(
    activity: Activity,
    page: String,
    adid: String,
    adsStatus: AdsStatus,
    loader: AdDispatcher,
    request: AdPageManager
) : BaseBannerAd(activity, page, adid, adsStatus, loader, request) {
    /**
     * Cleared by markShown and onLoadFailed, so code that runs afterwards sees null.
     */
    var adView: MBBannerView? = null

    /**
     * Releases the view and clears the field. On a second call the field is already null, so only
     * the base step repeats.
     */
    override fun markShown() {
        super.markShown()
        if (adView != null) {
            adView!!.release()
            adView = null
        }
    }

    /**
     * 必须在主线程中调用
     */
    private fun loadAd() {
        // With an empty ad id nothing is created, and the request goes back to the dispatcher.
        if(TextUtils.isEmpty(adId)){
            LogUtil.logError(OooO0OO.OooO00o(-127632318343084L))
            loader.handleRequest(request)
            return
        }
        adView = MBBannerView(activity)
        // Size type 4 or 2 is picked by isBanner. The first id is request.extraId, with a fixed
        // fallback per format, and adId is passed as the unit id.
        adView!!.init(
            BannerSize(
                // Mintegral 的横幅尺寸类型
                if (isBanner) 4 else 2,
                0,
                0
            ),
            request.extraId ?: OooO0OO.OooO00o(if (isBanner) -127735397558188L else -127765462329260L),
            adId
        )
        adView!!.setBannerAdListener(object : BannerAdListener {
            //成功
            override fun onLoadSuccessed(adUnitId: String?, code: Int) {
                LogUtil.logError("onLoadSuccessed: p0=" + adUnitId + ",p1=" + code)
                if (!activity.isDestroyed) {
                    if(isShown){
                        LogUtil.logError("onLoadSuccessed: already shown, destroy ad")
                        markShown()
                        return
                    }
                    // The container is 50 dp tall for a banner, the same as the view, and 270 dp
                    // otherwise; at density 2.0 that is 100 or 540 px. The container's existing
                    // layout params are changed in place.
                    val container = wrapInContainer(adView)
                    //动态设置一下
                    val height = if(isBanner) AdHelper2.dpToPx(activity, 50) else AdHelper2.dpToPx(activity, 270)
                    val layoutParams = container.layoutParams
                    layoutParams.height = height
                    container.layoutParams = layoutParams
                    // This saves the show event when the ad loads. onLogImpression saves the same
                    // event again when the SDK reports an impression.
                    StatisticsReporter.saveEventBasic(activity,page,"广告展示","Mintegral",PlatformType.getName(adsStatus.type),adId)
                    request.listener?.onAdViewed(this@MintegralBannerAd,container,adsStatus,page,adId)

                } else {
                    //Activity 已经销毁
                    markShown()
                    LogUtil.logError("onLoadSuccessed：: activity destroy")
                }
            }

            //失败
            override fun onLoadFailed(adUnitId: String?, code: Int) {
                LogUtil.logError("onLoadFailed: p0=" + adUnitId + ",p1=" + code)
                // adView is cleared before markShown runs, so markShown does not call release on
                // this view.
                adView = null
                markShown()
                // The dispatcher is asked for the next source only while the activity still
                // exists.
                if (!activity.isDestroyed) {
                    loader.handleRequest(request)
                } else {
                    LogUtil.logError("onLoadFailed: activity destroy")
                }
            }

            override fun onLogImpression(adUnitId: String?) {
                LogUtil.logError("onLogImpression: p0=$adUnitId")
                StatisticsReporter.saveEventBasic(activity,page,"广告展示","Mintegral",PlatformType.getName(adsStatus.type),adId)
            }

            override fun onClick(adUnitId: String?) {
                LogUtil.logError("onClick: p0=$adUnitId")
                StatisticsReporter.saveEventBasic(activity,page,"广告点击","Mintegral",PlatformType.getName(adsStatus.type),adId)
                request.listener?.onAdClicked(adsStatus,page,adId)
            }

            override fun onLeaveApp(adUnitId: String?) {
                LogUtil.logError("onLeaveApp: p0=$adUnitId")
            }

            override fun showFullScreen(adUnitId: String?) {
                LogUtil.logError("showFullScreen: p0=$adUnitId")
            }

            override fun closeFullScreen(adUnitId: String?) {
                LogUtil.logError("closeFullScreen: p0=$adUnitId")
                // The current view is released before the listener is asked for a replacement ad.
                markShown()
                //请求下一个
                request.listener?.onAdRequest(this@MintegralBannerAd,adsStatus,page,adId)
            }

        })
        // The view is either 320 by 50 dp or 300 by 250 dp, chosen by isBanner.
        val width = if (isBanner) AdHelper2.dpToPx(activity, 320) else AdHelper2.dpToPx(
            activity,
            300
        )
        val height = if (isBanner) AdHelper2.dpToPx(
            activity,
            50
        ) else AdHelper2.dpToPx(activity, 250)
        // For example, at density 2.0 a banner is 640 by 100 px and the larger size is 600 by 500
        // px.
        adView!!.setLayoutParams(LinearLayout.LayoutParams(width, height))
        //请求
        adView!!.load()
    }

    fun loadAdOnUiThread() {
        // Posting keeps loadAd on the main thread. The !! throws if StatManager has no instance
        // yet.
        StatManager.getInstance()!!.postRunOnUiThread { loadAd() }
    }
}
