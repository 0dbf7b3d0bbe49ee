/*
 * Loads a MobileFuse native ad and fills a layout supplied by the request's callback with its
 * assets. load() moves onto the UI thread, and loadNativeAd then checks the ad id, applies debug
 * and privacy settings and initializes the SDK at most once per process through the
 * StatManager.isMobileFuseInit flag. Only after that does loadAds create the ad and attach a
 * listener. On success the listener binds assets through parseAssets and reports to the callback;
 * every failure path hands the same request back to loader.loadads.
 */
package com.common.statistics.platform.nativead

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.common.statistics.R
import com.common.statistics.Xdgat
import com.common.statistics.api.StatManager
import com.common.statistics.platform.base.BaseNativeUtils
import com.common.statistics.repository.beans.AdsStatus
import com.common.statistics.utils.AdsRequest
import com.common.statistics.utils.L
import com.mobilefuse.sdk.AdError
import com.mobilefuse.sdk.MobileFuse
import com.mobilefuse.sdk.MobileFuseNativeAd
import com.mobilefuse.sdk.MobileFuseSettings
import com.mobilefuse.sdk.SdkInitListener
import com.mobilefuse.sdk.privacy.MobileFusePrivacyPreferences
import io.michaelrocks.paranoid.OooO0O0_2

class NativeMobileFuse(
    activity: Activity, page: String, adid: String, adsStatus: AdsStatus, loader: Xdgat, request: AdsRequest
) : BaseNativeUtils(activity, page, adid, adsStatus, loader, request) {

    private var adsType: Int = -1

    /**
     * Assigned when the ad is created, replaced by the instance that onAdLoaded delivers, and
     * cleared in onDestroy.
     */
    var nativeAd: MobileFuseNativeAd? = null

    override fun load() {
        // Posted through StatManager so that the SDK setup and the ad creation in loadNativeAd run
        // on the UI thread.
        StatManager.getInstance()!!.postRunOnUiThread(Runnable {
            loadNativeAd(this@NativeMobileFuse)
        })
    }

    /**
     * Each text or icon view is filled only when the ad reports that asset, so views for absent
     * assets keep their layout defaults. The group must still contain the icon, title, sponsored
     * and description views, because the non-null assertions below throw if any of them is
     * missing.
     */
    private fun parseAssets(group: ViewGroup?, nad: MobileFuseNativeAd) {
        val adIconView = group?.findViewById<ImageView>(R.id.native_ad_icon)
        if (nad.hasIcon()) {
            nad.iconView
            val icon = nad.iconDrawable
            adIconView?.setImageDrawable(icon)
        }
        val adTitleView = group?.findViewById<TextView>(R.id.native_ad_title)
        if (nad.hasTitle()) {
            val title = nad.getTitle(OooO0O0_2.OooO00o(-53834397884437L))
            adTitleView?.setText(title)
        }
        val sponsorText = group?.findViewById<TextView>(R.id.native_ad_sponsored)
        //是广告的标签
        if (nad.hasSponsoredText()) {
            val text = nad.getSponsoredText(OooO0O0_2.OooO00o(-53340476645397L))
            sponsorText?.setText(text)
        }
        val descText = group?.findViewById<TextView>(R.id.native_ad_description)
        if (nad.hasDescriptionText()) {
            val text = nad.getDescriptionText(OooO0O0_2.OooO00o(-53396311220245L))
            descText?.setText(text)
        }
        val mediaContent = group?.findViewById<FrameLayout>(R.id.native_ad_media)
        // The ad's main content view is stretched to fill the media container, since MATCH_PARENT
        // is used for both width and height.
        val mainContentView = nad.mainContentView
        val layoutParams = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT)
        mediaContent?.addView(mainContentView, layoutParams)
        val ctaButton = group?.findViewById<Button>(R.id.native_ad_cta)
        if (nad.hasCtaButtonText()) {
            val text = nad.getCtaButtonText(OooO0O0_2.OooO00o(-53477915598869L))
            ctaButton?.setText(text)
        }
        // The click listener is attached only when a display URL exists. Without one, the CTA
        // button gets no listener from this method.
        if (nad.hasDisplayUrl()) {
            val text = nad.getDisplayUrl(OooO0O0_2.OooO00o(-53576699846677L))
            ctaButton?.setOnClickListener { v -> onClickUrl(text, this, v) }
        }

        // The CTA button is not in this list, so its clicks go only through the listener set
        // above.
        val clickableViews = arrayListOf<View>()
        clickableViews.add(adIconView!!)
        clickableViews.add(adTitleView!!)
        clickableViews.add(sponsorText!!)
        clickableViews.add(descText!!)
        nad.registerViewForInteraction(mainContentView!!, clickableViews)
    }

    /**
     * Any exception from startActivity, such as ActivityNotFoundException when no app handles the
     * intent, is printed and swallowed, so the click simply does nothing.
     */
    fun openUrl(url: String) {
        val uri = Uri.parse(url)
        val link = Intent(OooO0O0_2.OooO00o(-53559519977493L), uri)
        try {
            activity.startActivity(link)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Expects the SDK to be initialized already; it is called only after the init flag is set or
     * from onInitSuccess.
     */
    fun loadAds() {
        try {
            nativeAd = MobileFuseNativeAd(loader.context, adid)
            nativeAd!!.setListener(object : MobileFuseNativeAd.Listener {
                override fun onAdLoaded(mobileFuseNativeAd: MobileFuseNativeAd) {
                    L.log(OooO0O0_2.OooO00o(-53047108869013L))
                    nativeAd = mobileFuseNativeAd
                    cancelTimeout()
                    val binding = request.adsCallback?.loadCustomAdLayout()
                    val nad = nativeAd!!
                    // With no custom layout, the ad is still reported loaded, with a null view.
                    if (binding != null) {
                        parseAssets(binding, nad)
                    }
                    // The binding passed here may be null, as the comment above notes.
                    request.adsCallback?.onAdLoadWithAdid(this@NativeMobileFuse, binding, adsStatus, senseName, adid)
                }

                // A failed load falls back by passing the same request to the loader. The
                // impression, click and error callbacks below are no-ops.
                override fun onAdLoadFailed(mobileFuseNativeAd: MobileFuseNativeAd, adError: AdError) {
                    L.log("${adError.reason}")
                    loader.loadads(request)
                }

                override fun onImpression(mobileFuseNativeAd: MobileFuseNativeAd) {

                }

                override fun onClick(mobileFuseNativeAd: MobileFuseNativeAd) {

                }

                override fun onError(mobileFuseNativeAd: MobileFuseNativeAd, adError: AdError) {

                }
            })
            nativeAd!!.loadAd()
        } catch (e: Exception) {
            e.printStackTrace()
            try {
                loader.loadads(request)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        this.nativeAd = null
    }

    companion object {
        fun loadNativeAd(utils: NativeMobileFuse) {
            // An empty ad id falls back at once, while a missing statistics API returns without
            // any fallback.
            if (TextUtils.isEmpty(utils.adid)) {
                L.log(OooO0O0_2.OooO00o(-54324024156181L))
                utils.loader.loadads(utils.request)
                return
            }
            if (StatManager.getInstance().getStatisticsApi() == null) return
            if (StatManager.getInstance().getStatisticsApi()!!.isAdDebug) {
                MobileFuseSettings.setTestMode(true)
                // The prefix is added only when the id lacks the checked marker, so repeated debug
                // loads on the same object do not stack prefixes.
                if (!utils.adid.contains(OooO0O0_2.OooO00o(-53928887164949L))) {
                    utils.adid = OooO0O0_2.OooO00o(-53885937491989L) + utils.adid
                }
            }
            // Privacy preferences are set on every call, before either init or load.
            MobileFuse.setPrivacyPreferences(
                MobileFusePrivacyPreferences.Builder()
                    .setSubjectToCoppa(false)
                    .setUsPrivacyConsentString(OooO0O0_2.OooO00o(-53980426772501L))
                    .build()
            )
            if (StatManager.isMobileFuseInit) {
                utils.loadAds()
            } else {
                // On init failure the request falls back to the loader; on success the flag is set
                // so that later loads skip init.
                MobileFuse.init(
                    utils.loader.context,
                    StatManager.getInstance().getStatisticsApi()?.mobileFuseAppKey,
                    object : SdkInitListener {
                        override fun onInitError(initError: AdError) {
                            L.log("${initError.reason}")
                            utils.loader.loadads(utils.request)
                        }

                        override fun onInitSuccess() {
                            StatManager.isMobileFuseInit = true
                            utils.loadAds()
                        }
                    })
            }
        }

        fun onClickUrl(url: String, utils: NativeMobileFuse, view: View) {
            // An empty URL is ignored, so clicking opens nothing.
            if (!TextUtils.isEmpty(url)) {
                utils.openUrl(url)
            }
        }
    }
}
