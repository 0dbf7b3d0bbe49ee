/*
 * Carries one playback snapshot posted on EventBus by the player service: whether the player is
 * playing, plus its position and duration in milliseconds.
 */
package com.wm.period.tracker.daily.ui.activities.video;

import java.io.Serializable;

public class VideoEvent implements Serializable {

    private boolean isPlay;
    private long currentTime;
    /**
     * Holds whatever the player's getDuration returned, which can be its unknown-duration value
     * before media is ready.
     */
    private long totalTime;

    public VideoEvent() {
    }

    public VideoEvent(boolean isPlay, long currentTime, long totalTime) {
        this.isPlay = isPlay;
        this.currentTime = currentTime;
        this.totalTime = totalTime;
    }

    public boolean isPlay() {
        return isPlay;
    }

    public long getCurrentTime() {
        return currentTime;
    }

    public long getTotalTime() {
        return totalTime;
    }

    public void setPlay(boolean play) {
        isPlay = play;
    }

    public void setCurrentTime(long currentTime) {
        this.currentTime = currentTime;
    }

    public void setTotalTime(long totalTime) {
        this.totalTime = totalTime;
    }
}
