/*
 * Loads an AdMob interstitial for the given ad unit ID and reports it through the page request's
 * listener once it is ready to show. loadOnUiThread posts the load; the load arms the base class
 * timeout, and the load callback either stores the ad and reports it viewed, or hands the request
 * back to the loader on failure. A full-screen callback attached to each loaded ad records clicks
 * and impressions to the config log and statistics reporter and tells the listener when the ad is
 * clicked, shown or closed. No cache is kept: markShown, clicks, dismissals and failed shows all
 * drop the stored ad, so show cannot use it again.
 */
package com.github.mitefen.full

import android.app.Activity
import android.text.TextUtils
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
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.OnPaidEventListener
import com.google.android.gms.ads.initialization.InitializationStatus
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import io.michaelrocks.paranoid.OooO0OO

class AdMobInterstitialAdapter(activity: Activity, page: String, adid: String, adsStatus: AdsStatus,
                               loader: AdDispatcher, request: AdPageManager
) :
    BaseAdController(activity, page, adid, adsStatus, loader, request) {
    /**
     * Null until a load succeeds while the adapter is still wanted; show does nothing while it is
     * null.
     */
    var interstitialAd: InterstitialAd? = null
    override fun markShown() {
        super.markShown()
        cancelTimeout()
        // Always dropped here, since this adapter keeps no cache of loaded ads.
        interstitialAd = null
    }

    fun loadOnUiThread() {
        StatManager.getInstance().postRunOnUiThread { loadAd(this@AdMobInterstitialAdapter) }
    }

    override fun show() {
        // Show the ad if it's ready.
        if (interstitialAd != null) {
            // Shown over the adapter's current activity; with no loaded ad the call is a silent
            // no-op.
            interstitialAd!!.show(activity)
        }
    }

    companion object {
        private fun loadAd(ad: AdMobInterstitialAdapter) {
            // A blank ad unit ID is handed straight to the loader and no timeout is armed.
            if (TextUtils.isEmpty(ad.adId)) {
                LogUtil.logError(OooO0OO.OooO00o(-17341853149100L))
                ad.loader.handleRequest(ad.request)
                return
            }
            try {
                // Initialization runs on every load with an empty completion callback, so the load
                // below does not wait for it; failures are only printed.
                MobileAds.initialize(ad.activity) { initializationStatus: InitializationStatus -> }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            LogUtil.logError(OooO0OO.OooO00o(-17444932364204L) + ad.adId)

            // Armed before loading so that a load which never calls back still passes the request
            // on.
            ad.startTimeout()
            val context = ad.activity
            val adRequest: AdRequest = AdRequest.Builder().build()
            InterstitialAd.load(context, ad.adId, adRequest,
                object : InterstitialAdLoadCallback() {
                    override fun onAdLoaded(interstitialAd: InterstitialAd) {
                        // The mInterstitialAd reference will be null until
                        // an ad is loaded.
                        super.onAdLoaded(interstitialAd)

                        // Attached before the stale-request check, so it is also set on an ad that
                        // is then discarded.
                        interstitialAd.fullScreenContentCallback = object : FullScreenContentCallback() {
                            override fun onAdClicked() {
                                // Called when a click is recorded for an ad.
                                super.onAdClicked()
                                LogUtil.logError(OooO0OO.OooO00o(-4152008583084L))
                                // Each click is counted in FrequencyController and, when a config
                                // exists, written to its log and to the statistics reporter with
                                // the page, platform name, platform type and ad ID.
                                FrequencyController.recordClick()
                                val config = AdConfigManager.getInstance().adConfig
                                if (config != null) {
                                    config.saveLog(
                                        OooO0OO.OooO00o(-4216433092524L), OooO0OO.OooO00o(-4233612961708L), ad.page, OooO0OO.OooO00o(-4255087798188L), PlatformName.getName(ad.adsStatus.name), OooO0OO.OooO00o(
                                            -4298037471148L
                                        ), PlatformType.getName(ad.adsStatus.type), OooO0OO.OooO00o(-4332397209516L), OooO0OO.OooO00o(-4383936817068L)
                                    )
                                    StatisticsReporter.saveEventBasic(ad.activity, ad.page, OooO0OO.OooO00o(-4409706620844L), PlatformName.getName(ad.adsStatus.name), PlatformType.getName(ad.adsStatus.type), ad.adId)
                                }
                                // The ad is dropped on click, so a later show call does nothing
                                // even before the ad is dismissed.
                                ad.interstitialAd = null
                                ad.request.listener?.onAdClicked(ad.adsStatus, ad.page, ad.adId)
                            }

                            override fun onAdDismissedFullScreenContent() {
                                // Called when ad is dismissed.
                                super.onAdDismissedFullScreenContent()
                                LogUtil.logError(OooO0OO.OooO00o(-4620160018348L))
                                // Set the ad reference to null so you don't show the ad a second time.
                                ad.interstitialAd = null
                                // Dismissal ends the ad here: the reference is cleared and the
                                // listener receives this adapter through onAdRequest.
                                ad.request.listener?.onAdRequest(ad, ad.adsStatus, ad.page, ad.adId)
                            }

                            // A failed show drops the ad and ends like a dismissal.
                            override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                                // Called when ad fails to show.
                                super.onAdFailedToShowFullScreenContent(adError)
                                // Set the ad reference to null so you don't show the ad a second time.
                                ad.interstitialAd = null
                                ad.request.listener?.onAdRequest(ad, ad.adsStatus, ad.page, ad.adId)
                            }

                            override fun onAdImpression() {
                                // Called when an impression is recorded for an ad.
                                super.onAdImpression()
                                LogUtil.logError(OooO0OO.OooO00o(-4804843612076L))
                                // Each impression bumps the channel B count and is logged the same
                                // way as a click; only then is the listener told through onAdShow
                                // and the page request records the show.
                                FrequencyController.incrementChannelBCount()
                                val config = AdConfigManager.getInstance().adConfig
                                if (config != null) {
                                    config.saveLog(
                                        OooO0OO.OooO00o(-4877858056108L), OooO0OO.OooO00o(-4895037925292L), ad.page, OooO0OO.OooO00o(-4916512761772L), PlatformName.getName(ad.adsStatus.name), OooO0OO.OooO00o(
                                            -4959462434732L
                                        ), PlatformType.getName(ad.adsStatus.type), OooO0OO.OooO00o(-4993822173100L), OooO0OO.OooO00o(-5045361780652L)
                                    )
                                    StatisticsReporter.saveEventBasic(ad.activity, ad.page, OooO0OO.OooO00o(-5079721519020L), PlatformName.getName(ad.adsStatus.name), PlatformType.getName(ad.adsStatus.type), ad.adId)
                                }
                                ad.request.listener?.onAdShow(ad.adsStatus, ad.page, ad.adId)
                                ad.request.recordShow()
                            }

                            override fun onAdShowedFullScreenContent() {
                                // Called when ad is shown.
                                super.onAdShowedFullScreenContent()
                                // Only logged; counting and reporting happen in onAdImpression.
                                LogUtil.logError(OooO0OO.OooO00o(-4452656293804L))
                            }
                        }
                        // A load that finishes after the activity is destroyed, after the adapter
                        // was settled, or after the timeout already passed the request on is
                        // discarded: markShown cancels the timeout and the ad is never stored.
                        if (ad.activity.isDestroyed || ad.isShown || ad.inProgress) {
                            ad.markShown()
                            LogUtil.logError(OooO0OO.OooO00o(-6376801642412L))
                            return
                        }
                        ad.interstitialAd = interstitialAd
                        if (ad.interstitialAd != null) {
                            // Each paid event's AdValue is forwarded to the listener's onDebugLog.
                            ad.interstitialAd?.onPaidEventListener =
                                OnPaidEventListener { adValue ->
                                    ad.request.listener?.onDebugLog(adValue)
                                }
                        }

                        // requested = true makes performLoad do nothing should the timeout still
                        // fire; cancelTimeout then removes it and the listener gets this adapter
                        // as ready.
                        ad.requested = true
                        ad.cancelTimeout()
                        LogUtil.logError(OooO0OO.OooO00o(-6436931184556L))
                        ad.request.listener?.onAdViewed(ad, null, ad.adsStatus, ad.page, ad.adId)
                    }

                    override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                        // Handle the error.
                        super.onAdFailedToLoad(loadAdError)
                        LogUtil.logError(OooO0OO.OooO00o(-6561485236140L) + loadAdError.message)
                        ad.interstitialAd = null
                        // markShown cancels the timeout before the inProgress check, so a failure
                        // either passes the request on here or, if the timeout already did so,
                        // does nothing more.
                        ad.markShown()
                        if (ad.inProgress) return
                        try {
                            // Any exception from the loader is printed and swallowed so it does
                            // not escape the SDK callback.
                            ad.loader.handleRequest(ad.request)
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                })
        }
    }
}
