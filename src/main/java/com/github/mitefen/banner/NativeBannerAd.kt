/*
 * Shows an in-house banner built from a cached platform message rather than a third-party SDK.
 * loadAd posts loadMessage to the UI thread, where PlatformMessageCache first fetches the message
 * for adId and stores it in platformMessage, then downloads its media and passes showAd a map from
 * each media field to a cached file name. showAd builds an image or video view inside an inflated
 * container, wires click handling and reports the view unless the holder is already shown. A
 * failure in either fetch step calls markShown and hands the request back to the dispatcher.
 */
package com.github.mitefen.banner

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.common.statistics.api.StatManager
import com.common.statistics.constant.PlatformName
import com.common.statistics.constant.PlatformType
import com.common.statistics.repository.beans.AdsStatus
import com.common.statistics.utils.StatisticsReporter
import com.common.statistics.utils.action.Action1
import com.github.mitefen.AdDispatcher
import com.github.mitefen.AdPageManager
import com.github.mitefen.R
import com.github.mitefen.beans.PlatformMessage
import com.github.mitefen.config.AdConfigManager
import com.github.mitefen.custom.CustomAdMediaView
import com.github.mitefen.custom.config.PlatformMessageCache
import com.github.mitefen.utils.LogUtil
import io.michaelrocks.paranoid.OooO0OO
import java.io.File

class NativeBannerAd (
    activity: Activity,
    page: String,
    adId: String,
    adsStatus: AdsStatus,
    loader: AdDispatcher,
    request: AdPageManager
) : BaseBannerAd(activity, page, adId, adsStatus, loader, request) {

    /**
     * Set when the message arrives and read with non-null assertions by showAd and the click
     * listener; markShown sets it back to null.
     */
    var platformMessage: PlatformMessage? = null

    @Override
    override fun markShown() {
        super.markShown()
        platformMessage = null
    }

    /**
     * Entry point; the posted loadMessage runs later on the UI thread, so this returns before any
     * fetching.
     */
    fun loadAd() {
        StatManager.getInstance().postRunOnUiThread { loadMessage() }
    }

    private fun loadMessage() {
        // An empty id goes straight back to the dispatcher without any fetch.
        if (TextUtils.isEmpty(adId)) {
            LogUtil.logError(OooO0OO.OooO00o(-150868091414444L))
            loader.handleRequest(request)
            return
        }

        // Shared by both fetch steps: it logs the error text, calls markShown so the holder counts
        // as shown and drops its message, then hands the request on; a failure inside
        // handleRequest is only printed.
        val errorAction = Action1<Throwable> { err ->
            LogUtil.logError(OooO0OO.OooO00o(-150533083965356L) + err.message)
            markShown()
            try {
                loader.handleRequest(request)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        // Fetch the ad message first, then download its media files into the cache
        PlatformMessageCache.loadMessage(adId, { message ->
            platformMessage = message
            PlatformMessageCache.downloadMedia(message, { map ->
                showAd(map)
            }, errorAction)
        }, errorAction)
    }

    /**
     * The map's keys are the message's media fields and its values are file names under the cache
     * subfolder built below. The whole body is in one try, so any exception is only printed and
     * the request is not handed back.
     */
    fun showAd(map: Map<String, String>) {
        try {
            if (activity.isDestroyed) {
                LogUtil.logError("${activity.javaClass}" + OooO0OO.OooO00o(-149897428805548L))
                return
            }
            // Views are built with the application context, while statistics events use the
            // activity.
            val application: Application = AdConfigManager.instance.adConfig!!.application!!
            val path = File(application.cacheDir, OooO0OO.OooO00o(-149927493576620L))
            val inflater = LayoutInflater.from(application)
            val container = if (isBanner) inflater.inflate(R.layout.layout_mrec_custom, null) else inflater.inflate(R.layout.layout_banner_custom, null)
            val adContainer: FrameLayout? = container?.findViewById(R.id.ad_container)
            // Clicking opens the message link with the new-task flag, which starting an activity
            // from a non-activity context requires; a null link skips the launch but still logs
            // and forwards the click.
            val onAdClicked = View.OnClickListener {
                val link: String? = platformMessage!!.link
                if (link != null) {
                    val uri: Uri = Uri.parse(link)
                    val intent = Intent(OooO0OO.OooO00o(-151091429713836L), uri)
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    application.startActivity(intent)
                }

                AdConfigManager.instance.adConfig?.let { config ->
                    config.saveLog(OooO0OO.OooO00o(-151207393830828L), OooO0OO.OooO00o(-151224573700012L), page, OooO0OO.OooO00o(-151246048536492L), PlatformName.getName(adsStatus.name), OooO0OO.OooO00o(-151288998209452L), PlatformType.getName(adsStatus.type), OooO0OO.OooO00o(-151323357947820L), OooO0OO.OooO00o(-151374897555372L))
                    StatisticsReporter.saveEventBasic(activity, page, OooO0OO.OooO00o(-151400667359148L), PlatformName.getName(adsStatus.name), PlatformType.getName(adsStatus.type), adId)
                }

                request.listener?.onAdClicked(adsStatus, page, adId)
            }

            // mediaType 0 shows an image and 1 shows a video. Any other value leaves the container
            // empty but still reports the view below. The video branch runs only when mediaVideo
            // is non-empty, and it plays the file mapped from mediaVideo.
            if (platformMessage!!.mediaType == 0) {
                // The image view is added before the file check, so a missing map entry leaves an
                // empty view in the container and returns before any reporting.
                val image = ImageView(application)
                adContainer?.addView(image)
                if (map[platformMessage!!.mediaImage] == null) {
                    LogUtil.logError(page + OooO0OO.OooO00o(-150000508020652L))
                    return
                }
                Glide.with(application).load(File(path, map[platformMessage!!.mediaImage]!!)).into(image)
            } else if (platformMessage!!.mediaType == 1 && !TextUtils.isEmpty(platformMessage!!.mediaVideo)) {
                val mediaView = CustomAdMediaView(application)
                // Here the media view is added only after its file is found, so a missing video
                // adds nothing to the container.
                if (map[platformMessage!!.mediaVideo] == null) {
                    LogUtil.logError(page + OooO0OO.OooO00o(-150039162726316L))
                    return
                }
                mediaView.setMediaSource(File(path, map[platformMessage!!.mediaVideo]!!))
                adContainer?.addView(mediaView)
            }

            // The handler sits on the container frame, so it covers either media view.
            adContainer?.setOnClickListener(onAdClicked)

            // The tag image is visible and clickable only when the config supplies a click
            // listener; with no config it stays as inflated.
            AdConfigManager.instance.adConfig?.let { config ->
                if (config.createClickListener(activity) != null) {
                    val tagView = container?.findViewById<View>(R.id.tag_img)
                    tagView?.visibility = View.VISIBLE
                    container?.findViewById<View>(R.id.tag_img)?.setOnClickListener(config.createClickListener(activity))
                } else {
                    val tagView = container?.findViewById<View>(R.id.tag_img)
                    tagView?.visibility = View.INVISIBLE
                }
            }

            // Checked after the views are built: a holder already shown, or an activity destroyed
            // during the downloads, gets a built container that is never reported.
            if (isShown || activity.isDestroyed) {
                LogUtil.logError("${activity.javaClass}" + OooO0OO.OooO00o(-150077817431980L) + isShown)
                return
            }

            LogUtil.logError(OooO0OO.OooO00o(-150146536908716L))
            // The listener receives the container; the view log, the statistics event, onAdShow
            // and recordShow then follow in that order.
            request.listener?.onAdViewed(this, container, adsStatus, page, adId)

            AdConfigManager.instance.adConfig?.let { config ->
                config.saveLog(OooO0OO.OooO00o(-150219551352748L), OooO0OO.OooO00o(-150236731221932L), page, OooO0OO.OooO00o(-150258206058412L), PlatformName.getName(adsStatus.name), OooO0OO.OooO00o(-150301155731372L), PlatformType.getName(adsStatus.type), OooO0OO.OooO00o(-150335515469740L), OooO0OO.OooO00o(-150387055077292L))
                StatisticsReporter.saveEventBasic(activity, page, OooO0OO.OooO00o(-150421414815660L), PlatformName.getName(adsStatus.name), PlatformType.getName(adsStatus.type), adId)
            }

            request.listener?.onAdShow(adsStatus, page, adId)
            request.recordShow()

            LogUtil.logError(OooO0OO.OooO00o(-150430004750252L))

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

}
