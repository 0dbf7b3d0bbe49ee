/*
 * Loads a native ad for one ad space, builds its view from a layout template and fills it with the
 * returned assets. It then reports impressions and clicks to the page listener and the statistics
 * layer. loadAdOnUiThread posts the static loadAd onto the UI thread, and everything after that
 * runs inside the SDK listener. The view reaches the page only through
 * request.listener.onAdViewed, and recordShow runs only when the SDK reports an impression. An
 * empty id, a failed load or an exception while starting the load each ends in
 * loader.handleRequest(request).
 */
package com.github.mitefen.nativead

import android.app.Activity
import android.text.TextUtils
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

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
import com.smaato.sdk.core.lifecycle.Lifecycling
import com.smaato.sdk.nativead.NativeAd
import com.smaato.sdk.nativead.NativeAdAssets
import com.smaato.sdk.nativead.NativeAdError
import com.smaato.sdk.nativead.NativeAdRenderer
import com.smaato.sdk.nativead.NativeAdRequest

import io.michaelrocks.paranoid.OooO0OO

public class SmaatoNativeAd(activity: Activity, page: String, adid: String, adsStatus: AdsStatus, loader: AdDispatcher, request: AdPageManager)
    : NativeAdBase(activity, page, adid, adsStatus, loader, request) {




    fun loadAdOnUiThread() {
        StatManager.getInstance().postRunOnUiThread { loadAd(this) }
    }

    /**
     * Only defers to the base class, because this loader keeps no SDK object of its own to
     * release.
     */
    public override fun markShown() {
        super.markShown()
    }

    companion object {
        fun loadAd(ad: SmaatoNativeAd) {

            // An empty id is handed back to the loader at once.
            if (TextUtils.isEmpty(ad.adId)) {
                LogUtil.logError(OooO0OO.`OooO00o`(-38206804273068L))
                ad.loader.handleRequest(ad.request)
                return
            }

            // With URL return turned off for image assets, the icon and images are read later
            // through drawable().
            val nativeAdRequest = NativeAdRequest.builder()
                    .adSpaceId(ad.adId)
                    .shouldReturnUrlsForImageAssets(false)
                    .build()

            // If starting the load throws, the request is handed back to the loader. That hand-off
            // is guarded too, so a second exception is only printed.
            try {
                NativeAd.loadAd(Lifecycling.of(ad.activity), nativeAdRequest, object : NativeAd.Listener {
                    override fun onAdLoaded(nativeAd: NativeAd, nativeAdRenderer: NativeAdRenderer) {

                        LogUtil.logError(`OooO0OO`.`OooO00o`(-52345836611500L))

                        // A load that lands after the activity is destroyed, or after this ad was
                        // already shown, is dropped. The ad is marked shown and no view is built.
                        if (ad.activity.isDestroyed || ad.isShown) {
                            ad.markShown()
                            LogUtil.logError(`OooO0OO`.`OooO00o`(-52431735957420L))
                            return
                        }

                        // A layout id of 0 means one of the built-in templates is picked by index
                        val view = if (ad.request.splashLayoutId == 0) {
                            // For example, selectedIndex 1 inflates native_ad_second. Any index
                            // outside 0..2 yields null, and the return inside the inline also then
                            // leaves onAdLoaded without showing anything.
                            when (ad.request.selectedIndex) {
                                0 -> ad.activity.layoutInflater.inflate(R.layout.native_ad_first, null)
                                1 -> ad.activity.layoutInflater.inflate(R.layout.native_ad_second, null)
                                2 -> ad.activity.layoutInflater.inflate(R.layout.native_ad_third, null)
                                else -> null
                            }
                                .also {
                                    if (it == null) return
                                }

                        } else {
                            // A custom layout is expected to carry the same ids as the templates,
                            // because each asset that is present is written through a
                            // findViewById(...)!! lookup.
                            ad.activity.layoutInflater.inflate(ad.request.splashLayoutId, null);
                        }
                        // The extra action view is made visible only when the config yields a
                        // click listener for this activity. createClickListener is called a second
                        // time to get the listener that gets attached. With no config, the view
                        // keeps the visibility the layout gives it.
                        val config = AdConfigManager.getInstance().getAdConfig()
                        if (config != null) {
                            if (config.createClickListener(ad.activity) == null) {
                                view?.findViewById<View>(R.id.ad_extra_action)?.visibility = View.INVISIBLE
                            } else {
                                view?.findViewById<View>(R.id.ad_extra_action)?.visibility = View.VISIBLE
                                view?.findViewById<View>(R.id.ad_extra_action)?.setOnClickListener(config.createClickListener(ad.activity))
                            }

                        }
                        // The view is non-null here, since a template miss already returned and
                        // inflate yields a view. The whole view is registered for impressions,
                        // while clicks are limited to the call-to-action, main image and icon.
                        nativeAdRenderer.registerForImpression(view!!)
                        nativeAdRenderer.registerForClicks(view.findViewById<View>(R.id.ad_cta),
                                view.findViewById<View>(R.id.ad_image),
                                view.findViewById<View>(R.id.ad_icon)
                        )
                        // Each asset is copied into its view only when the SDK supplies it, so
                        // absent assets leave the layout's defaults in place.
                        val nativeAssets = nativeAdRenderer.assets
                        val sponsored = nativeAssets.sponsored()
                        if (sponsored != null) {
                            view.findViewById<TextView>(R.id.ad_sponsored)!!.text = sponsored
                        }
                        val title = nativeAssets.title()
                        if (title != null) {
                            view.findViewById<TextView>(R.id.ad_title)!!.text = title
                        }
                        val text = nativeAssets.text()
                        if (text != null) {
                            view.findViewById<TextView>(R.id.ad_body)!!.text = text
                        }
                        val cta = nativeAssets.cta()
                        if (cta != null) {
                            view.findViewById<Button>(R.id.ad_cta)!!.text = cta
                        }
                        val icon: NativeAdAssets.Image? = nativeAssets.icon()
                        if (icon != null && nativeAssets.icon() != null) {
                            view.findViewById<ImageView>(R.id.ad_icon)!!.setImageDrawable(icon.drawable())
                        }
                        // Only the first image is shown, and only when the list is non-empty.
                        val images = nativeAssets.images()
                        if (!images.isEmpty()) {
                            view.findViewById<ImageView>(R.id.ad_image)!!.setImageDrawable(images.get(0).drawable())
                        }
                        // If request.listener is null, the filled view is never passed on to the
                        // page.
                        ad.request.listener?.onAdViewed(ad, view, ad.adsStatus, ad.page, ad.adId)



                    }

                    // Does nothing once the activity is destroyed. Otherwise it logs the show
                    // through the config and the statistics reporter, notifies the listener and
                    // calls recordShow, so a show is counted only on an SDK impression.
                    override fun onAdImpressed(nativeAd: NativeAd) {
                        LogUtil.logError(`OooO0OO`.`OooO00o`(-52835462883244L))
                        if (ad.activity.isDestroyed) {
                            LogUtil.logError(ad.activity.javaClass.toString() + `OooO0OO`.`OooO00o`(-52921362229164L));
                            return
                        }
                        var adConfig = AdConfigManager.getInstance().getAdConfig()
                        if (adConfig != null) {
                            adConfig.saveLog(`OooO0OO`.`OooO00o`(-52951427000236L), `OooO0OO`.`OooO00o`(-52968606869420L), ad.page, `OooO0OO`.`OooO00o`(-52990081705900L), PlatformName.getName(ad.adsStatus.name), `OooO0OO`.`OooO00o`(-53033031378860L), PlatformType.getName(ad.adsStatus.type), `OooO0OO`.`OooO00o`(-53067391117228L), `OooO0OO`.`OooO00o`(-53118930724780L))

                            StatisticsReporter.saveEventBasic(ad.activity, ad.page, `OooO0OO`.`OooO00o`(-53153290463148L), PlatformName.getName(ad.adsStatus.name), PlatformType.getName(ad.adsStatus.type), ad.adId)
                        }
                        ad.request.listener?.onAdShow(ad.adsStatus, ad.page, ad.adId)
                        ad.request.recordShow()

                    }

                    // Mirrors the impression path, but without the destroyed-activity check and
                    // without recordShow.
                    override fun onAdClicked(nativeAd: NativeAd) {
                        LogUtil.logError(`OooO0OO`.`OooO00o`(-53200535103404L))

                        var adConfig = AdConfigManager.getInstance().getAdConfig()
                        if (adConfig != null) {
                            adConfig.saveLog(`OooO0OO`.`OooO00o`(-53277844514732L), `OooO0OO`.`OooO00o`(-53295024383916L), ad.page, `OooO0OO`.`OooO00o`(-53316499220396L), PlatformName.getName(ad.adsStatus.name), `OooO0OO`.`OooO00o`(-53359448893356L), PlatformType.getName(ad.adsStatus.type), `OooO0OO`.`OooO00o`(-53393808631724L), `OooO0OO`.`OooO00o`(-53445348239276L))
                            StatisticsReporter.saveEventBasic(ad.activity, ad.page, `OooO0OO`.`OooO00o`(-53471118043052L), PlatformName.getName(ad.adsStatus.name), PlatformType.getName(ad.adsStatus.type), ad.adId)
                        }
                        ad.request.listener?.onAdClicked(ad.adsStatus, ad.page, ad.adId)

                    }

                    // Expiry is only logged; the ad is neither released nor reloaded here.
                    override fun onTtlExpired(nativeAd: NativeAd) {
                        LogUtil.logError(`OooO0OO`.`OooO00o`(-53518362683308L))
                    }

                    // The ad is marked shown before the request is handed back. An exception from
                    // handleRequest is caught and printed rather than escaping the SDK callback.
                    override fun onAdFailedToLoad(nativeAd: NativeAd, error: NativeAdError) {
                        LogUtil.logError(`OooO0OO`.`OooO00o`(-52706613864364L) + error.name)
                        ad.markShown()
                        try {
                            ad.loader.handleRequest(ad.request)
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                })
            } catch (e: Exception) {
                e.printStackTrace()
                try {
                    ad.loader.handleRequest(ad.request)
                } catch (ex: Exception) {
                    ex.printStackTrace()
                }
            }


        }
    }
}
