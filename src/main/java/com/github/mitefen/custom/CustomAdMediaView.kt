/*
 * Plays a local video file on a SurfaceView inside an inflated layout, with a mute button and a
 * replay overlay that appears when playback ends. The MediaPlayer is created in init and is
 * recreated when the window becomes visible again after onDetachedFromWindow released it.
 * setMediaSource loads the file, and window visibility changes pause or resume playback. isMute is
 * shared by checkAudio and the mute button, so the icon and the player volume stay in step. Until
 * setMediaSource has stored a file, visibility changes do nothing.
 */
package com.github.mitefen.custom

import android.content.Context
import android.media.AudioManager
import android.media.MediaPlayer
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.SurfaceHolder
import android.view.SurfaceView
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout

import com.common.statistics.utils.action.Action0
import com.github.mitefen.R
import com.github.mitefen.utils.LogUtil

import io.michaelrocks.paranoid.OooO0OO

import java.io.File
import java.io.FileInputStream

import kotlin.jvm.JvmOverloads

class CustomAdMediaView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr) {

    var surface: SurfaceView
    var player: MediaPlayer? = null
    var holder: SurfaceHolder? = null
    var completeListener: Action0? = null
    var videoFile: File? = null
    /**
     * Starts true, so the first playback started through checkAudio is silent until the button is
     * pressed.
     */
    var isMute = true

    /**
     * The player exists before the surface does, so the display can only be attached once the
     * surface has been created.
     */
    private val holderCallback = object : SurfaceHolder.Callback{
        override fun surfaceCreated(holderT: SurfaceHolder) {
            player?.setDisplay(holderT)
        }

        override fun surfaceChanged(
            holder: SurfaceHolder,
            format: Int,
            width: Int,
            height: Int
        ) {

        }

        override fun surfaceDestroyed(holder: SurfaceHolder) {

        }

    }

    var btnMute: ImageView
    var replayContainer: View
    var btnReplay: View

    /**
     * The views must be found before initVideoPlayer runs, because it sets a listener on btnMute
     * and its completion listener shows replayContainer.
     */
    init {
        val view = LayoutInflater.from(context).inflate(
            R.layout.custom_ad_media_view,
            this,
            true
        )
        btnMute = view.findViewById(R.id.btn_mute)!!
        replayContainer = view.findViewById(R.id.replay_container)!!
        btnReplay = view.findViewById(R.id.btn_replay)!!
        surface = findViewById(R.id.surface)!!
        holder = surface.holder
        holder!!.addCallback(holderCallback)
        // After playback completes, start() plays the same prepared source again from the
        // beginning.
        btnReplay.setOnClickListener {
            player?.start()
            replayContainer.visibility = View.GONE
        }
        initVideoPlayer()
    }

    /**
     * Applies the current isMute to the player without changing it; it is called once a source is
     * prepared.
     */
    private fun checkAudio(){
        if(isMute){
            val am = context.getSystemService(OooO0OO.OooO00o(-89716347053996L)) as AudioManager?
                ?: throw NullPointerException(
                    OooO0OO.OooO00o(-89742116857772L)
                )
            //获取当前资源占用的乐音的音量
            am.getStreamVolume(AudioManager.STREAM_MUSIC)
            player?.setVolume(0f, 0f)
            btnMute.setImageResource(R.mipmap.ic_volume_off)
        }else{
            val am = context.getSystemService(OooO0OO.OooO00o(-90016994764716L)) as AudioManager?
                ?: throw NullPointerException(
                    OooO0OO.OooO00o(-90042764568492L)
                )
            //获取当前资源占用的乐音的音量
            val original = am.getStreamVolume(AudioManager.STREAM_MUSIC)
            // Scales the stream volume to a player gain, e.g. 5 gives 0.5, while 12 gives 1.2,
            // which is above 1 and is replaced by 0.7.
            var volume = (original.toFloat() / 10)
            if(volume > 1) volume = 0.7f
            LogUtil.logError(OooO0OO.OooO00o(-90317642475436L) + volume)
            player?.setVolume(volume, volume)
            btnMute.setImageResource(R.mipmap.ic_volume_on)
        }
    }

    private fun initVideoPlayer() {
        player = MediaPlayer()
        // Runs each time playback ends. It shows the replay overlay and then notifies
        // completeListener.
        player?.setOnCompletionListener {
            try {
                if(!it.isPlaying){
                    replayContainer.visibility = View.VISIBLE
                }
            } catch (e: Exception) {
                e.printStackTrace()
                replayContainer.visibility = View.VISIBLE
            }
            completeListener?.call()
        }

        // Toggles isMute and uses the same volume formula as checkAudio. Each call to
        // initVideoPlayer replaces this listener with a new one.
        btnMute.setOnClickListener {
            //静音
            if (isMute) {
                val am = context
                    .getSystemService(OooO0OO.OooO00o(-90575340513196L)) as AudioManager?
                    ?: throw NullPointerException(
                        OooO0OO.OooO00o(-90601110316972L)
                    )
                //获取当前资源占用的乐音的音量
                val original = am.getStreamVolume(AudioManager.STREAM_MUSIC)
                var volume = (original.toFloat() / 10)
                if(volume > 1) volume = 0.7f
                player?.setVolume(volume, volume)
                isMute = false
                btnMute.setImageResource(R.mipmap.ic_volume_on)
            } else {
                val am = context.getSystemService(OooO0OO.OooO00o(-90875988223916L)
                ) as AudioManager? ?: throw NullPointerException(
                    OooO0OO.OooO00o(-90901758027692L)
                )
                // 获取当前资源占用的乐音的音量
                am.getStreamVolume(AudioManager.STREAM_MUSIC)
                player?.setVolume(0f, 0f)
                isMute = true
                btnMute.setImageResource(R.mipmap.ic_volume_off)
            }
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        //释放MediaPlayer资源
        LogUtil.logError(OooO0OO.OooO00o(-89639037642668L))
        try {
            // Stops and releases the player, then nulls it, so the next transition to VISIBLE
            // builds and loads a new one.
            player?.let {
                it.stop()
                it.release()
            }
            player = null
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onWindowVisibilityChanged(visibility: Int) {
        super.onWindowVisibilityChanged(visibility)
        LogUtil.logError(OooO0OO.OooO00o(-89518778558380L) + visibility)
        // Without a stored file there is nothing to reload, so both resume and pause are skipped.
        if (videoFile == null) return
        if (visibility == View.VISIBLE) {
            // A null player means it was released on detach, so it is rebuilt and loaded
            // synchronously before starting.
            if(player == null){
                initVideoPlayer()
                player?.let {
                    val fileInput = FileInputStream(videoFile)
                    it.reset()
                    it.setDataSource(fileInput.fd)
                    // setDataSource takes its own copy of the descriptor, so the stream can be
                    // closed before prepare.
                    fileInput.close()
                    it.prepare()
                    checkAudio()
                    it.start()
                }
            }else{
                player?.start()
            }
            replayContainer.visibility = View.GONE
        } else {
            player?.pause()
        }
    }

    /**
     * Stores the file so that a rebuilt player can reload it. reset lets a player that already
     * holds a source accept a new one. Any exception is only printed, which leaves the player in
     * whatever state it had reached.
     */
    fun setMediaSource(videoFile: File) {
        this.videoFile = videoFile
        try {
            player?.let {
                val fileInput = FileInputStream(videoFile)
                it.reset()
                it.setDataSource(fileInput.fd)
                fileInput.close()
                it.prepare()
                it.setOnPreparedListener { mp ->
                    checkAudio()
                    mp.start()
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
