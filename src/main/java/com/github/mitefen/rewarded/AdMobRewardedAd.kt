/*
 * Loads and shows a Google Mobile Ads rewarded ad for one page request, and reports its progress
 * to that request's listener. loadOnUiThread posts the companion's loadAd onto the UI thread.
 * loadAd initializes the SDK, starts the inherited timeout and requests the ad. A successful load
 * stores the ad in rewardedAd, sets loaded, cancels the timeout and passes this object to
 * listener.onAdViewed. show dereferences rewardedAd with !!, so it must only run after that. An
 * empty ad id or a failed load hands the request back to the dispatcher, while an ad arriving
 * after isShown or timedOut is set is dropped.
 */
package com.github.mitefen.rewarded

import android.app.Activity
import android.text.TextUtils
import com.common.statistics.api.StatManager
import com.common.statistics.constant.PlatformName
import com.common.statistics.constant.PlatformType
import com.common.statistics.repository.beans.AdsStatus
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
import com.google.android.gms.ads.initialization.InitializationStatus
import com.google.android.gms.ads.rewarded.RewardItem
import com.google.android.gms.ads.rewarded.RewardedAd
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback
import io.michaelrocks.paranoid.OooO0OO

class AdMobRewardedAd internal constructor(
    activity: Activity,
    page: String,
    adid: String,
    adsStatus: AdsStatus,
    loader: AdDispatcher,
    request: AdPageManager
) : AbstractRewardedAd(activity, page, adid, adsStatus, loader, request) {

    /**
     * Holds the loaded ad from onAdLoaded onward, and both the dismissal and the show-failure
     * callbacks set it back to null. A second show on the same load therefore finds null.
     */
    private var rewardedAd: RewardedAd? = null

    /**
     * Mark ad has show and do cleaning
     */
    override fun markShown() {
        super.markShown()
        // Stops the pending load timeout once this object counts as used; unlike the Pangle
        // holder, it leaves rewardedAd as it is.
        cancelTimeout()
    }

    /**
     * Show ad
     */
    override fun show() {
        // Assigning the callback replaces the one set during loadAd, so from here on only these
        // handlers run. The load-time handler reported shown content through onAdClicked;
        // impressions and dismissal are now reported from here instead.
        rewardedAd!!.fullScreenContentCallback = object : FullScreenContentCallback() {
            /** Called when the ad was dismissed. */
            override fun onAdDismissedFullScreenContent() {
                super.onAdDismissedFullScreenContent()
                LogUtil.logError(OooO0OO.OooO00o(-103284148742060L))
                rewardedAd = null
                // Dismissal is reported through onAdRequest with this object, and rewardedAd is
                // already cleared when the listener sees it.
                request.listener?.onAdRequest(this@AdMobRewardedAd, this@AdMobRewardedAd.adsStatus, page, adId)
            }

            /** Called when fullscreen content failed to show. */
            override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                super.onAdFailedToShowFullScreenContent(adError)
                LogUtil.logError(OooO0OO.OooO00o(-103000680900524L) + adError)
                rewardedAd = null
                // A failed show also counts as used, so a later load result on this object is
                // discarded. The listener only hears about the failure while the activity is not
                // finishing.
                markShown()
                if (activity.isFinishing) return
                request.listener?.onCustomFail(adError.message)
            }

            /** Called when fullscreen content is shown. */
            override fun onAdShowedFullScreenContent() {
                super.onAdShowedFullScreenContent()
                LogUtil.logError(OooO0OO.OooO00o(-103095170181036L))
            }

            /** Called when an impression is recorded for an ad. */
            override fun onAdImpression() {
                super.onAdImpression()
                LogUtil.logError(OooO0OO.OooO00o(-103486012204972L))
                // The log and the basic statistics event are written only when a config is loaded,
                // but listener.onAdShow is called either way.
                AdConfigManager.getInstance().adConfig?.let {
                    it.saveLog(
                        OooO0OO.OooO00o(-103576206518188L), OooO0OO.OooO00o(-103593386387372L), page,
                        OooO0OO.OooO00o(-103614861223852L), PlatformName.getName(adsStatus.name),
                        OooO0OO.OooO00o(-103657810896812L), PlatformType.getName(adsStatus.type),
                        OooO0OO.OooO00o(-103692170635180L), OooO0OO.OooO00o(-103743710242732L)
                    )

                    StatisticsReporter.saveEventBasic(
                        activity, page, OooO0OO.OooO00o(-103778069981100L),
                        PlatformName.getName(adsStatus.name), PlatformType.getName(adsStatus.type), adId
                    )
                }
                request.listener?.onAdShow(adsStatus, page, adId)
            }
        }

        rewardedAd!!.show(activity) { rewardItem: RewardItem ->
            LogUtil.logError(OooO0OO.OooO00o(-106350755391404L))
            // Handle the reward.
            rewardItem.amount
            rewardItem.type

            // When the reward is granted, the listener's onAdLoaded is called and the request
            // records a show.
            request.listener?.onAdLoaded(adsStatus, page, adId)
            request.recordShow()
        }
    }

    fun loadOnUiThread() {
        // loadAd lives in the companion and receives this object explicitly, so every field it
        // uses is read through adMob.
        StatManager.getInstance().postRunOnUiThread { loadAd(this) }
    }

    companion object {
        private fun loadAd(adMob: AdMobRewardedAd) {
            // An empty id skips the SDK entirely and lets the dispatcher try the next option.
            if (TextUtils.isEmpty(adMob.adId)) {
                LogUtil.logError(OooO0OO.OooO00o(-106153186895788L))
                adMob.loader.handleRequest(adMob.request)
                return
            }
            // Initialize the Google Mobile Ads SDK.
            try {
                // Initialization errors are only printed, the completion listener ignores the
                // status, and loading goes ahead regardless.
                MobileAds.initialize(adMob.activity) { initializationStatus: InitializationStatus -> }
            } catch (e: Exception) {
                e.printStackTrace()
            }

            val fullScreenContentCallback: FullScreenContentCallback = object : FullScreenContentCallback() {
                /** Called when the ad was dismissed. */
                override fun onAdDismissedFullScreenContent() {
                    LogUtil.logError(OooO0OO.OooO00o(-106793137022892L))
                    // This handler stays active only until show replaces it.
                    adMob.rewardedAd = null
                }

                /** Called when fullscreen content is shown. */
                override fun onAdShowedFullScreenContent() {
                    LogUtil.logError(OooO0OO.OooO00o(-106509669181356L))

                    AdConfigManager.getInstance().adConfig?.let {
                        it.saveLog(
                            OooO0OO.OooO00o(-106591273559980L), OooO0OO.OooO00o(-106608453429164L), adMob.page,
                            OooO0OO.OooO00o(-106629928265644L), PlatformName.getName(adMob.adsStatus.name),
                            OooO0OO.OooO00o(-106672877938604L), PlatformType.getName(adMob.adsStatus.type),
                            OooO0OO.OooO00o(-106707237676972L), OooO0OO.OooO00o(-106758777284524L)
                        )

                        StatisticsReporter.saveEventBasic(
                            adMob.activity, adMob.page, OooO0OO.OooO00o(-106784547088300L),
                            PlatformName.getName(adMob.adsStatus.name), PlatformType.getName(adMob.adsStatus.type), adMob.adId
                        )
                    }
                    adMob.request.listener?.onAdClicked(adMob.adsStatus, adMob.page, adMob.adId)
                }
            }

            val rewardedAdLoadCallback: RewardedAdLoadCallback = object : RewardedAdLoadCallback() {
                override fun onAdLoaded(rewardedAd: RewardedAd) {
                    LogUtil.logError(OooO0OO.OooO00o(-94097213695916L))
                    // An ad arriving after the activity is destroyed, after this object was marked
                    // used, or after the timeout is never stored. markShown only cancels the
                    // timer.
                    if (adMob.activity.isDestroyed || adMob.isShown || adMob.timedOut) {
                        adMob.markShown()
                        LogUtil.logError(OooO0OO.OooO00o(-94187408009132L))
                    } else {
                        adMob.rewardedAd = rewardedAd

                        // 收益回调
                        adMob.rewardedAd?.setOnPaidEventListener {
                            adMob.request.listener?.onDebugLog(it)
                        }

                        // Installs the load-time callback set up above until show swaps in its
                        // own.
                        adMob.rewardedAd!!.fullScreenContentCallback = fullScreenContentCallback
                        adMob.loaded = true

                        adMob.cancelTimeout()
                        adMob.request.listener?.onAdViewed(adMob, null, adMob.adsStatus, adMob.page, adMob.adId)
                    }
                }

                override fun onAdFailedToLoad(adError: LoadAdError) {
                    // Handle the error.
                    super.onAdFailedToLoad(adError)
                    LogUtil.logError(OooO0OO.OooO00o(-94316257028012L) + adError)

                    // Marking the object used first means a late success on this same object would
                    // be discarded.
                    adMob.markShown()

                    // When timedOut is set, no other source is tried.
                    if (adMob.timedOut) {
                        return
                    }

                    try {
                        adMob.loader.handleRequest(adMob.request)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }

            // The timeout starts just before the load request; the paths that cancel it are
            // onAdLoaded and markShown.
            adMob.startTimeout()
            RewardedAd.load(
                adMob.activity, adMob.adId, AdRequest.Builder().build(),
                rewardedAdLoadCallback
            )
        }
    }
}
