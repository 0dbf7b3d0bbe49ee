package com.github.mitefen.ui

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.common.statistics.api.StatManager
import com.common.statistics.constant.PlatformName
import com.common.statistics.constant.PlatformType
import com.common.statistics.utils.StatisticsReporter
import com.common.statistics.utils.action.Action0
import com.github.mitefen.R
import com.github.mitefen.config.AdConfigManager
import com.github.mitefen.custom.CustomAdMediaView
import com.github.mitefen.full.FullMobfoxWeb
import com.github.mitefen.utils.AdHelper
import com.github.mitefen.utils.LogUtil
import io.michaelrocks.paranoid.OooO0OO
import java.io.File

/**
 * MobfoxFullActivity - A full-screen activity for displaying MobFox video ads
 * 
 * Plays the VAST video of a FullMobfoxWeb, fills in title, description and
 * call-to-action, and reports impression, click and completion tracking events.
 * 
 * Key Features:
 * - Full-screen video ad display
 * - Video playback with completion tracking
 * - Impression tracking via VAST events
 * - Click-through handling
 * - Custom close button implementation
 */
class MobfoxFullActivity : Activity() {
    // UI component references for video ad elements
    var mediaContainer: FrameLayout? = null
    var iconView: ImageView? = null
    var titleView: TextView? = null
    var descriptionView: TextView? = null
    var ctaView: TextView? = null
    var btnAdClose: View? = null
    
    // State management flags
    var actionDone = false
    
    /**
     * Static hand-off shared by every instance: the caller sets it before starting the activity,
     * onCreate reads it and onDestroy clears it. Destroying any instance, except for a
     * configuration change, clears whatever ad is pending at that moment.
     */
    companion object {
        /**
         * Video ad instance shown by the next created activity
         */
        @JvmField
        var pendingWeb: FullMobfoxWeb? = null

        /**
         * Set the video ad instance before the activity is started
         */
        fun setPendingWeb(web: FullMobfoxWeb?) {
            pendingWeb = web
        }
    }
    
    /**
     * Activity creation lifecycle method
     * Sets up the full-screen video ad interface and configures all components
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_mobfox_full) // Inflate the full-screen video layout
        
        // Retrieve the video ad instance set before launch
        val web = pendingWeb ?: return
        
        // Configure full-screen immersive mode
        val decorView = window.decorView
        // Hides the status and navigation bars. With IMMERSIVE_STICKY, a swipe shows the bars
        // briefly and they hide again without the app clearing flags.
        decorView.systemUiVisibility = (
                View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or
                View.SYSTEM_UI_FLAG_FULLSCREEN or
                View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY)

        // Initialize UI component references
        mediaContainer = findViewById(R.id.ad_media_container) // Video container
        iconView = findViewById(R.id.ad_icon) // App icon
        titleView = findViewById(R.id.ad_title) // Ad title
        descriptionView = findViewById(R.id.ad_description) // Ad description
        ctaView = findViewById(R.id.ad_cta) // Call-to-action button
        btnAdClose = findViewById(R.id.btn_ad_close) // Close button

        // The ad config and its application must be initialized
        AdConfigManager.instance.adConfig!!.application!!

        // Set up close button functionality
        btnAdClose!!.setOnClickListener {onCloseClick(this, it)}
        
        // Create click listener for all clickable elements
        val clickListener = View.OnClickListener {onAdClick(web, it)}
        
        // Media height is one and a half times the screen width
        var height = (web.activity.resources.displayMetrics.widthPixels * 1.5).toInt()
        
        // Configure media container layout parameters
        val layoutParams = mediaContainer!!.layoutParams ?: ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, 
            height
        )
        // Overrides the height from the layout file as well. It uses the launching activity's
        // screen width, so 1080 px wide gives 1620 px.
        layoutParams.height = height
        mediaContainer!!.layoutParams = layoutParams

        // Set up video player if video URL is available
        if((web.vastData?.getAd()?.getInLine()?.getCreatives()?.creativeList != null)
            && (web.vastData?.getAd()?.getInLine()?.getCreatives()?.creativeList!!.isNotEmpty())
            && (web.vastData?.getAd()?.getInLine()?.getCreatives()?.creativeList!![0].getLinear().getMediaFiles().files.isNotEmpty())
            && !TextUtils.isEmpty(web.vastData?.getAd()?.getInLine()?.getCreatives()?.creativeList!![0].getLinear().getMediaFiles().files[0].getUrl())){
            
            // Only the first creative and its first media file are used. The checks above
            // guarantee both exist and the url is non-empty.
            val url = web.vastData?.getAd()?.getInLine()?.getCreatives()?.creativeList!![0].getLinear().getMediaFiles().files[0].getUrl()
            // Built with the launching activity as context, not with this one.
            val view = CustomAdMediaView(web.activity)
            view.isMute = false // Enable audio playback
            
            // Set video source (cached file path or placeholder)
            val cachedFiles = web.cachedFiles
            // Plays the cached file stored under the media url. With no cache map, or no entry for
            // this url, a fixed fallback path is used instead.
            view.setMediaSource(File(if(cachedFiles == null) OooO0OO.OooO00o(-76084619180L)
                else (cachedFiles[url] ?: OooO0OO.OooO00o(-80379586476L))))
            
            // Listen for video completion events
            view.completeListener = Action0 {
                // May fire more than once. trackCompletion ignores calls once a completion request
                // has come back.
                trackCompletion(this, web)
            }
            
            // Add video player to container
            mediaContainer?.addView(view)
        }
        
        // Set up click listeners for all interactive elements
        mediaContainer?.setOnClickListener (clickListener)
        // The icon is hidden but still gets the click listener.
        iconView?.let {
            it.visibility = View.GONE // Hide icon
            it.setOnClickListener(clickListener)
        }
        
        // Populate ad content from VAST data
        titleView?.let {
            // A missing title leaves the view empty.
            it.text = web.vastData?.getAd()?.getInLine()?.adTitle // Set ad title
            it.setOnClickListener(clickListener)
        }
        descriptionView?.let {
            // Set ad description, with a fallback text for each missing level
            val data = web.vastData
            val ad = data?.getAd()
            val inLine = ad?.getInLine()
            it.text = when {
                // Each missing level of the VAST data gets its own fallback text, so a missing ad
                // can be told apart from a missing inLine.
                data == null -> OooO0OO.OooO00o(-84674553772L)
                ad == null -> OooO0OO.OooO00o(-88969521068L)
                inLine == null -> OooO0OO.OooO00o(-93264488364L)
                else -> inLine.description ?: OooO0OO.OooO00o(-97559455660L)
            }
            it.setOnClickListener(clickListener)
        }
        ctaView?.let {
            // Fixed text; nothing in the VAST data feeds it.
            it.text = OooO0OO.OooO00o(-101854422956L) // Set call-to-action text
            it.visibility = View.VISIBLE // Ensure CTA is visible
            it.setOnClickListener(clickListener)
        }

        // Track impression via VAST event
        if (savedInstanceState == null) web.vastData?.getAd()?.getInLine()?.impression?.let { impressionUrl ->
            AdHelper.postRequest(
                impressionUrl, 
                HashMap<String,String>(),
                { 
                    // Runs only when the impression request succeeds. On failure no show is logged
                    // and onAdShow is never called.
                    onImpressionTracked(web,it.toString())
                },
                { 
                    printImpressionError(it)
                }
            )
        }
        
        // Remove this ad from the pending ads
        FullMobfoxWeb.webs.remove(web.adId)
    }
    
    /**
     * Activity destruction lifecycle method
     * Notifies the listener and clears the holder
     */
    override fun onDestroy() {
        super.onDestroy()
        if (isChangingConfigurations) return
        
        // With no pending ad, for example after another instance cleared it, no listener is
        // called.
        val web = pendingWeb ?: return
        
        // Notify the listener with the ad instance
        web.request.listener?.onAdRequest(web, web.adsStatus, web.page, web.adId)

        // Clear the holder
        pendingWeb = null
    }

    /**
     * Handle video ad completion event
     * Reports completion to AdEventListener
     */
    private  fun onVideoCompleted(web:FullMobfoxWeb){
        LogUtil.logError(OooO0OO.OooO00o(-844883765164L))
        
        // Report completion to AdEventListener for developer callbacks
        web.request.listener?.onAdLoaded(web.adsStatus,web.page,web.adId)

    }

    /**
     * Track video completion via VAST event
     * Calls the completion tracking URL from VAST data
     */
    private fun trackCompletion(activity: MobfoxFullActivity, web: FullMobfoxWeb){
        // actionDone is set only in the success callback. It stops further completion tracking
        // only after a completion request has returned.
        if (activity.actionDone) return
        
        // Search for completion tracking events in VAST data
        for(event in web.vastData?.getAd()?.getInLine()?.getCreatives()?.creativeList!![0].getLinear().getTrackingEvents().trackings){
            // Every tracking event with this name is requested, not just the first. Each success
            // calls onAdLoaded again.
            if(event.getEvent() == OooO0OO.OooO00o(-1093991868332L)){
                val completeUrl = event.getUrl()
                // Events without a url are skipped.
                if(completeUrl != null){
                    // Track completion event
                    AdHelper.postRequest(completeUrl, HashMap<String,String>(),
                        { onCompletionTracked(activity, web, it.toString()) },
                        { printVideoError(it) }
                    )
                }
            }
        }
    }
    
    /**
     * Handle completion tracking callback on main thread
     * Posts tracking completion to UI thread for safe execution
     */
    private fun onCompletionTracked(activity: MobfoxFullActivity, web: FullMobfoxWeb, response:String){
        // Mark action as done to prevent duplicate tracking
        activity.actionDone = true

        // Post completion handling to main thread for UI safety
        StatManager.getInstance().postRunOnUiThread {
            // Completion is reported through onAdLoaded, once per successful completion request.
            onVideoCompleted(web)
        }
    }

    /**
     * Track ad show event and save analytics
     * Called when the impression has been tracked
     */
    private fun trackAdShow(web: FullMobfoxWeb){
        LogUtil.logError(OooO0OO.OooO00o(-1184186181548L))
        
        // Save ad show event to the config log and StatisticsReporter
        val array = AdConfigManager.instance.adConfig
        // Without an ad config the log and statistics are skipped, but the listener and the
        // request are still notified.
        if(array != null){
            array.saveLog(OooO0OO.OooO00o(-1261495592876L), OooO0OO.OooO00o(-1278675462060L), web.page,
                OooO0OO.OooO00o(-1300150298540L), PlatformName.getName(web.adsStatus.name),
                OooO0OO.OooO00o(-1343099971500L), PlatformType.getName(web.adsStatus.type),
                OooO0OO.OooO00o(-1377459709868L), OooO0OO.OooO00o(-1428999317420L))
            StatisticsReporter.saveEventBasic(web.activity, web.page, OooO0OO.OooO00o(-1463359055788L),
                PlatformName.getName(web.adsStatus.name), PlatformType.getName(web.adsStatus.type), web.adId)
        }
        
        // Report ad shown to AdEventListener
        web.request.listener?.onAdShow(web.adsStatus, web.page, web.adId)
        
        // Notify the request that the ad was shown
        web.request.recordShow()
    }

    /**
     * Handle impression tracking callback on main thread
     * Posts impression tracking completion to UI thread for safe execution
     */
    private fun onImpressionTracked(web: FullMobfoxWeb, response:String){
        // Post show event handling to main thread for UI safety
        StatManager.getInstance().postRunOnUiThread {
            trackAdShow(web)
        }
    }

    /**
     * Handle close button click event
     * Finishes the activity to return to the main app
     */
    private fun onCloseClick(activity: MobfoxFullActivity, view: View){
        activity.finish() // Close the full-screen activity
    }
    
    /**
     * Handle completion tracking errors
     */
    private fun printVideoError(throwable: Exception){
        throwable.printStackTrace()
    }

    /**
     * Handle impression tracking errors
     */
    private fun printImpressionError(throwable: Exception){
        throwable.printStackTrace()
    }
    
    /**
     * Handle ad click events
     * Processes click-through URLs and tracking events
     */
    private fun onAdClick(web: FullMobfoxWeb, view: View){
        // Nothing to do without creatives
        if (web.vastData?.getAd()?.getInLine()?.getCreatives()?.creativeList.isNullOrEmpty()) return
        
        // The creatives check above ensures vastData, ad and inLine are set. Only the first creative's click data
        // is used.
        val videoClicks = web.vastData!!.getAd().getInLine().getCreatives().creativeList[0].getLinear().getVideoClicks()
        val urlNullable = videoClicks.getClickThrough().url
        
        // Handle click-through URL
        if( urlNullable != null ){
            // Trim surrounding whitespace before parsing
            val url = urlNullable.trim()

            // Create intent to open the click-through URL
            val i = Intent(OooO0OO.OooO00o(-677380040620L), Uri.parse(url))
            // Started from the launching activity rather than this one. The new-task flag opens
            // the target in its own task.
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            web.activity.startActivity(i)
        }

        // Track click event if tracking URL is available
        val trackingUrlNullable = videoClicks.getClickTracking()
        // Click tracking is sent whether or not a click-through url exists.
        if ( trackingUrlNullable != null ) {
            AdHelper.postRequest(
                trackingUrlNullable,
                HashMap<String, String>(),
                { response ->
                    onClickTracked(web, response.toString())
                },
                { throwable ->
                    printClickError(throwable)
                }
            )
        }
    }
    
    /**
     * Track ad click event and save analytics
     * Called when the click has been tracked
     */
    private fun trackAdClick(web: FullMobfoxWeb){
        LogUtil.logError(OooO0OO.OooO00o(-230703441836L))

        // Save ad click event to the config log and StatisticsReporter
        val array = AdConfigManager.instance.adConfig
        // Without an ad config only onAdClicked is reported.
        if(array != null){
            array.saveLog(OooO0OO.OooO00o(-299422918572L), OooO0OO.OooO00o(-316602787756L), web.page,
                OooO0OO.OooO00o(-338077624236L), PlatformName.getName(web.adsStatus.name),
                OooO0OO.OooO00o(-381027297196L), PlatformType.getName(web.adsStatus.type),
                OooO0OO.OooO00o(-415387035564L), OooO0OO.OooO00o(-466926643116L))
            StatisticsReporter.saveEventBasic(web.activity, web.page, OooO0OO.OooO00o(-492696446892L),
                PlatformName.getName(web.adsStatus.name), PlatformType.getName(web.adsStatus.type), web.adId)
        }
        
        // Report ad click to AdEventListener
        web.request.listener?.onAdClicked(web.adsStatus, web.page, web.adId)
    }

    /**
     * Handle click tracking callback on main thread
     * Posts click tracking completion to UI thread for safe execution
     */
    private fun onClickTracked(web: FullMobfoxWeb, response:String){
        // Post click handling to main thread for UI safety
        StatManager.getInstance().postRunOnUiThread {
            // Runs on the UI thread and only after the click-tracking request succeeds.
            trackAdClick(web)
        }
    }

    /**
     * Handle click tracking errors
     */
    private fun printClickError(throwable: Exception){
        throwable.printStackTrace()
    }
}
