/*
 * Shows a full-screen rewarded ad whose data comes through the static currentAd, which
 * setCurrentAd fills before this screen starts. onCreate binds the layout and fills the media,
 * icon and texts from the ad's message, using files from a cache directory. It reports the show
 * once and starts a countdown of rewardedTime seconds. Every tap on the ad views goes through
 * onAdClick, which opens the ad link, logs the click and notifies the request listener. The close
 * button appears after seven watched seconds or when the countdown ends; before the end it asks
 * for confirmation, and onDestroy clears currentAd unless the screen is only being recreated.
 */
package com.github.mitefen.custom.rewarded

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.CountDownTimer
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
import com.common.statistics.utils.action.Action1
import com.github.mitefen.R
import com.github.mitefen.config.AdConfigManager
import com.github.mitefen.custom.CustomAdMediaView
import com.github.mitefen.rewarded.RewardedActivityAd
import com.github.mitefen.utils.LogUtil
import io.michaelrocks.paranoid.OooO0OO
import java.io.File

/**
 * 自定义平台激励广告容器Activity
 */
class AdPlatformRewardedActivity : Activity() {

    var iconView: ImageView? = null
    var titleView: TextView? = null
    var descriptionView: TextView? = null
    var ctaView: TextView? = null
    var mediaContainer: FrameLayout? = null
    var timerText: TextView? = null
    var closeButton: ImageView? = null

    // 已观看的秒数
    var remainingSeconds = 0
    /**
     * Set only by the timer's onFinish; once true, the close button finishes the screen without
     * the confirmation dialog.
     */
    var rewardCompleted = false
    var countDownTimer: CountDownTimer? = null

    companion object {
        /**
         * Held in the companion so the caller can hand over the ad before starting this screen;
         * onCreate only inflates the layout while it is null.
         */
        private var currentAd: RewardedActivityAd? = null

        fun setCurrentAd(oo: RewardedActivityAd?) { currentAd = oo }

        /**
         * Starts the link from the ad's own activity and skips only that step when message or link
         * is null; the log and the statistics event need a non-null adConfig, while onAdClicked
         * runs either way.
         */
        private fun onAdClick(oo: RewardedActivityAd, view: View) {
            // 打开链接
            oo.message?.link?.let { link ->
                val intent = Intent(OooO0OO.OooO00o(-91898190440364L), Uri.parse(link))
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                oo.activity.startActivity(intent)
            }
            // 记录点击日志
            val config = AdConfigManager.getInstance().adConfig
            if (config != null) {
                config.saveLog(OooO0OO.OooO00o(-92014154557356L), OooO0OO.OooO00o(-92031334426540L), oo.page, OooO0OO.OooO00o(-92052809263020L), PlatformName.getName(oo.adsStatus.name), OooO0OO.OooO00o(-92095758935980L), PlatformType.getName(oo.adsStatus.type), OooO0OO.OooO00o(-92130118674348L), OooO0OO.OooO00o(-92181658281900L))
                StatisticsReporter.saveEventBasic(oo.activity, oo.page, OooO0OO.OooO00o(-92207428085676L), PlatformName.getName(oo.adsStatus.name), PlatformType.getName(oo.adsStatus.type), oo.adId)
            }
            oo.request.listener?.onAdClicked(oo.adsStatus, oo.page, oo.adId)
        }

        /**
         * Before the reward is earned, the dialog opens only once at least seven seconds have been
         * watched, and a tap before that does nothing.
         */
        private fun onCloseButtonClick(activity: AdPlatformRewardedActivity, view: View) {
            if (activity.rewardCompleted) {
                activity.finish()
            } else {
                if (activity.remainingSeconds >= 7) {
                    val builder = CloseRewardedDialog.Builder(activity)
                    // The builder's cancelAction closes the ad screen, while its confirmAction
                    // only dismisses the dialog, so the countdown keeps running.
                    builder.cancelAction = Action1 { dialog -> onCloseConfirmed(activity, dialog) }
                    builder.confirmAction = Action1 { dialog -> onCloseCancelled(dialog) }
                    builder.build().show()
                }
            }
        }

        private fun onCloseConfirmed(activity: AdPlatformRewardedActivity, dialog: CloseRewardedDialog) {
            dialog.dismiss()
            activity.finish()
        }

        private fun onCloseCancelled(dialog: CloseRewardedDialog) {
            dialog.dismiss()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_ad_platform_rewarded)

        // Without an ad the screen keeps the bare layout: no views are bound, no timer runs and
        // the close button gets no listener.
        if (currentAd == null) {
            return
        }

        // 隐藏导航栏和状态栏
        val decorView = window.decorView
        // Sticky immersive mode lets the system bars reappear briefly on a swipe and then hide
        // again.
        val uiOptions = View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY or
                View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or
                View.SYSTEM_UI_FLAG_FULLSCREEN
        decorView.setSystemUiVisibility(uiOptions)

        // 初始化视图
        mediaContainer = findViewById(R.id.fl_media)
        iconView = findViewById(R.id.iv_icon)
        titleView = findViewById(R.id.tv_title)
        descriptionView = findViewById(R.id.tv_description)
        ctaView = findViewById(R.id.tv_cta)
        closeButton = findViewById(R.id.iv_close)
        timerText = findViewById(R.id.tv_timer)

        // 缓存目录
        val config = AdConfigManager.getInstance().adConfig
        // Both adConfig and its application must be non-null here or the !! throws; every cached
        // media file name below is resolved inside this subdirectory.
        val cacheDir = File(config!!.application!!.cacheDir, OooO0OO.OooO00o(-91301189986220L))

        // Stays hidden until the countdown reaches seven watched seconds or finishes.
        closeButton!!.visibility = View.GONE
        closeButton!!.setOnClickListener { view -> onCloseButtonClick(this, view) }

        currentAd?.let { oo ->
            val clickListener = View.OnClickListener { view -> onAdClick(oo, view) }

            // 媒体容器高度为屏幕宽度的 1.5 倍
            val screenWidth = oo.activity.resources.displayMetrics.widthPixels
            // For example, a 1080-pixel-wide screen gives 1620; existing layout params are reused
            // with only their height changed, and MATCH_PARENT params are created only when none
            // exist.
            val mediaHeight = (screenWidth * 1.5).toInt()
            val lp = mediaContainer!!.layoutParams ?: ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, mediaHeight)
            lp.height = mediaHeight
            mediaContainer!!.layoutParams = lp

            // 加载媒体
            if (oo.message!!.mediaType == 0) {
                val imageView = ImageView(oo.activity)
                mediaContainer?.addView(imageView)
                // mediaImage is a key into params whose value names the cached file; a missing key
                // or null params falls back to fixed names.
                Glide.with(oo.activity).load(File(cacheDir, oo.params?.let { it[oo.message!!.mediaImage] ?: OooO0OO.OooO00o(-91378499397548L) } ?: OooO0OO.OooO00o(-91374204430252L))).into(imageView)
            } else if (oo.message!!.mediaType == 1 && !TextUtils.isEmpty(oo.message!!.mediaVideo)) {
                val videoView = CustomAdMediaView(oo.activity)
                // The video plays with sound.
                videoView.isMute = false
                videoView.setMediaSource(File(cacheDir, oo.params?.let { it[oo.message!!.mediaVideo] ?: OooO0OO.OooO00o(-91387089332140L) } ?: OooO0OO.OooO00o(-91382794364844L)))
                mediaContainer?.addView(videoView)
            }
            mediaContainer?.setOnClickListener(clickListener)

            // 加载图标
            iconView?.let { iv ->
                Glide.with(oo.activity).load(File(cacheDir, oo.params?.let { it[oo.message!!.iconImage] ?: OooO0OO.OooO00o(-91395679266732L) } ?: OooO0OO.OooO00o(-91391384299436L))).circleCrop().into(iv)
                iv.setOnClickListener(clickListener)
            }

            // 标题、描述和按钮
            titleView?.let { it.text = oo.message!!.title; it.setOnClickListener(clickListener) }
            descriptionView?.let { it.text = oo.message!!.description; it.setOnClickListener(clickListener) }
            // ctaText goes through a string template, so a null shows as the text null; showCta
            // alone decides visibility.
            ctaView?.let { btn -> btn.text = "${oo.message!!.ctaText}"; btn.visibility = if (oo.message!!.showCta) View.VISIBLE else View.GONE; btn.setOnClickListener(clickListener) }

            // A screen rebuilt after a configuration change has already reported its show.
            if (savedInstanceState == null) {
                // 日志统计
                val logConfig = AdConfigManager.getInstance().adConfig
                if (logConfig != null) {
                    logConfig.saveLog(OooO0OO.OooO00o(-91399974234028L), OooO0OO.OooO00o(-91417154103212L), oo.page, OooO0OO.OooO00o(-91438628939692L), PlatformName.getName(oo.adsStatus.name), OooO0OO.OooO00o(-91481578612652L), PlatformType.getName(oo.adsStatus.type), OooO0OO.OooO00o(-91515938351020L), OooO0OO.OooO00o(-91567477958572L))
                    StatisticsReporter.saveEventBasic(oo.activity, oo.page, OooO0OO.OooO00o(-91601837696940L), PlatformName.getName(oo.adsStatus.name), PlatformType.getName(oo.adsStatus.type), oo.adId)
                }

                // 回调
                oo.request.listener?.onAdShow(oo.adsStatus, oo.page, oo.adId)
                // recordShow runs after the listener's onAdShow, and only on a fresh creation.
                oo.request.recordShow()
            }

            // 倒计时
            timerText?.let { it.text = OooO0OO.OooO00o(-91610427631532L) + oo.message!!.rewardedTime }
            timerText?.visibility = View.VISIBLE

            // Ticks once per second for rewardedTime seconds, with rewardedTime converted to
            // milliseconds.
            countDownTimer = object : CountDownTimer(oo.message!!.rewardedTime * 1000L, 1000L) {
                override fun onTick(millisUntilFinished: Long) {
                    // Integer division rounds down, so 8999 ms left gives 8.
                    val seconds = millisUntilFinished / 1000L
                    timerText?.let { tv -> tv.text = OooO0OO.OooO00o(-91176635934636L) + seconds }
                    // With rewardedTime 15, a tick at 8000 ms left gives 8, so 7 seconds watched,
                    // which shows the close button; the catch falls back to a 15-second length.
                    try { remainingSeconds = (oo.message!!.rewardedTime - seconds).toInt() } catch (e: Exception) { remainingSeconds = (15 - seconds).toInt(); e.printStackTrace() }
                    if (remainingSeconds >= 7) { closeButton?.visibility = View.VISIBLE }
                }

                override fun onFinish() {
                    // Completion is reported through onAdLoaded; after that, rewardCompleted lets
                    // the close button finish without the dialog.
                    oo.request.listener?.onAdLoaded(oo.adsStatus, oo.page, oo.adId)
                    rewardCompleted = true
                    timerText?.visibility = View.GONE
                    closeButton?.visibility = View.VISIBLE
                }
            }
            // Kept in the field so onDestroy can cancel it.
            countDownTimer!!.start()
            LogUtil.logError(OooO0OO.OooO00o(-91661967239084L))
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // A configuration change keeps the ad for the recreated screen, which starts its own timer.
        if (isChangingConfigurations) {
            countDownTimer?.cancel()
            return
        }
        // onAdRequest runs on every other destroy while currentAd is set, before the timer is
        // cancelled and the reference is cleared.
        currentAd?.let { oo ->
            oo.request.listener?.onAdRequest(oo, oo.adsStatus, oo.page, oo.adId)
        }
        countDownTimer?.cancel()
        // Clearing the shared ad means a later start shows nothing unless setCurrentAd runs again.
        currentAd = null
    }

    /**
     * Left empty so the back key cannot leave the ad, which leaves the close button as the exit.
     */
    override fun onBackPressed() {
        // 禁止返回键
    }
}
