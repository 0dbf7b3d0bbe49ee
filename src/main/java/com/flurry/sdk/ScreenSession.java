/*
 * Records one timed screen view: name, optional referrer, start time and parameter map are fixed
 * at construction, while the finished flag and time counters begin at false and zero.
 */
package com.flurry.sdk;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.HashMap;
import java.util.Map;

public final class ScreenSession {

    public final String eventName = "Flurry.ScreenTime";

    public final String screenName;


    @Nullable
    public final String referrer;

    /**
     * the time the session was started
     */
    public final long startNanos;

    /**
     * the string key/value parameters.
     */
    public final Map<String, String> params;

    public boolean finished;

    public long totalTime;
    public long lastResumeTime;


    public ScreenSession(@NonNull String screenName, @Nullable String referrer) {
        this.screenName = screenName;
        this.referrer = referrer;
        // A nanoTime reading only measures intervals against other nanoTime readings, not
        // wall-clock time.
        startNanos = System.nanoTime();
        params = new HashMap<>();
        finished = false;
        totalTime = 0;
        lastResumeTime = 0;
    }

}
