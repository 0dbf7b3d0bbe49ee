/*
 * Loads one InMobi native ad for a page and hands its view to the page listener. Callers start
 * with initSdkAndLoad, which initialises the InMobi SDK with a consent object if needed and then
 * posts loadInMobiAd to the UI thread. loadInMobiAd turns adId into a numeric placement, then
 * builds an event listener and an InMobiNative that share this instance's state, and starts the
 * load. Failure paths hand request to loader.handleRequest; load failure and full-screen dismissal
 * of the current ad also call markShown first, which destroys the held InMobiNative.
 */
package com.github.mitefen.nativead

import android.app.Activity
import android.text.TextUtils
import android.widget.FrameLayout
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
import com.inmobi.ads.InMobiNative
import com.inmobi.ads.listeners.NativeAdEventListener
import com.inmobi.ads.listeners.VideoEventListener
import com.inmobi.sdk.InMobiSdk
import io.michaelrocks.paranoid.OooO0OO
import org.json.JSONException
import org.json.JSONObject

class InMobiNativeAdProvider(
    activity: Activity,
    page: String,
    adid: String,
    adsStatus: AdsStatus,
    loader: AdDispatcher,
    request: AdPageManager
) : NativeAdBase(activity, page, adid, adsStatus, loader, request) {

    /**
     * Current ad; it is set just before load() so that onAdFullScreenDismissed can tell it apart
     * from older instances.
     */
    private var inMobiNative: InMobiNative? = null
    var listener: NativeAdEventListener? = null

    /**
     * Destroys the held ad, if any, after the base bookkeeping; the field is not cleared.
     */
    override fun markShown() {
        super.markShown()
        if (inMobiNative != null) {
            inMobiNative?.destroy()
        }
    }

    fun loadAdOnUiThread() {
        StatManager.getInstance()!!.postRunOnUiThread {
            loadInMobiAd()
        }
    }

    /**
     * When the SDK is not yet initialised, loading waits for the init callback, which ignores its
     * result and loads either way; adConfig must be non-null here or the !! throws.
     */
    fun initSdkAndLoad() {
        if (InMobiSdk.isSDKInitialized()) {
            //继续加载例
            loadAdOnUiThread()
        } else {
            // A JSONException stops the remaining puts, but init still runs with whatever was
            // added.
            val consentObject = JSONObject()
            try {
                consentObject.put(OooO0OO.OooO00o(-47556948076460L), false)
                consentObject.put(OooO0OO.OooO00o(-47655732324268L), OooO0OO.OooO00o(-47677207160748L))
                consentObject.put(OooO0OO.OooO00o(-47685797095340L), OooO0OO.OooO00o(-47741631670188L))
            } catch (exception: JSONException) {
                exception.printStackTrace()
            }
            InMobiSdk.init(
                activity.applicationContext,
                AdConfigManager.getInstance().adConfig!!.baseUrl,
                consentObject
            ) {
                loadAdOnUiThread()
            }
        }
    }

    private fun loadInMobiAd() {
        if (TextUtils.isEmpty(adId)) {
            LogUtil.logError(OooO0OO.OooO00o(-47926315263916L))
            loader.handleRequest(request)
            return
        }
        // A non-numeric id or "0" leaves placementId at 0, e.g. "1234" gives 1234 while "abc"
        // gives 0, and a 0 sends the request on to the next source.
        var placementId: Long = 0
        try {
            placementId = adId.toLong()
        } catch (e: Exception) {
        }
        if (placementId == 0L) {
            try {
                loader.handleRequest(request)
            } catch (e: Exception) {
                e.printStackTrace()
            }
            return
        }
        listener = object : NativeAdEventListener() {
            override fun onAdLoadSucceeded(ad: InMobiNative, info: AdMetaInfo) {
                super.onAdLoadSucceeded(ad, info)
                // The primary view is wrapped in a fresh FrameLayout, and that FrameLayout is what
                // the page listener receives.
                val nativeAdView = FrameLayout(activity)
                nativeAdView.addView(ad.getPrimaryViewOfWidth(activity, nativeAdView, 0, FrameLayout.LayoutParams.MATCH_PARENT))
                request.listener?.onAdViewed(this@InMobiNativeAdProvider, nativeAdView, adsStatus, page, adId)
            }

            override fun onAdLoadFailed(ad: InMobiNative, status: InMobiAdRequestStatus) {
                super.onAdLoadFailed(ad, status)
                markShown()
                try {
                    loader.handleRequest(request)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            override fun onAdFullScreenDismissed(ad: InMobiNative?) {
                super.onAdFullScreenDismissed(ad)
                StatManager.getInstance()!!.postRunOnUiThread {
                    // Runs on the UI thread and acts only for the ad this provider currently
                    // holds, so dismissals from older instances are ignored.
                    if (inMobiNative == ad) {
                        markShown()
                        try {
                            loader.handleRequest(request)
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                }
            }

            override fun onAdClicked(ad: InMobiNative) {
                super.onAdClicked(ad)
                // The click is logged with the bare platform name, without a network suffix.
                LogUtil.logError(OooO0OO.OooO00o(-48103409921836L))
                val adConfig = AdConfigManager.getInstance().adConfig
                if (adConfig != null) {
                    adConfig.saveLog(
                        OooO0OO.OooO00o(-48090525019948L),
                        OooO0OO.OooO00o(-48107704889132L),
                        page,
                        OooO0OO.OooO00o(-48129179725612L),
                        PlatformName.getName(adsStatus.name),
                        OooO0OO.OooO00o(-48172129398572L),
                        PlatformType.getName(adsStatus.type),
                        OooO0OO.OooO00o(-48206489136940L),
                        OooO0OO.OooO00o(-48258028744492L)
                    )
                    StatisticsReporter.saveEventBasic(
                        activity,
                        page,
                        OooO0OO.OooO00o(-48287993516460L),
                        PlatformName.getName(adsStatus.name),
                        PlatformType.getName(adsStatus.type),
                        adId
                    )
                }
                request.listener?.onAdClicked(adsStatus, page, adId)
            }
        }
        val nativeAd = InMobiNative(
            activity,
            placementId,
            listener!!
        )
        // An empty video listener is attached, so video events are not acted on.
        nativeAd.setVideoEventListener(object : VideoEventListener() {})
        inMobiNative = nativeAd
        nativeAd.load()
    }
}
