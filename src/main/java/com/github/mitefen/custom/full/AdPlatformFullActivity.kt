/*
 * Shows one full-screen ad that a caller stores with setAd before this screen starts. onCreate
 * builds the media, icon, title, description and call-to-action views from the ad's
 * platformMessage and its cached file names. It then reports the show to the log, the statistics
 * reporter and the request listener. Taps on any ad view go through handleAdClick, which opens the
 * ad link and reports a click. onDestroy tells the listener the ad is finished and clears the
 * stored ad, except when the screen is only being rebuilt.
 */
package com.github.mitefen.custom.full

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
import com.bumptech.glide.Glide
import com.common.statistics.constant.PlatformName
import com.common.statistics.constant.PlatformType
import com.common.statistics.utils.StatisticsReporter
import com.github.mitefen.R
import com.github.mitefen.beans.PlatformMessage
import com.github.mitefen.config.AdConfigManager
import com.github.mitefen.custom.CustomAdMediaView
import com.github.mitefen.full.PlatformFullAd
import com.github.mitefen.utils.LogUtil
import io.michaelrocks.paranoid.OooO0OO
import java.io.File

class AdPlatformFullActivity : Activity() {

  private var mediaContainer: FrameLayout? = null
  private var iconView: ImageView? = null
  private var titleView: TextView? = null
  private var descriptionView: TextView? = null
  private var ctaView: TextView? = null
  private var closeButton: View? = null

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    setContentView(R.layout.activity_ad_platform_full)

    // With no stored ad, the inflated layout is left alone: no view gets a listener and nothing is
    // reported.
    if (currentAd == null) return

    val decorView = window.decorView
    // The sticky immersive flag lets system bars that are swiped in hide again by themselves.
    val uiOptions = View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY or View.SYSTEM_UI_FLAG_FULLSCREEN or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
    decorView.systemUiVisibility = uiOptions

    mediaContainer = findViewById(R.id.fl_media)
    iconView = findViewById(R.id.iv_icon)
    titleView = findViewById(R.id.tv_title)
    descriptionView = findViewById(R.id.tv_description)
    ctaView = findViewById(R.id.tv_cta)
    closeButton = findViewById(R.id.btn_ad_close)

    val adConfig = AdConfigManager.instance.adConfig
    // Both the config and its application are force-unwrapped, so a missing config throws here
    // before any view is filled.
    val application = adConfig!!.application!!
    val cacheDir = application.cacheDir
    // Every media and icon file is resolved inside this one subdirectory of the app cache
    // directory.
    val directory = File(cacheDir, OooO0OO.OooO00o(-85404199888812L))

    // The layout must contain btn_ad_close, or the force-unwrap throws.
    closeButton!!.setOnClickListener(fun(v: View) = handleCloseClick(this, v))

    val ad = currentAd
    ad?.run {
      val activity = ad.activity
      val listener = View.OnClickListener(fun(v: View) { handleAdClick(ad, v) })
      // The media area is 1.5 times as tall as the screen is wide
      val screenWidth = activity.resources.displayMetrics.widthPixels
      val containerWidth = screenWidth
      // For example, a screen 1080 px wide gives a container 1620 px tall.
      val containerHeight = (containerWidth * 1.5).toInt()
      var params = mediaContainer!!.layoutParams
      if (params == null) {
        // Layout params are only null before the view is attached; the width then matches the
        // parent.
        params = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, containerHeight)
      }
      params.height = containerHeight
      mediaContainer!!.layoutParams = params

      // Media files are looked up by name in the cache directory
      when {
        // Type 0 shows an image and type 1 with a non-empty video name plays a video. Any other
        // case leaves the container empty but still clickable.
        platformMessage!!.mediaType == 0 -> {
          val imageView = ImageView(activity).apply {
            mediaContainer?.addView(this@apply)
          }
          // If cachedFileNames is null or has no entry for the image key, a fixed fallback file
          // name is used instead.
          val file = cachedFileNames?.run {
            File(directory, this[platformMessage!!.mediaImage] ?: OooO0OO.OooO00o(-85481509300140L))
          } ?: File(directory, OooO0OO.OooO00o(-85477214332844L))

          Glide.with(activity).load(file).into(imageView)
        }

        (platformMessage!!.mediaType == 1 && !TextUtils.isEmpty(platformMessage!!.mediaVideo)) -> {
          val customAdMediaView = CustomAdMediaView(activity).apply {
            // The video plays with sound.
            isMute = false
            setMediaSource(File(directory, cachedFileNames?.let { it[platformMessage!!.mediaVideo] ?: OooO0OO.OooO00o(-85490099234732L) } ?: OooO0OO.OooO00o(-85485804267436L)))
            mediaContainer?.addView(this@apply)
          }
        }
      }

      // Every ad view shares one listener, so a tap anywhere except the close button counts as a
      // click.
      mediaContainer?.setOnClickListener(listener)
      iconView?.apply {
        Glide.with(activity).load(File(directory, cachedFileNames?.run { this[platformMessage!!.iconImage] ?: OooO0OO.OooO00o(-85498689169324L) } ?: OooO0OO.OooO00o(-85494394202028L))).circleCrop().into(this@apply)
        setOnClickListener(listener)
      }

      titleView?.apply {
        text = platformMessage!!.title
        setOnClickListener(listener)
      }

      descriptionView?.apply {
        text = platformMessage!!.description
        setOnClickListener(listener)
      }

      ctaView?.apply {
        text = platformMessage!!.ctaText.toString()
        // showCta decides whether the button is shown or removed from the layout.
        visibility = if (platformMessage!!.showCta) View.VISIBLE else View.GONE
        setOnClickListener(listener)
      }

      // A screen rebuilt after a configuration change has already reported its show.
      if (savedInstanceState != null) return
      AdConfigManager.instance.adConfig?.let {
        with(ad) {
          it.saveLog(
            OooO0OO.OooO00o(-85502984136620L),
            OooO0OO.OooO00o(-85520164005804L),
            page,
            OooO0OO.OooO00o(-85541638842284L),
            PlatformName.getName(adsStatus.name),
            OooO0OO.OooO00o(-85584588515244L),
            PlatformType.getName(adsStatus.type),
            OooO0OO.OooO00o(-85618948253612L),
            OooO0OO.OooO00o(-85670487861164L)
          )
          StatisticsReporter.saveEventBasic(
            activity,
            page,
            OooO0OO.OooO00o(-85704847599532L),
            PlatformName.getName(adsStatus.name),
            PlatformType.getName(adsStatus.type),
            adId
          )
        }
      }
      // The listener is optional, but the request records the show either way.
      request.listener?.onAdShow(adsStatus, page, adId)
      ad.request.recordShow()
      LogUtil.logError(OooO0OO.OooO00o(-85713437534124L))
    }
  }

  override fun onDestroy() {
    super.onDestroy()
    // A configuration change rebuilds the screen around the same stored ad, so the ad is kept and
    // the listener is not told.
    if (isChangingConfigurations) return
    currentAd?.run {
      request.listener?.onAdRequest(this, adsStatus, page, adId)
    }
    // Cleared so that a later launch without a new setAd shows nothing.
    currentAd = null
  }

  /**
   * The back key is swallowed, so only the close button can finish the screen.
   */
  override fun onBackPressed() {}
  fun setBtnAdClose(v: View?) {
    // This only swaps the stored reference; the click listener set in onCreate stays on the old
    // view.
    closeButton = v
  }

  companion object {

    /**
     * Shared by setAd and the activity, so only one ad can be pending or shown at a time.
     */
    private var currentAd: PlatformFullAd? = null

    fun setAd(ad: PlatformFullAd?) {
      currentAd = ad
    }

    fun handleCloseClick(activity: AdPlatformFullActivity, v: View) {
      activity.finish()
    }

    /**
     * When the message or its link is null, no page opens, but the click is still logged and
     * passed to the listener. The intent is started from the ad's own activity, not from this
     * screen.
     */
    fun handleAdClick(ad: PlatformFullAd, v: View) {
      val platformMessage: PlatformMessage? = ad.platformMessage
      if (platformMessage != null) {
        val str: String? = platformMessage.link
        if (str != null) {
          val parse = Uri.parse(str)
          val intent = Intent(OooO0OO.OooO00o(-85902416095148L), parse)
          intent.addFlags(268435456)
          ad.activity.startActivity(intent)
        }
      }
      val config = AdConfigManager.instance.adConfig
      if (config != null) {
        config.saveLog(
            OooO0OO.OooO00o(-86018380212140L),
            OooO0OO.OooO00o(-86035560081324L),
            ad.page,
            OooO0OO.OooO00o(-86057034917804L),
            PlatformName.getName(ad.adsStatus.name),
            OooO0OO.OooO00o(-86099984590764L),
            PlatformType.getName(ad.adsStatus.type),
            OooO0OO.OooO00o(-86134344329132L),
            OooO0OO.OooO00o(-86185883936684L)
        )
        StatisticsReporter.saveEventBasic(
            ad.activity,
            ad.page,
            OooO0OO.OooO00o(-86211653740460L),
            PlatformName.getName(ad.adsStatus.name),
            PlatformType.getName(ad.adsStatus.type),
            ad.adId
        )
      }
      val listener = ad.request.listener
      if (listener != null) {
        listener.onAdClicked(ad.adsStatus, ad.page, ad.adId)
      }
    }
  }
}
