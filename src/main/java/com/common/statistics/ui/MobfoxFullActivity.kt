/*
 * Shows one Mobfox full-screen VAST ad that the caller puts in the static currentMobfox before
 * starting this Activity. onCreate binds the views and plays the cached first media file of the
 * first creative. It sets title and description from the inline ad, sends the impression request,
 * and removes the ad from FullMobfox.pending. Taps on any ad view open the click-through URL and
 * send click tracking. Playback completion fires tracking once. onDestroy reports the close and
 * clears currentMobfox unless the Activity is only being recreated.
 */
package com.common.statistics.ui

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.common.statistics.R
import com.common.statistics.api.StatManager
import com.common.statistics.constant.PlatformName
import com.common.statistics.constant.PlatformType
import com.common.statistics.platform.full.FullMobfox
import com.common.statistics.utils.CustomAdMediaView
import com.common.statistics.utils.L
import com.common.statistics.utils.StatHttpUtils
import com.common.statistics.utils.StatisticsReporter
import com.common.statistics.utils.action.Action0
import io.michaelrocks.paranoid.OooO0O0_2
import java.io.File
import java.util.HashMap
import kotlin.jvm.JvmField

@SuppressLint("SetTextI18n")
class MobfoxFullActivity : Activity() {

    /**
     * Bound in onCreate. They stay null if onCreate returned early because no ad was set.
     */
    var mediaContainer: FrameLayout? = null
    var iconView: ImageView? = null
    var titleView: TextView? = null
    var descriptionView: TextView? = null
    var ctaButton: TextView? = null
    var btnAdClose: View? = null

    // Set once the completion tracking request has succeeded
    var shown = false

    @SuppressLint("WrongConstant")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_mobfox_full)
        // Without an ad the layout stays empty with no close handler, and there is nothing to
        // track.
        if (currentMobfox == null) return
        // Immersive fullscreen: hide navigation and status bars
        window.decorView.systemUiVisibility = 4102

        mediaContainer = findViewById(R.id.ad_media_container)
        iconView = findViewById(R.id.ad_icon)
        titleView = findViewById(R.id.ad_title)
        descriptionView = findViewById(R.id.ad_description)
        ctaButton = findViewById(R.id.ad_cta)
        btnAdClose = findViewById(R.id.btn_ad_close)
        // Closing only finishes the Activity. The close callback and the clearing of currentMobfox
        // happen in onDestroy.
        btnAdClose!!.setOnClickListener { view -> onCloseClicked(this, view) }

        val mobfox = currentMobfox ?: return

        // One listener is shared by the media area, icon, title, description and CTA, so a tap on
        // any of them counts as an ad click.
        val clickListener = View.OnClickListener { v -> handleAdClick(mobfox, v) }

        // Media area is one and a half times the screen width tall
        val screenWidth = mobfox.loader.context.resources.displayMetrics.widthPixels
        // A 1080-pixel-wide screen, for example, gives a media height of 1620.
        val mediaHeight = (screenWidth * 1.5).toInt()

        // When the container has no layout params, new ones are made with width -1 (MATCH_PARENT).
        // The height is overwritten either way.
        val lp = mediaContainer!!.layoutParams ?: ViewGroup.LayoutParams(-1, mediaHeight)
        lp.height = mediaHeight
        mediaContainer!!.layoutParams = lp

        val creativeList = mobfox.vastData?.getAd()?.getInLine()?.getCreatives()?.creativeList
        // Only the first creative's first media file is used. The video is skipped when either
        // list is empty.
        if (!creativeList.isNullOrEmpty() && !mobfox.vastData!!.getAd().getInLine().getCreatives().creativeList[0].getLinear().getMediaFiles().mediaFiles.isEmpty()) {
            val mediaFile = mobfox.vastData!!.getAd().getInLine().getCreatives().creativeList[0].getLinear().getMediaFiles().mediaFiles[0]
            val url = mediaFile.getUrl2()
            if (!url.isNullOrEmpty()) {
                val videoView = CustomAdMediaView(mobfox.loader.context)
                videoView.isMute = false

                // Play the locally cached copy of the media file
                val paths = mobfox.mediaPaths
                // The media URL is the key into mobfox.mediaPaths. A missing map or entry falls
                // back to a fixed path string.
                val filePath = if (paths == null) OooO0O0_2.OooO00o(-55427830751253L) else paths[url] ?: OooO0O0_2.OooO00o(-55423535783957L)
                videoView.setMediaSource(File(filePath))

                // Completion goes through sendCompleteTracking, which guards against sending more
                // than once via the shown flag.
                videoView.completeListener = Action0 { sendCompleteTracking(this,mobfox) }
                mediaContainer?.addView(videoView)
            }
        }

        mediaContainer?.setOnClickListener(clickListener)

        iconView?.setVisibility(View.GONE)
        iconView?.setOnClickListener(clickListener)

        titleView?.text = mobfox.vastData?.getAd()?.getInLine()?.adTitle
        titleView?.setOnClickListener(clickListener)

        descriptionView?.text = mobfox.vastData?.getAd()?.getInLine().let { inLine ->
            if (inLine == null) OooO0O0_2.OooO00o(-55436420685845L)
            else inLine.description ?: OooO0O0_2.OooO00o(-55432125718549L)
        }
        descriptionView?.setOnClickListener(clickListener)

        ctaButton?.text = OooO0O0_2.OooO00o(-55445010620437L)
        ctaButton?.setVisibility(View.VISIBLE)
        ctaButton?.setOnClickListener(clickListener)

        val impressionUrl = mobfox.vastData?.getAd()?.getInLine()?.impression
        // Checking savedInstanceState means a recreated Activity does not send the impression a
        // second time.
        if (impressionUrl != null && savedInstanceState == null) {
            StatHttpUtils.requestGet(
                impressionUrl,
                HashMap(),
                {content ->
                    StatManager.getInstance().postRunOnUiThread{
                        // reportAdShown is posted to the UI thread and runs only after the
                        // impression request succeeds.
                        reportAdShown(mobfox)
                    }
                },
                {e ->
                    e.printStackTrace()
                }
            )
        }

        // The ad is taken out of the pending set as soon as it is displayed, whether or not the
        // impression succeeds.
        FullMobfox.pending.remove(mobfox.adid)
    }

    @SuppressLint("WrongConstant")
    override fun onDestroy() {
        super.onDestroy()
        // A configuration change keeps the ad for the recreated instance.
        if (isChangingConfigurations) return
        // This runs only on a real finish, so the recreated instance after a configuration change
        // still finds the ad.
        val mobfox = currentMobfox
        if (mobfox != null) {
            val adsCallback = mobfox.request.adsCallback
            adsCallback?.onAdClose(mobfox, mobfox.adsStatus, mobfox.senseName, mobfox.adid)
        }
        // Clearing the field makes a later launch without a new ad return early in onCreate.
        currentMobfox = null
    }

    companion object {
        /**
         * Static handoff from the loader to this Activity. JvmField exposes it to Java as a plain
         * static field.
         */
        @JvmField
        @SuppressLint("StaticFieldLeak")
        var currentMobfox: FullMobfox? = null

        private fun handleAdClick(mobfox: FullMobfox, view: View) {
            if (mobfox.vastData?.getAd()?.getInLine()?.getCreatives()?.creativeList.isNullOrEmpty()) return

            // Only the first creative's linear part supplies the click URLs.
            val linear = mobfox.vastData!!.getAd().getInLine().getCreatives().creativeList[0].getLinear()

            val videoClicks = linear.getVideoClicks()

            val clickThroughUrl = videoClicks.getClickThrough().url
            if (clickThroughUrl != null) {
                val uri = Uri.parse(clickThroughUrl.trim())
                val intent = Intent(OooO0O0_2.OooO00o(-55200197484565L), uri)
                // NEW_TASK lets the loader's context start the activity even when that context is
                // not an Activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                mobfox.loader.context.startActivity(intent)
            }

            // Click tracking is sent on every tap, independently of whether a click-through URL
            // exists.
            val clickTrackingUrl = videoClicks.clickTracking
            if (clickTrackingUrl != null) {
                StatHttpUtils.requestGet(
                    clickTrackingUrl,
                    HashMap(),
                    {content ->
                        StatManager.getInstance().postRunOnUiThread{
                            // Stats and the callback run only after the tracking request succeeds.
                            reportAdClicked(mobfox)
                        }
                    },
                    {e ->
                        e.printStackTrace()
                    }
                )
            }
        }

        private fun reportAdClicked(mobfox: FullMobfox) {
            L.log(OooO0O0_2.OooO00o(-55024103825429L))
            // The platform name and type come from adsStatus. The event name is a fixed string.
            StatisticsReporter.saveEventBasic(
                mobfox.loader.context, mobfox.senseName,
                OooO0O0_2.OooO00o(-55092823302165L),
                PlatformName.getName(mobfox.adsStatus.name),
                PlatformType.getName(mobfox.adsStatus.type), mobfox.adid
            )
            // onAdClicked is passed no ad object, unlike onAdClose.
            mobfox.request.adsCallback?.onAdClicked(mobfox.adsStatus, mobfox.senseName, mobfox.adid)
        }

        private fun onCloseClicked(activity: MobfoxFullActivity, view: View) {
            activity.finish()
        }

        // Fires the matching VAST tracking events once playback completes
        private fun sendCompleteTracking(activity: MobfoxFullActivity, mobfox: FullMobfox) {
            // shown is set only inside the success callback, so this check stops repeats once any
            // completion request has returned.
            if (activity.shown) return
            val creativeList = mobfox.vastData?.getAd()?.getInLine()?.getCreatives()?.creativeList
            for (trackingEvent in creativeList!![0].getLinear().getTrackingEvents().trackingEvents) {
                // Only tracking events whose name matches the fixed constant are sent. One request
                // is made for each matching event that has a URL.
                if (trackingEvent.getEvent() != OooO0O0_2.OooO00o(-55591039508501L)) continue
                val url = trackingEvent.getUrl3() ?: continue
                StatHttpUtils.requestGet(
                    url,
                    HashMap(),
                    {content ->
                        onMediaDownloaded(activity,content)
                    },
                    {e ->
                        e.printStackTrace()
                    }
                )
            }
        }

        private fun onMediaDownloaded(activity: MobfoxFullActivity, content: String) {
            // Setting shown here blocks later completion callbacks from sending tracking again.
            activity.shown = true
            // Only the log line is posted to the UI thread. The flag is written directly in the
            // request callback.
            StatManager.getInstance().postRunOnUiThread(Runnable {
                logMediaReady()
            })
        }

        private fun logMediaReady() {
            L.log(OooO0O0_2.OooO00o(-55874507350037L))
        }

        /**
         * Mirrors reportAdClicked with a different event name, and ends with onAdShow instead of
         * onAdClicked.
         */
        private fun reportAdShown(mobfox: FullMobfox) {
            L.log(OooO0O0_2.OooO00o(-55603924410389L))
            StatisticsReporter.saveEventBasic(
                mobfox.loader.context,
                mobfox.senseName,
                OooO0O0_2.OooO00o(-55681233821717L),
                PlatformName.getName(mobfox.adsStatus.name),
                PlatformType.getName(mobfox.adsStatus.type),
                mobfox.adid
            )
            mobfox.request.adsCallback?.onAdShow(mobfox.adsStatus, mobfox.senseName, mobfox.adid)
        }
    }
}
