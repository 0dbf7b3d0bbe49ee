/*
 * Wraps an IronSource interstitial in the shared ad-controller lifecycle. loadAd, usually posted
 * to the UI thread by postLoadOnUiThread, sets the user id, initializes the SDK when config exists
 * and installs a load listener and an impression listener. It then either reports an already-ready
 * ad, starts a timed load, or hands the request back to the loader when the placement is capped. A
 * ready ad is reported through request.listener.onAdViewed, and show() later plays it only if the
 * SDK still holds one. markShown ends the cycle by cancelling the timeout and unregistering the
 * impression listener that loadAd added.
 */
package com.github.mitefen.full

import android.app.Activity
import android.text.TextUtils
import com.common.statistics.api.StatManager
import com.common.statistics.repository.beans.AdsStatus
import com.github.mitefen.AdDispatcher
import com.github.mitefen.AdPageManager
import com.github.mitefen.config.AdConfigManager
import com.github.mitefen.custom.rewarded.CloseRewardedActivity
import com.github.mitefen.utils.LogUtil
import com.ironsource.mediationsdk.IronSource
import com.ironsource.mediationsdk.impressionData.ImpressionDataListener
import com.ironsource.mediationsdk.logger.IronSourceError
import com.ironsource.mediationsdk.sdk.InterstitialListener
import io.michaelrocks.paranoid.OooO0OO

class IronSourceInterstitial(activity: Activity, page: String, adId: String, adsStatus: AdsStatus, loader: AdDispatcher, request: AdPageManager) : BaseAdController(activity, page, adId, adsStatus, loader, request) {

    private var shown3 = false
    /**
     * Set in loadAd and kept so markShown can unregister the same instance from the SDK.
     */
    var impressionListener: ImpressionDataListener? = null
    /**
     * After the base bookkeeping, stops the pending timeout and detaches the impression listener;
     * an exception from the SDK removal is printed rather than thrown, so marking shown always
     * completes.
     */
    override fun markShown() {
        super.markShown()
        cancelTimeout()
        if (impressionListener != null) {
            try {
                IronSource.removeImpressionDataListener(impressionListener)
            } catch (e: Exception) {
                e.printStackTrace()
            }

        }
    }

    override fun show() {
        // Plays only when the SDK reports a ready interstitial, otherwise the call does nothing;
        // the shared reward flag is reset first.
        if (IronSource.isInterstitialReady()) {
            CloseRewardedActivity.isRewardGiven = false
            shown3 = true
            IronSource.showInterstitial(adId)
        }
    }

    fun postLoadOnUiThread() {
        // loadAd touches the activity and the SDK, so it is queued on the UI thread through
        // StatManager instead of running on the caller's thread.
        StatManager.getInstance().postRunOnUiThread { loadAd(this@IronSourceInterstitial) }
    }

    companion object {
        fun loadAd(ironInt: IronSourceInterstitial) {
            // With no ad id, the SDK is never touched and the request goes straight back to the
            // dispatcher.
            if (TextUtils.isEmpty(ironInt.adId)) {
                LogUtil.logError(OooO0OO.OooO00o(-25412096698284))
                ironInt.loader.handleRequest(ironInt.request)
                return
            }
            IronSource.setUserId(IronSource.getAdvertiserId(ironInt.activity))

            // The SDK is initialized only when an ad config is loaded; with a null config this
            // step is skipped and loading continues regardless.
            AdConfigManager.instance.adConfig?.let {
                IronSource.init(ironInt.activity, it.ironSourceAppKey, IronSource.AD_UNIT.INTERSTITIAL)
            }
            val listener: InterstitialListener = object : InterstitialListener {
                override fun onInterstitialAdReady() {
                    LogUtil.logError(OooO0OO.OooO00o(-27864523024300))
                    if (!ironInt.isShown) {
                        LogUtil.logError(OooO0OO.OooO00o(-28032026748844))
                        // A ready ad that arrives after the activity is destroyed or while another
                        // display is in progress is not reported; the controller is just marked
                        // shown.
                        if (ironInt.activity.isDestroyed || ironInt.isShown || ironInt.inProgress) {
                            ironInt.markShown()
                            LogUtil.logError(OooO0OO.OooO00o(-28126516029356))
                        } else {
                            // The timeout is cancelled before notifying the page listener, so the
                            // success report is not followed by a timeout for the same load.
                            ironInt.requested = true
                            ironInt.cancelTimeout()
                            ironInt.request.listener?.onAdViewed(ironInt, null, ironInt.adsStatus, ironInt.page, ironInt.adId)
                        }
                    }
                }

                override fun onInterstitialAdLoadFailed(ironSourceError: IronSourceError) {
                    // A load failure is only logged; this callback does not hand the request back
                    // to the loader.
                    LogUtil.logError(OooO0OO.OooO00o(-27623005860780) + ironSourceError + OooO0OO.OooO00o(-27704610239404) + ironSourceError.getErrorCode())
                }

                override fun onInterstitialAdShowSucceeded() {}
                override fun onInterstitialAdShowFailed(ironSourceError: IronSourceError) {
                }

                override fun onInterstitialAdOpened() {}
                override fun onInterstitialAdClosed() {}
                override fun onInterstitialAdClicked() {}
            }
            // The listener goes to the static IronSource API rather than to this controller, so
            // each loadAd call installs its own.
            IronSource.setInterstitialListener(listener)
            // The impression listener overrides no callbacks; it is stored so markShown can remove
            // it.
            ironInt.impressionListener = object : ImpressionDataListener {}
            IronSource.addImpressionDataListener(ironInt.impressionListener)
            LogUtil.logError(OooO0OO.OooO00o(-25536650749868) + IronSource.isInterstitialPlacementCapped(ironInt.adId))
            // The cap is read again for the branch; a capped placement marks the controller shown
            // and returns the request to the loader.
            if (!IronSource.isInterstitialPlacementCapped(ironInt.adId)) {
                // The timeout starts before both the ready-now path and the network load, so both
                // are bounded.
                ironInt.startTimeout()
                if (IronSource.isInterstitialReady()) {
                    // An ad already cached by the SDK is reported synchronously through the same
                    // callback the SDK would call.
                    listener.onInterstitialAdReady()
                } else {
                    IronSource.loadInterstitial()
                }
            } else {
                ironInt.markShown()
                try {
                    ironInt.loader.handleRequest(ironInt.request)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }

}
