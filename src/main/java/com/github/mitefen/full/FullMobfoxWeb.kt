/*
 * Loads a full-screen VAST ad, downloads its media into a cache directory and reports the ready ad
 * to the request listener. loadAdAsync posts loadAd to the UI thread. loadAd either reuses a
 * recent instance from the shared webs map or fetches VAST XML through AdHelper and parses it. It
 * then starts cacheMedia, whose FullMobfoxWebCacheCallback calls back so that finishLoad runs on
 * the UI thread. Every failure path ends in handleError, which calls markShown and falls back to
 * loader.handleRequest. show() then hands the instance to MobfoxFullActivity through a static
 * field.
 */
package com.github.mitefen.full

import android.app.Activity
import android.content.Intent
import android.text.TextUtils
import com.common.statistics.api.StatManager
import com.common.statistics.repository.beans.AdsStatus
import com.common.statistics.utils.action.Action0
import com.common.statistics.utils.action.Action1
import com.github.mitefen.AdDispatcher
import com.github.mitefen.AdPageManager
import com.github.mitefen.config.AdConfigManager
import com.github.mitefen.ui.MobfoxFullActivity
import com.github.mitefen.utils.AdHelper
import com.github.mitefen.utils.LogUtil
import com.github.mitefen.utils.vast.VASTData
import com.github.mitefen.utils.vast.VastParser
import com.github.dranorix.repository.utils.HttpUtils
import io.michaelrocks.paranoid.OooO0OO
import java.io.ByteArrayInputStream
import java.io.File
import java.util.Date
import java.util.concurrent.TimeUnit

class FullMobfoxWeb(
    activity: Activity,
    page: String,
    adid: String,
    adsStatus: AdsStatus,
    loader: AdDispatcher,
    request: AdPageManager
) : BaseAdController(activity, page, adid, adsStatus, loader, request) {

    /**
     * Set only once a parse yields at least one creative; markShown clears it for instances not
     * held in webs.
     */
    var vastData: VASTData? = null
    /**
     * Maps a media url to the absolute path of its downloaded file; entries are written by
     * FullMobfoxWebCacheCallback.
     */
    val cachedFiles = LinkedHashMap<String, String>()

    companion object {
        // Keyed by ad id and shared by all instances; loadAd reads it and removes stale entries.
        val webs = LinkedHashMap<String, FullMobfoxWeb>()

        private fun loadAd(full: FullMobfoxWeb) {
            if (TextUtils.isEmpty(full.adId)) {
                LogUtil.logError(io.michaelrocks.paranoid.OooO0OO.OooO00o(-2721784473516L))
                full.loader.handleRequest(full.request)
                return
            }

            // Example: an entry loaded 20 minutes ago is 1,200,000 ms old, which is under
            // 1,800,000, so it is reused if it has data and files. At 31 minutes it is removed and
            // a new request is made.
            val loadFull = webs[full.adId]
            if (loadFull != null) {
                // a cached ad is reused for 30 minutes
                if (System.currentTimeMillis() - loadFull.loadTime < 1800000L && loadFull.vastData != null && loadFull.cachedFiles.isNotEmpty()) {
                    // The cached instance takes over the new caller's context and listener, and
                    // the new instance is left unused.
                    loadFull.activity = full.activity
                    loadFull.page = full.page
                    loadFull.adsStatus = full.adsStatus
                    loadFull.loader = full.loader
                    loadFull.request = full.request

                    LogUtil.logError("${io.michaelrocks.paranoid.OooO0OO.OooO00o(-2829158655916L)}${Date(loadFull.loadTime)}")

                    loadFull.request.listener?.onAdViewed(loadFull, null, full.adsStatus, full.page, full.adId)
                    return
                }
                LogUtil.logError(io.michaelrocks.paranoid.OooO0OO.OooO00o(-2962302642092L))
                webs.remove(full.adId)
            }

            // The timeout is started before the network request; finishLoad's success path and
            // markShown cancel it.
            full.startTimeout()

            // All failures, including empty or unusable XML, go through onLoadFailed to the UI
            // thread.
            val onError = Action1<Exception> { e -> onLoadFailed(full, e) }
            val onResponse = object : Action1<String> {
                override fun call(xmlData: String) {
                    if (TextUtils.isEmpty(xmlData)) {
                        onError.call(Exception(OooO0OO.OooO00o(-7794140850092L)))
                    } else {
                        val vastData: VASTData? =
                            VastParser.parse(ByteArrayInputStream(xmlData.toByteArray()))
                        // Requiring a non-empty creative list guarantees that creativeList[0]
                        // exists when cacheMedia reads it.
                        if (vastData != null && vastData.getAd().getInLine().getCreatives().creativeList.isNotEmpty()) {
                            full.vastData = vastData
                            full.cacheMedia(Action0 {
                                // The download callback runs on an HTTP thread, so finishing is
                                // posted to the UI thread.
                                StatManager.getInstance().postRunOnUiThread { finishLoad(full) }
                            }, Action1<Exception> { e ->
                                e.printStackTrace()
                                onError.call(
                                    Exception(
                                        OooO0OO.OooO00o(-8335306729388L)
                                    )
                                )
                            })
                        } else {
                            onError.call(Exception(OooO0OO.OooO00o(-8021774116780L)))
                        }
                    }
                }

                fun finishLoad(full: FullMobfoxWeb) {
                    LogUtil.logError(OooO0OO.OooO00o(-8086198626220L))
                    full.loadTime = System.currentTimeMillis()
                    // An ad that arrives after the instance was shown, after its activity died or
                    // while another show is in progress is discarded rather than reported, though
                    // loadTime is still updated.
                    if (full.isShown || full.activity.isDestroyed || full.inProgress) {
                        full.markShown()
                        LogUtil.logError("${full.activity.javaClass}${OooO0OO.OooO00o(-8167803004844L)}${full.isShown}")
                    } else {
                        full.requested = true
                        full.cancelTimeout()
                        full.request.listener?.onAdViewed(
                            full,
                            null,
                            full.adsStatus,
                            full.page,
                            full.adId
                        )
                    }
                }
            }

            val resources = full.activity.resources
            val displayMetrics = resources.displayMetrics

            // The requested height is 1.5 times the width; for example, 1080 pixels wide asks for
            // 1620.
            AdHelper.sendRequest(
                full.activity,
                OooO0OO.OooO00o(-3189935908780L),
                OooO0OO.OooO00o(-3198525843372L),
                full.adsStatus.adid,
                AdHelper.getUserAgent(full.activity),
                displayMetrics.widthPixels,
                (displayMetrics.widthPixels * 1.5).toInt(),
                onResponse,
                onError
            )
        }

        private fun onLoadFailed(loadFull: FullMobfoxWeb, e: Exception) {
            e.printStackTrace()
            StatManager.getInstance().postRunOnUiThread { handleError(e, loadFull) }
        }

        private fun handleError(e: Exception, full: FullMobfoxWeb) {
            LogUtil.logError("${OooO0OO.OooO00o(-2571460618156L)}${e.message}")

            // markShown also cancels the timeout, so a failed load cannot fire it later.
            full.markShown()

            // While inProgress, the fallback to the loader is skipped.
            if (full.inProgress) return

            try {
                // Errors from the fallback loader are caught and only printed.
                full.loader.handleRequest(full.request)
            } catch (e0: Exception) {
                e0.printStackTrace()
            }
        }
    }

    fun loadAdAsync() {
        StatManager.getInstance()!!.postRunOnUiThread { loadAd(this) }
    }

    override fun markShown() {
        super.markShown()
        cancelTimeout()
        // Only instances absent from webs drop their parsed data and file map; registered ones
        // keep both for reuse.
        if (webs[adId] == null) {
            vastData = null
            cachedFiles.clear()
        }
    }

    private fun cacheMedia(onDone: Action0?, onError: Action1<Exception>?) {
        val urls = arrayListOf<String>()
        // Only the first media file of the first creative is cached. If its url is empty, no
        // download starts and neither callback fires.
        if (!TextUtils.isEmpty(vastData!!.getAd().getInLine().getCreatives().creativeList[0].getLinear().getMediaFiles().files[0].getUrl())) {
            urls.add(vastData!!.getAd().getInLine().getCreatives().creativeList[0].getLinear().getMediaFiles().files[0].getUrl()!!)
        }

        // Fails with a NullPointerException if the ad config or its application is not yet set.
        val adConfig = AdConfigManager.instance.adConfig!!
        val cacheDir =
            File(adConfig.application!!.cacheDir, OooO0OO.OooO00o(-2476971337644L))
        if (!cacheDir.exists()) {
            cacheDir.mkdirs()
        }

        try {
            // Files older than one hour are swept before each download. A file written 40 minutes
            // ago survives the sweep, which covers the 30-minute reuse window in loadAd.
            cacheDir.listFiles()?.forEach { file ->
                if (System.currentTimeMillis() - file.lastModified() > TimeUnit.HOURS.toMillis(1)) {
                    file.delete()
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // At most one url is present, so at most one download starts.
        urls.forEach { url ->
            HttpUtils.getRequest(
                url,
                HashMap(),
                FullMobfoxWebCacheCallback(onError, cacheDir, this, url, onDone)
            )
        }
    }

    override fun show() {
        // Repeated calls, or calls made before loading finished, only log and return.
        if (isShown || vastData == null) {
            LogUtil.logError("${OooO0OO.OooO00o(-2378187089836L)}${isShown}${OooO0OO.OooO00o(-2425431730092L)}${vastData}")
            return
        }
        // The intent carries no ad data, so the activity reads this static field; it must be set
        // before startActivity.
        MobfoxFullActivity.pendingWeb = this
        val intent = Intent(activity, MobfoxFullActivity::class.java)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        try {
            if (!activity.isDestroyed) {
                activity.startActivity(intent)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
