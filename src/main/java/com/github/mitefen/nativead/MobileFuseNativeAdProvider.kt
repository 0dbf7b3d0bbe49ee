/*
 * loadAdOnUiThread posts initSdkAndLoad to the UI thread. initSdkAndLoad applies debug test mode
 * and privacy settings, then either loads at once or initialises MobileFuse and loads from the
 * success callback, again on the UI thread. loadAd creates a MobileFuseNativeAd whose listener
 * reports clicks and turns no-fill and errors into markShown plus a fallback. No callback here
 * passes an ad view to request.listener.
 */
package com.github.mitefen.nativead

import android.app.Activity
import android.text.TextUtils
import com.common.statistics.api.StatManager
import com.common.statistics.constant.PlatformName
import com.common.statistics.constant.PlatformType
import com.common.statistics.repository.beans.AdsStatus
import com.github.mitefen.AdDispatcher
import com.github.mitefen.AdPageManager
import com.github.mitefen.config.AdConfigManager
import com.github.mitefen.utils.LogUtil
import com.mobilefuse.sdk.AdError
import com.mobilefuse.sdk.MobileFuse
import com.mobilefuse.sdk.MobileFuseNativeAd
import com.mobilefuse.sdk.MobileFuseSettings
import com.mobilefuse.sdk.SdkInitListener
import com.mobilefuse.sdk.privacy.MobileFusePrivacyPreferences
import io.michaelrocks.paranoid.OooO0OO

/**
 * Native ad provider backed by the MobileFuse SDK. Whenever a load cannot go ahead or fails,
 * request is handed back to loader so the next source can be tried.
 */
class MobileFuseNativeAdProvider(
    activity: Activity,
    page: String,
    adid: String,
    adsStatus: AdsStatus,
    loader: AdDispatcher,
    request: AdPageManager
) : NativeAdBase(activity, page, adid, adsStatus, loader, request) {

    /**
     * Held between loadAd and markShown; markShown drops the reference without asking the SDK to
     * release it.
     */
    private var ad: MobileFuseNativeAd? = null

    override fun markShown() {
        super.markShown()
        ad = null
    }

    fun loadAdOnUiThread() {
        StatManager.getInstance()!!.postRunOnUiThread {
            initSdkAndLoad()
        }
    }

    private fun initSdkAndLoad() {
        if (TextUtils.isEmpty(adId)) {
            LogUtil.logError(OooO0OO.OooO00o(-40435892299692L))
            loader.handleRequest(request)
            return
        }
        // A null config ends the attempt here without handing request back to loader.
        val adConfig = AdConfigManager.getInstance().adConfig ?: return
        // In debug mode adId is rewritten in place with a prefix, and the contains check keeps a
        // second call from adding it twice.
        if (adConfig.isAdDebug) {
            MobileFuseSettings.setTestMode(true)
            if (!adId.contains(OooO0OO.OooO00o(-40569036285868L))) {
                adId = OooO0OO.OooO00o(-40594806089644L) + adId
            }
        }
        MobileFuse.setPrivacyPreferences(
            MobileFusePrivacyPreferences.Builder()
                .setSubjectToCoppa(false)
                .setUsPrivacyConsentString(OooO0OO.OooO00o(-40620575893420L))
                .build()
        )
        // The branch depends on AdConfigManager.isInitialized(), not on MobileFuse state; on init,
        // the app key comes from the same config and may be null.
        if (AdConfigManager.isInitialized()) {
            loadAd()
        } else {
            val condition = AdConfigManager.getInstance().adConfig
            MobileFuse.init(activity, condition?.mobileFuseAppKey, object : SdkInitListener {
                override fun onInitSuccess() {
                    StatManager.getInstance()!!.postRunOnUiThread {
                        loadAd()
                    }
                }

                // An init error falls back directly, without markShown and without posting to the
                // UI thread.
                override fun onInitError() {
                    loader.handleRequest(request)
                }
            })
        }
    }

    private fun loadAd() {
        try {
            ad = MobileFuseNativeAd(activity, adId)
            ad!!.setListener(object : MobileFuseNativeAd.Listener {
                override fun onAdLoaded() {
                }

                // No-fill is routed into onAdError with a null error, so both share one fallback
                // path.
                override fun onAdNotFilled() {
                    onAdError(null)
                }

                override fun onAdRendered() {
                }

                // Clicks are written only to the config log and then passed to the page listener.
                override fun onAdClicked() {
                    val adConfig = AdConfigManager.getInstance().adConfig
                    if (adConfig != null) {
                        adConfig.saveLog(
                            OooO0OO.OooO00o(-40692895357228L),
                            OooO0OO.OooO00o(-40710075226412L),
                            page,
                            OooO0OO.OooO00o(-40731550062892L),
                            PlatformName.getName(adsStatus.name),
                            OooO0OO.OooO00o(-40774499735852L),
                            PlatformType.getName(adsStatus.type),
                            OooO0OO.OooO00o(-40808859474220L),
                            OooO0OO.OooO00o(-40860399081772L)
                        )
                    }
                    request.listener?.onAdClicked(adsStatus, page, adId)
                }

                override fun onAdExpired() {
                }

                override fun onAdError(adError: AdError?) {
                    StatManager.getInstance()!!.postRunOnUiThread {
                        LogUtil.logError(OooO0OO.OooO00o(-40886169278540L) + adError)
                        markShown()
                        try {
                            loader.handleRequest(request)
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                }
            })
            ad!!.loadAd()
        } catch (ex: Exception) {
            ex.printStackTrace()
            try {
                loader.handleRequest(request)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }
}
