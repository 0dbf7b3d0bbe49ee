/*
 * Loads one Yahoo inline banner on the UI thread and destroys it once shown. startLoad posts
 * loadAd, which hands the request back to the loader when the ad id is empty. Otherwise it builds
 * a placement config with a single size and creates a view that starts loading at once. adView
 * keeps that view so markShown can destroy it.
 */
package com.github.mitefen.banner

import android.app.Activity
import android.text.TextUtils

import com.common.statistics.api.StatManager
import com.common.statistics.repository.beans.AdsStatus
import com.github.mitefen.AdDispatcher
import com.github.mitefen.AdPageManager
import com.github.mitefen.utils.LogUtil
import com.yahoo.ads.inlineplacement.AdSize
import com.yahoo.ads.inlineplacement.InlineAdView
import com.yahoo.ads.inlineplacement.InlinePlacementConfig

import io.michaelrocks.paranoid.OooO0OO

/**
 * Yahoo banner
 *
 */
public class YahooBannerAd(
    activity: Activity,
    page: String,
    adid: String,
    adsStatus: AdsStatus,
    loader: AdDispatcher,
    request: AdPageManager
) : BaseBannerAd(activity, page, adid, adsStatus, loader, request) {
    /**
     * Null until loadAd runs; the ?. call in markShown then skips destroy.
     */
    private var adView: InlineAdView? = null

    private fun loadAd(owner: YahooBannerAd) {
        if (TextUtils.isEmpty(owner.adId)) {
            LogUtil.logError(OooO0OO.OooO00o(-140865112582060L))
            owner.loader.handleRequest(owner.request)
            return
        }

        // isBanner selects 320x50, otherwise 300x250; the list holds only that one size.
        val adSize = if (owner.isBanner) AdSize(320, 50) else AdSize(300, 250)
        val sizes = ArrayList<AdSize>()
        sizes.add(adSize)
        val listener: InlineAdView.InlineAdListener =
            object : InlineAdView.InlineAdListener {}

        val placementConfig = InlinePlacementConfig(owner.adId, null, sizes)
        // load runs on the new view before it is stored in adView.
        owner.adView = InlineAdView(owner.activity, owner.adId, listener).also { it.load(placementConfig) }
    }

    override fun markShown() {
        super.markShown()
        adView?.destroy()
    }

    /**
     * start load ad
     */
    public fun startLoad() {
        // loadAd builds a view, so it runs on the UI thread.
        StatManager.getInstance().postRunOnUiThread(Runnable {
            loadAd(this@YahooBannerAd)
        })
    }
}
