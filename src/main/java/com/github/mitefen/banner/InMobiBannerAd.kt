/*
 * Loads one InMobi banner on the UI thread, starting the InMobi SDK first when it is not yet
 * initialized. initAndLoad either calls startLoad directly or passes consent data and an
 * InMobiInitListener holding this object to InMobiSdk.init. startLoad posts loadAd, which hands
 * the request back to the loader when the ad id is empty or yields no nonzero number. Otherwise it
 * builds, sizes and loads the banner and calls scheduleLoad. markShown cancels that scheduled load
 * and destroys the banner.
 */
package com.github.mitefen.banner

import com.github.mitefen.full.InMobiInitListener

import android.app.Activity
import android.text.TextUtils

import com.common.statistics.api.StatManager
import com.common.statistics.repository.beans.AdsStatus
import com.github.mitefen.AdDispatcher
import com.github.mitefen.AdPageManager
import com.github.mitefen.config.AdConfigManager
import com.github.mitefen.utils.AdHelper2
import com.github.mitefen.utils.LogUtil
import com.inmobi.ads.InMobiBanner
import com.inmobi.ads.listeners.BannerAdEventListener
import com.inmobi.sdk.InMobiSdk

import io.michaelrocks.paranoid.OooO0OO

import org.json.JSONException
import org.json.JSONObject

/**
 * InMobi banner
 *
 */
public class InMobiBannerAd(
    activity: Activity,
    page: String,
    adid: String,
    adsStatus: AdsStatus,
    loader: AdDispatcher,
    request: AdPageManager
) : BaseBannerAd(activity, page, adid, adsStatus, loader, request) {
    /**
     * Set by loadAd and cleared by markShown, so it is null before any load and after the ad is
     * shown.
     */
    var banner: InMobiBanner? = null

    companion object {
        private fun loadAd(owner: InMobiBannerAd) {
            if (TextUtils.isEmpty(owner.adId)) {
                LogUtil.logError(OooO0OO.OooO00o(-137562282731436L))
                // With no ad id nothing is created; the request goes straight back to the loader.
                owner.loader.handleRequest(owner.request)
                return
            }

            // toLong also throws for values outside the Long range, so "123" gives 123 while "12a"
            // or a too-long number leaves 0.
            var placementId = 0L
            try {
                placementId = owner.adId.toLong()
            } catch (e: Exception) {
                // a non-numeric id leaves the placement id at 0
            }

            if (placementId == 0L) {
                try {
                    // Unlike the empty-id path, an exception from the loader is printed and
                    // swallowed here.
                    owner.loader.handleRequest(owner.request)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                return
            }
            owner.banner = InMobiBanner(owner.activity, placementId)
            owner.banner!!.setListener(object : BannerAdEventListener() {
            })
            LogUtil.logError(OooO0OO.OooO00o(-137682541815724L))
            // isBanner picks 320x50 dp, otherwise 320x250 dp; both are converted to pixels for
            // this activity.
            if (owner.isBanner) {
                owner.banner!!.setBannerSize(
                    AdHelper2.dpToPx(
                        owner.activity, 320
                    ), AdHelper2.dpToPx(owner.activity, 50)
                )
            } else {
                owner.banner!!.setBannerSize(
                    AdHelper2.dpToPx(
                        owner.activity, 320
                    ), AdHelper2.dpToPx(owner.activity, 250)
                )
            }
            owner.banner!!.load()
            // The scheduled load is started only after a real load request; markShown cancels it.
            owner.scheduleLoad()
        }
    }

    override fun markShown() {
        super.markShown()
        // Nulling the field after destroy means a second markShown skips the destroy call.
        cancelScheduledLoad()
        if (banner != null) {
            banner!!.destroy()
            banner = null
        }
    }

    /**
     * start load ad
     */
    public fun startLoad() {
        // loadAd creates a view, so it is posted to the UI thread instead of running on the
        // caller's thread.
        StatManager.getInstance().postRunOnUiThread(Runnable {
            loadAd(this@InMobiBannerAd)
        })
    }

    public fun initAndLoad() {
        if (InMobiSdk.isSDKInitialized()) {
            startLoad()
        } else {
            val consentObject = JSONObject()
            try {
                // A JSONException is only printed, so init still runs with whatever entries were
                // added before it.
                consentObject.put(OooO0OO.OooO00o(-137192915543980L), false)
                consentObject.put(OooO0OO.OooO00o(-137291699791788L), OooO0OO.OooO00o(-137313174628268L))
                consentObject.put(OooO0OO.OooO00o(-137321764562860L), OooO0OO.OooO00o(-137377599137708L))
            } catch (e: JSONException) {
                e.printStackTrace()
            }

            // Initialize the InMobi SDK
            val context = activity.applicationContext
            val consent = InMobiInitListener(this)
            // getAdConfig() is asserted non-null, so a missing config throws here before init
            // starts.
            InMobiSdk.init(
                context, AdConfigManager.getInstance().getAdConfig()!!.baseUrl, consentObject,
                consent
            )
        }
    }
}
