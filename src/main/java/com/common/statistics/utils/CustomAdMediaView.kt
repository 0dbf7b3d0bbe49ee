/*
 * Plays a local video file as an ad, drawing onto a SurfaceView and offering mute and replay
 * controls. A MediaPlayer is built at construction and loaded through setMediaSource, and its
 * display is attached when the surface is created. Window visibility drives playback: hidden
 * pauses, visible resumes, and detaching from the window stops and releases the player so the next
 * visible event rebuilds it from videoFile. The mute state lives in isMute and checkAudio applies
 * it before starting; on completion the replay overlay is shown and completeListener is notified.
 */
package com.common.statistics.utils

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
import com.common.statistics.R
import com.common.statistics.utils.action.Action0
import java.io.File
import java.io.FileInputStream

class CustomAdMediaView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : RelativeLayout(context, attrs, defStyleAttr) {

    var player: MediaPlayer? = null
    var btnMute : ImageView
    /**
     * Starts true, so playback begins silent until the mute button is pressed.
     */
    var isMute = true
    var replayContainer: View
    var btnReplay: View
    var surface: SurfaceView
    var holder: SurfaceHolder? = null
    /**
     * Kept so the player can be rebuilt after detachment; while it is null, visibility changes do
     * nothing.
     */
    var videoFile: File? = null
    var completeListener: Action0? = null

    private val holderCallback = object : SurfaceHolder.Callback {
        override fun surfaceChanged(holder: SurfaceHolder, format: Int, width: Int, height: Int) {

        }

        override fun surfaceCreated(holder: SurfaceHolder) {
            // Binds whichever player exists at the moment the surface appears.
            player?.setDisplay(holder)
        }

        override fun surfaceDestroyed(holder: SurfaceHolder) {

        }

    }

    init {
        LayoutInflater.from(context).inflate(R.layout.view_ad_media, this, true)
        // Each lookup uses !!, so a layout missing one of these ids fails here during
        // construction.
        btnMute = findViewById<ImageView>(R.id.btn_mute)!!
        replayContainer = findViewById(R.id.replay_container)!!
        btnReplay = findViewById(R.id.btn_replay)!!
        surface = findViewById(R.id.surface)!!
        holder = surface.holder
        holder!!.addCallback(holderCallback)

        // Calling start on a completed player plays from the beginning, and the overlay is hidden
        // again.
        btnReplay.setOnClickListener {
            player?.start()
            replayContainer.visibility = View.GONE
        }
        // Created now so that setMediaSource has a player to load into.
        initVideoPlayer()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        L.log(io.michaelrocks.paranoid.OooO0O0_2.OooO00o(-58069235638293L))
        try {
            // Releasing frees the native player; setting the field to null tells
            // onWindowVisibilityChanged that a new player must be built.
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
        L.log(io.michaelrocks.paranoid.OooO0O0_2.OooO00o(-57399220740117L) + visibility)
        // Without a file there is nothing to play, so visibility changes are ignored.
        videoFile?: return
        if (visibility == View.VISIBLE) {
            // The player is null after detachment released it; a new one is created, prepared and
            // started here.
            if (player == null) {
                initVideoPlayer()
                try {
                    player?.let {
                        FileInputStream(videoFile).use { fileInputStream ->
                            it.reset()
                            it.setDataSource(fileInputStream.fd)
                            it.prepare()
                        }
                        checkAudio()
                        it.start()
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            } else {
                player?.start()
            }
            replayContainer.visibility = View.GONE
        } else {
            // Any state other than visible pauses, keeping the position for the next resume.
            player?.pause()
        }
    }

    private fun initVideoPlayer() {
        //初始化MediaPlayer
        player = MediaPlayer()
        // Shows the replay overlay once playback has ended; if querying the state throws, the
        // overlay is shown anyway, and completeListener is called in both cases.
        player?.setOnCompletionListener {
            try {
                if (!it.isPlaying) {
                    replayContainer.visibility = View.VISIBLE
                }
            } catch (e: Exception) {
                e.printStackTrace()
                replayContainer.visibility = View.VISIBLE
            }
            completeListener?.call()
        }
        // Toggles isMute. Unmuting sets the volume to the music stream level divided by 10, with a
        // cap: level 5 gives 0.5, level 10 gives 1.0, and level 15 would give 1.5, so 0.7 is used
        // instead.
        btnMute.setOnClickListener {
            if (isMute) {
                val am: AudioManager = context.getSystemService(io.michaelrocks.paranoid.OooO0O0_2.OooO00o(-58524502171669L)) as AudioManager
                val streamMaxVolume = am.getStreamVolume(AudioManager.STREAM_MUSIC)
                var volume = streamMaxVolume / 10F
                if (volume > 1.0f) {
                    volume = 0.7F
                }
                player?.setVolume(volume, volume)
                isMute = false
                btnMute.setImageResource(R.mipmap.ic_volume_on)
            } else {
                val am: AudioManager = context.getSystemService(io.michaelrocks.paranoid.OooO0O0_2.OooO00o(-59306186219541L)) as AudioManager
                am.getStreamVolume(AudioManager.STREAM_MUSIC)
                player?.setVolume(0F,0F)
                isMute = true
                btnMute.setImageResource(R.mipmap.ic_volume_off)
            }
        }
    }

    fun setMediaSource(videoFile: File) {
        this.videoFile = videoFile
        try {
            player?.let {
                // The stream closes as soon as prepare returns; a descriptor passed to
                // setDataSource may be closed by the caller once that call has returned.
                FileInputStream(videoFile).use { fileInputStream ->
                    it.reset()
                    it.setDataSource(fileInputStream.fd)
                    it.prepare()
                }
                // Preparation above runs synchronously, and starting is left to this listener,
                // which first applies the mute state.
                it.setOnPreparedListener {
                    checkAudio()
                    it.start()
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Applies isMute to the player and to the button icon, using the same divide-by-10 and 0.7 cap
     * as the mute button when sound is on.
     */
    private fun checkAudio() {
        if (isMute) {
            val am: AudioManager = context.getSystemService(io.michaelrocks.paranoid.OooO0O0_2.OooO00o(-58146545049621L)) as AudioManager
            val streamMaxVolume = am.getStreamVolume(AudioManager.STREAM_MUSIC)
            player?.setVolume(0F, 0F)
            btnMute.setImageResource(R.mipmap.ic_volume_off)
        } else {
            val am: AudioManager = context.getSystemService(io.michaelrocks.paranoid.OooO0O0_2.OooO00o(-57966156423189L)) as AudioManager
            val streamMaxVolume = am.getStreamVolume(AudioManager.STREAM_MUSIC)
            var volume = streamMaxVolume / 10F
            if (volume > 1.0f) {
                volume = 0.7F
            }
            L.log(io.michaelrocks.paranoid.OooO0O0_2.OooO00o(-58816559947797L) + volume)
            player?.setVolume(volume, volume)
            btnMute.setImageResource(R.mipmap.ic_volume_on)
        }
    }
}
