/*
 * Loads a MobileFuse banner for one ad slot and reports it to the request's callback, or hands the
 * request back to loader.loadads when it cannot. load runs on the UI thread, checks the ad id and
 * debug mode, sets privacy preferences, and starts the SDK once through the shared
 * StatManager.isMobileFuseInit flag before calling loadAds. loadAds builds the auto-refreshing
 * banner and routes its listener events, with isFirstShow deciding whether a failure still falls
 * back.
 */
package com.common.statistics.platform.banner

import android.app.Activity
import android.text.TextUtils
import com.common.statistics.Xdgat
import com.common.statistics.api.StatManager
import com.common.statistics.platform.base.BaseBannerUtils
import com.common.statistics.repository.beans.AdsStatus
import com.common.statistics.utils.AdsRequest
import com.common.statistics.utils.L
import com.mobilefuse.sdk.AdError
import com.mobilefuse.sdk.MobileFuse
import com.mobilefuse.sdk.MobileFuseBannerAd
import com.mobilefuse.sdk.MobileFuseSettings
import com.mobilefuse.sdk.SdkInitListener
import com.mobilefuse.sdk.privacy.MobileFusePrivacyPreferences
import io.michaelrocks.paranoid.OooO0O0_2

class BannerMobileFuse(
    activity: Activity,
    page: String,
    adid: String,
    adsStatus: AdsStatus,
    loader: Xdgat,
    request: AdsRequest
) : BaseBannerUtils(
    activity,
    page, adid, adsStatus, loader, request
) {
    /**
     * Kept so onDestroy can release it, and passed as the view to onAdLoadWithAdid.
     */
    var banner: MobileFuseBannerAd? = null
    /**
     * Set on the first onAdLoaded and never reset, so any no-fill or error after that is ignored
     * instead of handing the request back.
     */
    var isFirstShow = false

    override fun load() {
        StatManager.getInstance().postRunOnUiThread(Runnable {
            // An empty id cannot be requested, so the slot is skipped and the request goes back to
            // the loader.
            if (TextUtils.isEmpty(adid)) {
                L.log(OooO0O0_2.OooO00o(-60641921048597L))
                loader.loadads(request)
                return@Runnable
            }
            // Without the statistics API nothing is loaded, and the request is not handed back
            // either.
            if (StatManager.getInstance().statisticsApi == null) return@Runnable
            if (StatManager.getInstance().statisticsApi!!.isAdDebug) {
                MobileFuseSettings.setTestMode(true)
                // 测试模式下广告位需要带测试前缀
                if (!adid!!.contains(OooO0O0_2.OooO00o(-61415015161877L))) {
                    adid = OooO0O0_2.OooO00o(-61372065488917L) + adid
                }
            }
            MobileFuse.setPrivacyPreferences(
                MobileFusePrivacyPreferences.Builder().setSubjectToCoppa(false)
                    .setUsPrivacyConsentString(OooO0O0_2.OooO00o(-61397835292693L)).build()
            )
            // The flag is shared with FullMobileFuse, so after one successful init every later
            // load of either format goes straight to loadAds.
            if (!StatManager.isMobileFuseInit) {
                MobileFuse.init(
                    loader.context,
                    StatManager.getInstance().statisticsApi?.mobileFuseAppKey,
                    object : SdkInitListener {
                        override fun onInitSuccess() {
                            StatManager.isMobileFuseInit = true
                            loadAds()
                        }

                        override fun onInitError() {
                            loader.loadads(request)
                        }
                    })
            } else {
                loadAds()
            }
        })
    }

    /**
     * An exception while building the banner, or a no-fill or an error before the first banner is
     * shown, hands the same request back to loader.loadads.
     */
    private fun loadAds() {
        try {
            // isBanner picks the 320x50 size; otherwise 300x250 is requested.
            banner = MobileFuseBannerAd(
                loader.context, adid,
                if (isBanner) MobileFuseBannerAd.AdSize.BANNER_320x50 else MobileFuseBannerAd.AdSize.BANNER_300x250
            )
            banner!!.listener = object : MobileFuseBannerAd.Listener {
                override fun onAdLoaded() {
                    if (isDestroy) return
                    if (!isFirstShow) {
                        isFirstShow = true
                    }
                    // Called on every onAdLoaded, not only the first, with the banner itself as
                    // the view.
                    request.adsCallback?.onAdLoadWithAdid(this@BannerMobileFuse, banner, adsStatus, senseName, adid)
                }

                override fun onAdNotFilled() {
                    // Once a banner has loaded, a no-fill leaves the current banner in place
                    // rather than re-requesting.
                    if (isFirstShow) return
                    try {
                        loader.loadads(request)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }

                override fun onAdRendered() {
                }

                override fun onAdClicked() {
                }

                override fun onAdExpired() {
                }

                override fun onAdError(adError: AdError?) {
                    if (isFirstShow) return
                    try {
                        loader.loadads(request)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }

                override fun onAdExpanded() {
                }

                override fun onAdCollapsed() {
                }
            } // 设置Listener，监听Banner广告的事件
            banner!!.setAutorefreshEnabled(true) // 设置Banner广告自动刷新
            banner!!.setAutorefreshInterval(60) // 设置时间间隔
            banner!!.loadAd() // 加载广告
        } catch (e: Exception) {
            // Any failure while building or starting the banner falls back, and the nested try
            // keeps a second failure inside loader.loadads from escaping.
            e.printStackTrace()
            try {
                loader.loadads(request)
            } catch (ex: Exception) {
                ex.printStackTrace()
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // The SDK banner is destroyed and the reference cleared so it cannot be reused after
        // destruction.
        if (banner != null) banner!!.destroy()
        banner = null
    }
}
