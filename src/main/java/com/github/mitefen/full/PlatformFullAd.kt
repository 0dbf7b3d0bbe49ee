/*
 * Loads a full-screen ad from the platform's own message cache and shows it in
 * AdPlatformFullActivity. postLoad posts loadAd to the UI thread; loadAd fetches a PlatformMessage
 * for the ad id, loadPlatformMessage stores it and downloads its media, and onParamsLoaded passes
 * the resulting map to applyParams, which reports the ad viewed. Both asynchronous steps share one
 * error action that calls markShown and returns the request to the loader. show needs a stored
 * message and a controller not yet shown.
 */
package com.github.mitefen.full

import android.app.Activity
import android.content.Intent
import android.text.TextUtils
import com.common.statistics.api.StatManager
import com.common.statistics.repository.beans.AdsStatus
import com.common.statistics.utils.action.Action1
import com.github.mitefen.AdDispatcher
import com.github.mitefen.AdPageManager
import com.github.mitefen.beans.PlatformMessage
import com.github.mitefen.custom.config.PlatformMessageCache
import com.github.mitefen.custom.full.AdPlatformFullActivity
import com.github.mitefen.utils.LogUtil
import io.michaelrocks.paranoid.OooO0OO

class PlatformFullAd(
    activity: Activity,
    page: String,
    adid: String,
    adsStatus: AdsStatus,
    loader: AdDispatcher,
    request: AdPageManager,
) : BaseAdController(activity, page, adid, adsStatus, loader, request) {

    var platformMessage: PlatformMessage? = null
    /**
     * Map produced by the media download; stored even when applyParams stops early.
     */
    var cachedFileNames: kotlin.collections.Map<kotlin.String, kotlin.String>? = null

    override fun markShown() {
        super.markShown()
        // Clearing the message makes later show calls log instead of opening the activity.
        platformMessage = null
    }

    fun postLoad() {
        StatManager.getInstance().postRunOnUiThread { loadAd(this@PlatformFullAd) }
    }

    fun applyParams(_params: Map<String, String>) {
        try {

            cachedFileNames = _params
            // A controller already shown, for example after a load error, or a destroyed activity
            // gets no onAdViewed.
            if (isShown || activity.isDestroyed) {
                LogUtil.logError("${activity.javaClass}" + OooO0OO.OooO00o(-24471498860460L) + isShown)
                return
            }

            LogUtil.logError(OooO0OO.OooO00o(-24540218337196L))

            request.listener?.onAdViewed(this, null, adsStatus, page, adId)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun show() {
        if (!isShown && platformMessage != null) {
            // The activity receives this controller through setAd; startActivity is skipped for a
            // destroyed activity, and any exception is only printed.
            AdPlatformFullActivity.setAd(this)
            val intent = Intent(activity, AdPlatformFullActivity::class.java)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            try {
                if (!activity.isDestroyed) {
                    activity.startActivity(intent)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        } else {
            LogUtil.logError(
                OooO0OO.OooO00o(-24604642846636L) + isShown + OooO0OO.OooO00o(-24651887486892L) + platformMessage
            )
        }
    }

    companion object {

        fun loadAd(ad: PlatformFullAd) {
            if (TextUtils.isEmpty(ad.adId)) {
                LogUtil.logError(OooO0OO.OooO00o(-25089974151084L))
                ad.loader.handleRequest(ad.request)
                return
            }

            // One error action serves both the message load and the media download, so either
            // failure ends the same way.
            val errorAction = Action1<Throwable> { throwable -> onLoadError(ad, throwable) }

            PlatformMessageCache.loadMessage(
                ad.adId,
                { platformMessage -> loadPlatformMessage(ad, errorAction, platformMessage) },
                errorAction,
            )
        }

        private fun loadPlatformMessage(
            ad: PlatformFullAd,
            errorAction: Action1<Throwable>,
            platformMessage: PlatformMessage,
        ) {
            ad.platformMessage = platformMessage
            PlatformMessageCache.downloadMedia(
                platformMessage,
                { _params -> onParamsLoaded(ad, _params) },
                errorAction,
            )
        }

        private fun onLoadError(ad: PlatformFullAd, throwable: Throwable) {
            LogUtil.logError(OooO0OO.OooO00o(-24763556636588L) + throwable.message)

            // markShown clears platformMessage, so a show after a failed load only logs.
            ad.markShown()

            try {
                ad.loader.handleRequest(ad.request)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        private fun onParamsLoaded(ad: PlatformFullAd, params: Map<String, String>) {
            ad.applyParams(params)
        }

    }

}
