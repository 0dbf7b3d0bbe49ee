// Stand-in for ExoPlayer 2 (not served): a small player that plays through android.media.MediaPlayer and reports ExoPlayer's states and events.
package com.google.android.exoplayer2;

import android.content.Context;
import android.media.MediaPlayer;

import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Build it and call it on one thread with a Looper (the main thread); MediaPlayer reports back on
 * that thread, and listeners run there.
 */
public class SimpleExoPlayer implements Player {
    /**
     * Duration reported while it is not known.
     */
    private static final long TIME_UNSET = Long.MIN_VALUE + 1;

    private final Context context;
    private final MediaPlayer mediaPlayer = new MediaPlayer();
    private final List<Player.Listener> listeners = new CopyOnWriteArrayList<>();
    private MediaSource mediaSource;
    private int playbackState = STATE_IDLE;
    private boolean playWhenReady;
    private boolean playing;
    private boolean prepared;
    /**
     * A position asked for before the media is prepared; applied once it is.
     */
    private long pendingSeekMs;

    private SimpleExoPlayer(Context context) {
        this.context = context;
        mediaPlayer.setOnPreparedListener(mp -> {
            prepared = true;
            mediaPlayer.seekTo((int) pendingSeekMs);
            setPlaybackState(STATE_READY);
        });
        mediaPlayer.setOnCompletionListener(mp -> {
            setPlaying(false);
            setPlaybackState(STATE_ENDED);
        });
        mediaPlayer.setOnErrorListener((mp, what, extra) -> {
            fail(new PlaybackException("MediaPlayer error " + what + ", " + extra, null));
            return true;
        });
    }

    public void addListener(Player.Listener listener) {
        listeners.add(listener);
    }

    /**
     * Takes effect on the next prepare().
     */
    public void setMediaSource(MediaSource mediaSource) {
        this.mediaSource = mediaSource;
    }

    /**
     * Loads the media source; the player is BUFFERING until MediaPlayer has prepared it, then READY.
     * A source that cannot be opened is reported through onPlayerError.
     */
    public void prepare() {
        mediaPlayer.reset();
        prepared = false;
        pendingSeekMs = 0;
        setPlaying(false);
        setPlaybackState(STATE_BUFFERING);
        try {
            mediaPlayer.setDataSource(context, mediaSource.getUri());
            mediaPlayer.prepareAsync();
        } catch (IOException | RuntimeException e) {
            fail(new PlaybackException("Cannot open the media source", e));
        }
    }

    public void setPlayWhenReady(boolean playWhenReady) {
        this.playWhenReady = playWhenReady;
        updatePlaying();
    }

    public void play() {
        setPlayWhenReady(true);
    }

    public void pause() {
        setPlayWhenReady(false);
    }

    /**
     * A seek after the end makes the player READY again, so it goes on playing if it should.
     */
    public void seekTo(long positionMs) {
        if (prepared) {
            mediaPlayer.seekTo((int) positionMs);
            setPlaybackState(STATE_READY);
        } else {
            pendingSeekMs = positionMs;
        }
    }

    public boolean isPlaying() {
        return playing;
    }

    public long getCurrentPosition() {
        return prepared ? mediaPlayer.getCurrentPosition() : pendingSeekMs;
    }

    public long getDuration() {
        int duration = prepared ? mediaPlayer.getDuration() : -1;
        return duration < 0 ? TIME_UNSET : duration;
    }

    /**
     * Unloads the media; the player is IDLE until prepare() is called again.
     */
    public void stop() {
        mediaPlayer.reset();
        prepared = false;
        setPlaying(false);
        setPlaybackState(STATE_IDLE);
    }

    /**
     * Frees the MediaPlayer; the player cannot be used afterwards and reports nothing more.
     */
    public void release() {
        listeners.clear();
        prepared = false;
        mediaPlayer.release();
    }

    private void fail(PlaybackException error) {
        prepared = false;
        setPlaying(false);
        setPlaybackState(STATE_IDLE);
        for (Player.Listener listener : listeners) {
            listener.onPlayerError(error);
        }
    }

    private void setPlaybackState(int state) {
        if (playbackState != state) {
            playbackState = state;
            for (Player.Listener listener : listeners) {
                listener.onPlaybackStateChanged(state);
            }
        }
        updatePlaying();
    }

    /**
     * Starts or pauses MediaPlayer so that it plays exactly when the media is READY and play was
     * asked for.
     */
    private void updatePlaying() {
        boolean shouldPlay = playWhenReady && playbackState == STATE_READY;
        if (shouldPlay != playing) {
            if (shouldPlay) {
                mediaPlayer.start();
            } else {
                mediaPlayer.pause();
            }
            setPlaying(shouldPlay);
        }
    }

    private void setPlaying(boolean playing) {
        if (this.playing != playing) {
            this.playing = playing;
            for (Player.Listener listener : listeners) {
                listener.onIsPlayingChanged(playing);
            }
        }
    }

    public static final class Builder {
        private final Context context;

        public Builder(Context context) {
            this.context = context;
        }

        /**
         * MediaPlayer chooses the tracks itself, so the selector is not used.
         */
        public Builder setTrackSelector(DefaultTrackSelector trackSelector) {
            return this;
        }

        public SimpleExoPlayer build() {
            return new SimpleExoPlayer(context);
        }
    }
}
