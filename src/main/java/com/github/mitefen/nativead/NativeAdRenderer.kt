/*
 * Renders a self-rendered native ad from a cached platform message. loadAd posts fetchMessage to
 * the UI thread, and fetchMessage loads the message by adId, stores it in message, downloads its
 * media and passes the resulting map to renderAd. renderAd inflates a layout and fills icon,
 * title, description, action text and an image or video from files in a cache subdirectory. It
 * attaches one shared click listener to these views, then reports the exposure once. On an empty
 * adId, or if loading or downloading fails, the request is handed back to the loader through
 * handleRequest.
 */
package com.github.mitefen.nativead

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.common.statistics.api.StatManager
import com.common.statistics.constant.PlatformName
import com.common.statistics.constant.PlatformType
import com.common.statistics.repository.beans.AdsStatus
import com.common.statistics.utils.action.Action1
import com.common.statistics.utils.StatisticsReporter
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

/**
 * 自渲染广告
 */
class NativeAdRenderer(
    activity: Activity, page: String, adId: String,
    adsStatus: AdsStatus, loader: AdDispatcher, request: AdPageManager
) : NativeAdBase(activity, page, adId, adsStatus, loader, request) {

    /**
     * Set by fetchMessage before the media download and read with !! throughout renderAd and the
     * click listener; markShown sets it back to null.
     */
    var message: PlatformMessage? = null

    /**
     * Besides the base behavior, this clears message; fetchError calls it before handing the
     * request back to the loader.
     */
    public override fun markShown() {
        super.markShown()
        message = null
    }

    /**
     * mediaPaths maps a media key taken from the message (mediaImage, mediaVideo, iconImage) to a
     * file name under mediaDir. Any exception raised here, including from the !! reads, is printed
     * and swallowed by the outer catch.
     */
    private fun renderAd(mediaPaths: Map<String, String>) {
        try {
            // Stops before any view is built or anything is reported if the activity is already
            // destroyed.
            if (activity.isDestroyed) {
                LogUtil.logError(activity.javaClass.toString() + OooO0OO.OooO00o(-35896111867820L))
                return
            }
            // Both the config and its application must already be set; otherwise !! throws and the
            // outer catch ends rendering.
            val config = AdConfigManager.instance.adConfig!!
            val application = config.application!!
            // All media files are resolved relative to this subdirectory of the application cache
            // directory.
            val mediaDir = File(application.cacheDir, OooO0OO.OooO00o(-35926176638892L))
            // A nonzero layoutId is inflated as it is. With layoutId 0, selectedIndex picks one of
            // three built-in layouts: 2 gives native_ad_custom_2, while 3 gives null, and then
            // every view lookup below yields null.
            val adContainer = when (request.layoutId) {
                0 -> when (request.selectedIndex) {
                    1 -> LayoutInflater.from(application).inflate(R.layout.native_ad_custom_1, null)
                    2 -> LayoutInflater.from(application).inflate(R.layout.native_ad_custom_2, null)
                    0 -> LayoutInflater.from(application).inflate(R.layout.native_ad_custom_0, null)
                    else -> null
                }
                else -> LayoutInflater.from(application).inflate(request.layoutId, null)
            }
            // Each view is optional, so a layout that lacks one of these ids simply skips that
            // part below.
            val iconImageView = adContainer?.findViewById<ImageView>(R.id.OooO0Oo)// 图标
            val actionView = adContainer?.findViewById<TextView>(R.id.OooO0O0)
            val titleView = adContainer?.findViewById<TextView>(R.id.OooO0oO)//标题
            val descriptionView = adContainer?.findViewById<TextView>(R.id.OooO0OO)//描述
            val mainContainer = adContainer?.findViewById<FrameLayout>(R.id.OooOOOo)//媒体显示视图

            //点击事件处理
            val clickAction = View.OnClickListener {
                // The message is read when the click happens, not when the listener is built.
                val platformMessage = message!!
                val link = platformMessage.link
                // With no link, no activity is started, but the click is still logged and
                // forwarded.
                if (link != null) {
                    val uri = Uri.parse(link)
                    val viewIntent = Intent(OooO0OO.OooO00o(-37085817808812L), uri)
                    // The intent is started from the application context rather than from an
                    // activity, which is why the new-task flag is needed.
                    viewIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    application.startActivity(viewIntent)
                }
                // Click logging and reporting happen only when a config exists; the listener
                // callback below runs either way.
                AdConfigManager.instance.adConfig?.let { adConfig ->
                    adConfig.saveLog(
                        OooO0OO.OooO00o(-37201781925804L), OooO0OO.OooO00o(-37218961794988L), page,
                        OooO0OO.OooO00o(-37240436631468L), PlatformName.getName(adsStatus.name),
                        OooO0OO.OooO00o(-37283386304428L), PlatformType.getName(adsStatus.type),
                        OooO0OO.OooO00o(-37317746042796L), OooO0OO.OooO00o(-37369285650348L)
                    )
                    StatisticsReporter.saveEventBasic(activity, page, OooO0OO.OooO00o(-37395055454124L), PlatformName.getName(adsStatus.name),
                        PlatformType.getName(adsStatus.type), adId)
                }
                request.listener?.onAdClicked(adsStatus, page, adId)
            }
            // mediaType 0 shows an image and 1 shows a video; any other value adds no media view,
            // but the rest still renders.
            when (message!!.mediaType) {
                0 -> {//图片
                    val imageView = ImageView(application)
                    // The image view is attached before the path check, so a missing image path
                    // leaves an empty view and returns before the text, clicks and exposure are
                    // set up.
                    mainContainer?.addView(imageView)
                    if (mediaPaths[message!!.mediaImage] == null) {
                        LogUtil.logError(page + OooO0OO.OooO00o(-35999191082924L))
                        return
                    }
                    Glide.with(application).load(File(mediaDir, mediaPaths[message!!.mediaImage]!!)).into(imageView)
                }

                // The video is set up only when mediaVideo is non-empty; if its map entry is
                // missing, renderAd returns at this point.
                1 //视频
                -> if (!TextUtils.isEmpty(message!!.mediaVideo)) {
                    val videoView = CustomAdMediaView(activity)
                    val videoFile = File(mediaDir, mediaPaths[message!!.mediaVideo] ?: return)
                    videoView.setMediaSource(videoFile)
                    mainContainer?.addView(videoView)
                }
            }
            // The same listener goes on the media area and on each icon and text view, so a tap on
            // any of them counts as a click.
            mainContainer?.setOnClickListener(clickAction)

            if (iconImageView != null) {
                // A missing icon path returns here, before the title, description, action text and
                // exposure reporting are handled.
                val iconBitmapFile = File(mediaDir, mediaPaths[message!!.iconImage] ?: return)
                Glide.with(application).load(iconBitmapFile).circleCrop()
                    .into(iconImageView)
                iconImageView.setOnClickListener(clickAction)
            }
            if (titleView != null) {
                titleView.text = message!!.title
                titleView.setOnClickListener(clickAction)
            }
            if (descriptionView != null) {
                descriptionView.text = message!!.description
                descriptionView.setOnClickListener(clickAction)
            }
            if (actionView != null) {
                // The action text is a fixed string and is not taken from the message.
                actionView.text = OooO0OO.OooO00o(-36037845788588L)
                actionView.setOnClickListener(clickAction)
            }

            // 配置提供的点击监听决定该视图是否显示
            AdConfigManager.instance.adConfig?.let { adConfig ->
                if (adConfig.createClickListener(activity) == null) {
                    adContainer?.findViewById<View>(R.id.OooOO0)?.visibility = View.INVISIBLE
                } else {
                    adContainer?.findViewById<View>(R.id.OooOO0)?.visibility = View.VISIBLE
                    // createClickListener is called a second time here, so the listener attached
                    // is a new one, not the one tested above.
                    adContainer?.findViewById<View>(R.id.OooOO0)
                        ?.setOnClickListener(adConfig.createClickListener(activity))
                }
            }
            //避免重复通知曝光
            if (isShown || activity.isDestroyed) {
                LogUtil.logError(activity.javaClass.toString() + OooO0OO.OooO00o(-36072205526956L) + isShown)
                return
            }
            LogUtil.logError(OooO0OO.OooO00o(-36140925003692L))
            // Exposure steps run in this order: the viewed callback receives the built container,
            // then the log and event are saved, then onAdShow runs, and finally recordShow is
            // called on the request.
            request.listener?.onAdViewed(this, adContainer, adsStatus, page, adId)
            AdConfigManager.instance.adConfig?.let { adConfig ->
                adConfig.saveLog(
                    OooO0OO.OooO00o(-36213939447724L), OooO0OO.OooO00o(-36231119316908L), page,
                    OooO0OO.OooO00o(-36252594153388L), PlatformName.getName(adsStatus.name),
                    OooO0OO.OooO00o(-36295543826348L), PlatformType.getName(adsStatus.type),
                    OooO0OO.OooO00o(-36329903564716L), OooO0OO.OooO00o(-36381443172268L)
                )
                StatisticsReporter.saveEventBasic(activity, page, OooO0OO.OooO00o(-36415802910636L), PlatformName.getName(adsStatus.name),
                    PlatformType.getName(adsStatus.type), adId)
            }
            request.listener?.onAdShow(adsStatus, page, adId)
            request.recordShow()
            LogUtil.logError(OooO0OO.OooO00o(-36424392845228L))
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Returns at once; the fetch runs later on the UI thread through StatManager, whose instance
     * must already exist or the !! throws here.
     */
    fun loadAd() {
        StatManager.getInstance()!!.postRunOnUiThread(Runnable { fetchMessage(this) })
    }

    companion object {
        /**
         * With an empty adId nothing is fetched, and the request goes straight back to the loader.
         */
        private fun fetchMessage(renderer: NativeAdRenderer) {
            if (TextUtils.isEmpty(renderer.adId)) {
                LogUtil.logError(OooO0OO.OooO00o(-36862479509420L))
                renderer.loader.handleRequest(renderer.request)
                return
            }
            // Shared by failures of both the message load and the media download: it clears
            // message through markShown and hands the request back to the loader, and any
            // exception from that is caught and printed.
            val fetchError =
                    Action1<Throwable> { error ->
                        LogUtil.logError(OooO0OO.OooO00o(-36527472060332L) + error.message)
                        renderer.markShown()
                        try {
                            renderer.loader.handleRequest(renderer.request)
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
            // message is stored on the renderer before the media download, because renderAd reads
            // it; rendering runs only after the download succeeds.
            PlatformMessageCache.loadMessage(renderer.adId,
                            // 请求媒体文件
                            { message ->
                                renderer.message = message
                                PlatformMessageCache.downloadMedia(
                                        message, { mediaMap -> renderer.renderAd(mediaMap) }, fetchError)
                            }, fetchError)
        }
    }
}
