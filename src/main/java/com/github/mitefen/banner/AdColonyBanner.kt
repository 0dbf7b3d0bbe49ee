/*
 * Requests an AdColony banner or medium-rectangle view on the UI thread and routes the SDK's
 * callbacks into the page request. An empty ad id or an unfilled request returns the request to
 * the dispatcher through handleRequest. A filled request stores the view and passes it to the
 * listener's onAdViewed. Opening the ad records a show, and closing it goes through markShown,
 * which destroys and clears the stored view.
 */
package com.github.mitefen.banner

import android.app.Activity
import android.text.TextUtils
import com.adcolony.sdk.AdColony
import com.adcolony.sdk.AdColonyAppOptions
import com.common.statistics.api.StatManager
import com.common.statistics.repository.beans.AdsStatus
import com.github.mitefen.AdDispatcher
import com.github.mitefen.AdPageManager
import com.github.mitefen.config.AdConfigManager
import com.github.mitefen.utils.LogUtil
import io.michaelrocks.paranoid.OooO0OO

class AdColonyBanner(activity: Activity, page: String, adid: String, adsStatus: AdsStatus, loader: AdDispatcher, request: AdPageManager) :
    BaseBannerAd(activity, page, adid, adsStatus, loader, request) {
    private var adView: com.adcolony.sdk.AdColonyAdView? = null

    fun load() {
        // loadAd is posted to the UI thread so that the SDK setup and view request both run there.
        StatManager.getInstance().postRunOnUiThread { loadAd() }
    }

    private fun loadAd() {
        if (TextUtils.isEmpty(adId)) {
            LogUtil.logError(OooO0OO.OooO00o(-130058974865324L))
            // With no id there is nothing to request, so the dispatcher gets the request back to
            // move on.
            loader!!.handleRequest(request!!)
            return
        }

        // Configuration errors are only printed; the view request below still runs.
        try {
            val options = AdColonyAppOptions()
            options.setPrivacyFrameworkRequired(OooO0OO.OooO00o(-130183528916908L), true)
            AdColony.setAppOptions(options)
            AdColony.configure(
                AdConfigManager.getInstance().getAdConfig()?.getApplication(),
                AdConfigManager.getInstance().getAdConfig().let {
                    // Falls back to a fixed string when the config or its AdColony app id is null.
                    if (it == null) OooO0OO.OooO00o(-130209298720684L) else it.getAdcolonyAppId() ?: OooO0OO.OooO00o(-130213593687980L)
                }
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }

        var listener: com.adcolony.sdk.AdColonyAdViewListener? = object : com.adcolony.sdk.AdColonyAdViewListener() {
            override fun onRequestFilled(adcolonyAdView: com.adcolony.sdk.AdColonyAdView) {
                // Kept so that markShown can destroy it later.
                adView = adcolonyAdView
                request!!.listener?.onAdViewed(this@AdColonyBanner, adcolonyAdView, adsStatus, page, adId)
            }

            override fun onRequestNotFilled(adcolonyZone: com.adcolony.sdk.AdColonyZone) {
                loader!!.handleRequest(request!!)
            }

            override fun onOpened(ad: com.adcolony.sdk.AdColonyAdView) {
                request!!.recordShow()
                request!!.listener?.onAdShow(adsStatus, page, adId)
            }

            override fun onClosed(ad: com.adcolony.sdk.AdColonyAdView) {
                markShown()
            }

            override fun onClicked(ad: com.adcolony.sdk.AdColonyAdView) {
                request!!.listener?.onAdClicked(adsStatus, page, adId)
            }
        }

        AdColony.requestAdView(
            adId,
            listener,
            if (isBanner) com.adcolony.sdk.AdColonyAdSize.BANNER else com.adcolony.sdk.AdColonyAdSize.MEDIUM_RECTANGLE
        )
    }

    override fun markShown() {
        super.markShown()
        // Runs after the base markShown, and clearing the field afterwards stops a second call
        // from destroying the view again.
        adView?.destroy()
        adView = null
    }
}
