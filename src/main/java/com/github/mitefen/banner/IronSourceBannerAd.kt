/*
 * Loads one IronSource banner on the UI thread and tears it down once shown. startLoad posts
 * loadAd, which hands the request back to the loader when the ad id is empty. Otherwise it sets
 * the user id, initializes the SDK for the banner unit, creates a layout sized by isBanner and
 * loads it. bannerLayout and impressionListener carry state from loadAd to markShown, which
 * unregisters the listener and destroys the layout.
 */
package com.github.mitefen.banner

import android.app.Activity
import android.text.TextUtils

import com.common.statistics.api.StatManager
import com.common.statistics.repository.beans.AdsStatus
import com.github.mitefen.AdDispatcher
import com.github.mitefen.AdPageManager
import com.github.mitefen.config.AdConfigManager
import com.github.mitefen.utils.LogUtil
import com.ironsource.mediationsdk.ISBannerSize
import com.ironsource.mediationsdk.IronSource
import com.ironsource.mediationsdk.IronSourceBannerLayout
import com.ironsource.mediationsdk.impressionData.ImpressionDataListener
import com.ironsource.mediationsdk.sdk.BannerListener

import io.michaelrocks.paranoid.OooO0OO

/**
 * IronSource banner
 */
public class IronSourceBannerAd(
    activity: Activity,
    page: String,
    adid: String,
    adsStatus: AdsStatus,
    loader: AdDispatcher,
    request: AdPageManager
) : BaseBannerAd(activity, page, adid, adsStatus, loader, request) {
    /**
     * Registered with the SDK in loadAd and removed in markShown; null until a load has run.
     */
    var impressionListener: ImpressionDataListener? = null

    private fun loadAd(owner: IronSourceBannerAd) {
        if (TextUtils.isEmpty(owner.adId)) {
            LogUtil.logError(OooO0OO.OooO00o(-142724833421228L))
            owner.loader.handleRequest(owner.request)
            return
        }

        // The advertiser id read for this activity is used as the SDK user id.
        IronSource.setUserId(IronSource.getAdvertiserId(owner.activity))
        val config = AdConfigManager.getInstance().getAdConfig()
        // Without a config, init is skipped but the banner is still created and loaded.
        if (config != null) {
            IronSource.init(
                owner.activity,
                config.ironSourceAppKey,
                IronSource.AD_UNIT.BANNER
            )
        }
        // isBanner selects the standard banner size, otherwise the rectangle size.
        bannerLayout = IronSource.createBanner(
            owner.activity, if (owner.isBanner) ISBannerSize.BANNER else ISBannerSize.RECTANGLE
        )
        val bannerListener: BannerListener = object : BannerListener {
        }
        if (bannerLayout != null) {
            bannerLayout!!.setBannerListener(bannerListener)
        }
        impressionListener = object : ImpressionDataListener {
        }
        IronSource.addImpressionDataListener(impressionListener!!)
        // adId is passed to loadBanner as the placement.
        IronSource.loadBanner(bannerLayout, owner.adId)
    }

    override fun markShown() {
        super.markShown()
        if (impressionListener != null) {
            try {
                // A failure here is printed and ignored, so destroyBanner below still runs.
                IronSource.removeImpressionDataListener(impressionListener!!)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        IronSource.destroyBanner(bannerLayout)
    }

    /**
     * start load ad
     */
    public fun startLoad() {
        StatManager.getInstance().postRunOnUiThread(Runnable {
            loadAd(this@IronSourceBannerAd)
        })
    }

    /**
     * Created in loadAd and passed to destroyBanner by markShown.
     */
    var bannerLayout: IronSourceBannerLayout? = null
}
