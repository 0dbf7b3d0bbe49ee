/*
 * Loads a MobileFuse banner for one page slot and hands the request back to the dispatcher when it
 * cannot be filled. startLoad posts initAndLoad to the UI thread, which checks the ad id and
 * config, sets test mode and privacy preferences, then creates the banner directly or after
 * MobileFuse.init succeeds. createBannerAd starts an autorefreshing banner whose listener wraps
 * each loaded banner in a freshly inflated container, passes it to the request's listener and
 * records the show. The filled flag and the inherited isShown value are the shared state that
 * decides whether later callbacks report, fall back or do nothing.
 */
package com.github.mitefen.banner

import android.app.Activity
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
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
import com.mobilefuse.sdk.AdError
import com.mobilefuse.sdk.MobileFuse
import com.mobilefuse.sdk.MobileFuseBannerAd
import com.mobilefuse.sdk.MobileFuseSettings
import com.mobilefuse.sdk.SdkInitListener
import com.mobilefuse.sdk.privacy.MobileFusePrivacyPreferences
import io.michaelrocks.paranoid.OooO0OO

class MobileFuseBannerHolder(
    activity: Activity,
    page: String,
    adId: String,
    adsStatus: AdsStatus,
    loader: AdDispatcher,
    request: AdPageManager
) : BaseBannerAd(activity, page, adId, adsStatus, loader, request) {

    /**
     * Holds the SDK banner from createBannerAd until markShown destroys it; the same instance is
     * moved into a new container on each load.
     */
    private var bannerAd: MobileFuseBannerAd? = null
    /**
     * Set on the first onAdLoaded and never cleared, so once any banner has filled, onAdNotFilled
     * no longer hands the request back.
     */
    private var filled = false

    @Override
    override fun markShown() {
        super.markShown()
        // This releases the SDK banner. After this, isShown makes any later onAdLoaded return
        // before reporting.
        bannerAd?.destroy()
        bannerAd = null
    }

    /**
     * Posts to the UI thread because SDK init and creating the banner view happen below; this call
     * returns before any loading starts.
     */
    fun startLoad() {
        StatManager.getInstance().postRunOnUiThread { initAndLoad() }
    }

    private fun initAndLoad() {
        // An empty id cannot be loaded, so the request goes straight back to the dispatcher for
        // the next source.
        if (TextUtils.isEmpty(adId)) {
            LogUtil.logError(OooO0OO.OooO00o(-142299631658924L))
            loader.handleRequest(request)
            return
        }

        // Unlike the empty-id case, this returns without handing the request back to the
        // dispatcher.
        if (AdConfigManager.instance.adConfig == null) {
            return
        }

        // In debug mode the SDK runs in test mode and adId gets a prefix; the contains check keeps
        // a second call from adding the prefix twice.
        if (AdConfigManager.instance.adConfig!!.isAdDebug) {
            MobileFuseSettings.setTestMode(true)
            if (!adId.contains(OooO0OO.OooO00o(-142432775645100L))) {
                adId = OooO0OO.OooO00o(-142458545448876L) + adId
            }
        }

        // Privacy preferences are set on every call, before either init or banner creation.
        MobileFuse.setPrivacyPreferences(
            MobileFusePrivacyPreferences.Builder()
                .setSubjectToCoppa(false)
                .setUsPrivacyConsentString(OooO0OO.OooO00o(-142484315252652L))
                .build()
        )

        // When the config manager reports initialization, the banner is created at once; otherwise
        // the init listener creates it on success and hands the request back on error, printing
        // any exception from handleRequest.
        if (AdConfigManager.isInitialized()) {
            createBannerAd()
        } else {
            MobileFuse.init(
                activity,
                AdConfigManager.instance.adConfig?.mobileFuseAppKey,
                object : SdkInitListener {
                    override fun onInitSuccess() {
                        createBannerAd()
                    }

                    override fun onInitError() {
                        LogUtil.logError("MobileFuse init error")
                        try {
                            loader.handleRequest(request)
                        } catch (e: java.lang.Exception) {
                            e.printStackTrace()
                        }
                    }
                }
            )
        }
    }


    /**
     * Public, and also reached from the init success callback. Any exception while building,
     * configuring or starting the banner hands the request back; a failure inside handleRequest
     * itself is only printed.
     */
    fun createBannerAd() {
        try {
            bannerAd = MobileFuseBannerAd(
                activity, adId, if (isBanner) MobileFuseBannerAd.AdSize.BANNER_320x50 else MobileFuseBannerAd.AdSize.BANNER_300x250
            )
            bannerAd?.setListener(object : MobileFuseBannerAd.Listener {
                // Autorefresh is enabled below, so this callback can run more than once. Each run
                // inflates a new container, and the report is skipped once isShown is true.
                override fun onAdLoaded() {
                    LogUtil.logError("MobileFuse ad loaded")
                    filled = true
                    val container = if (isBanner) LayoutInflater.from(activity).inflate(R.layout.layout_mrec_mobile_fuse, null) else LayoutInflater.from(activity).inflate(R.layout.layout_banner_mobile_fuse, null)
                    // The removeView call detaches the banner from the container of a previous
                    // load, because a View can be added to only one parent at a time.
                    val adContainer: FrameLayout? = container?.findViewById(R.id.ad_container)
                    (bannerAd?.parent as? ViewGroup)?.removeView(bannerAd)
                    adContainer?.addView(bannerAd)

                    // With no config this whole block is skipped, so the load is neither shown nor
                    // reported. The tag image is made visible and wired only when the config
                    // yields a click listener; otherwise it is set invisible and keeps its space.
                    AdConfigManager.instance.adConfig?.let { config ->
                        if (config.createClickListener(activity) != null) {
                            val tagView = container?.findViewById<ImageView>(R.id.tag_img)
                            tagView?.visibility = View.VISIBLE
                            container?.findViewById<ImageView>(R.id.tag_img)?.setOnClickListener(config.createClickListener(activity))
                        } else {
                            val tagView = container?.findViewById<ImageView>(R.id.tag_img)
                            tagView?.visibility = View.INVISIBLE
                        }
                        if (isShown || activity.isDestroyed) {
                            LogUtil.logError("${activity.javaClass} MobileFuse showAd(destroyed=${activity.isDestroyed}, shown=${isShown})")
                            return
                        }
                        LogUtil.logError("MobileFuse showAd is done")
                        // The listener receives the container, not the banner itself; the view
                        // log, the statistics event, onAdShow and recordShow then follow in that
                        // order.
                        request.listener?.onAdViewed(this@MobileFuseBannerHolder, container, adsStatus, page, adId)
                        AdConfigManager.instance.adConfig?.let { config ->
                            config.saveLog("日志", "衡量", page, "平台", PlatformName.getName(adsStatus.name), "广告类型", PlatformType.getName(adsStatus.type), "有效量", "+")
                            StatisticsReporter.saveEventBasic(activity, page, "有效量", PlatformName.getName(adsStatus.name), PlatformType.getName(adsStatus.type), adId)
                        }

                        request.listener?.onAdShow(adsStatus, page, adId)
                        request.recordShow()

                        LogUtil.logError("MobileFuse showAd done")

                    }
                }

                // No fill hands the request back, as setup exceptions and init errors do; a failed
                // autorefresh keeps the banner already loaded.
                override fun onAdNotFilled() {
                    LogUtil.logError("MobileFuse ad not filled")
                    if (filled || isShown) return
                    try {
                        loader.handleRequest(request)
                    } catch (e: java.lang.Exception) {
                        e.printStackTrace()
                    }
                }

                override fun onAdRendered() {
                }

                // Clicks are logged under the fixed page name "App" rather than this holder's
                // page, while the listener still receives the holder's page.
                override fun onAdClicked() {
                    LogUtil.logError("MobileFuse ad clicked")
                    AdConfigManager.instance.adConfig?.let { config ->
                        config.saveLog("日志", "请求", "App", "平台", PlatformName.getName(adsStatus.name), "广告类型", PlatformType.getName(adsStatus.type), "点击量", "+")
                        StatisticsReporter.saveEventBasic(activity, "App", "点击量", PlatformName.getName(adsStatus.name), PlatformType.getName(adsStatus.type), adId)
                    }

                    request.listener?.onAdClicked(adsStatus, page, adId)
                }

                override fun onAdExpired() {
                }

                override fun onAdError(adError: AdError?) {
                }

                override fun onAdExpanded() {
                }

                override fun onAdCollapsed() {
                }
            })
            // The listener is attached before loadAd starts the first request, so no early
            // callback is missed; the refresh interval is set to 60.
            bannerAd?.setAutorefreshEnabled(true)
            bannerAd?.setAutorefreshInterval(60)
            bannerAd?.loadAd()
        } catch (e: Exception) {
            e.printStackTrace()
            try {
                loader.handleRequest(request)
            } catch (ex: Exception) {
                ex.printStackTrace()
            }
        }
    }

}
