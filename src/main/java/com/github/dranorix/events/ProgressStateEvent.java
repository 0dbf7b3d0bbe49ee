package com.github.dranorix.events;

import android.content.Context;

/**
 * Deprecated event that stores a state code and two counters exactly as given.
 */
@Deprecated
public class ProgressStateEvent {
    /**
     * Plain ints that the constructor never checks; static but not final, so they can be
     * reassigned.
     */
    public static int STATE_INIT = 1;
    public static int STATE_PROGRESS = 2;
    public static int STATE_DONE = 3;
    public int state;
    /**
     * Stored unchecked; any ratio or percentage must be worked out by the reader.
     */
    public long total,current;
    public Context context;
    public ProgressStateEvent(Context context, int state, long total, long current) {
        this.context = context;
        this.state = state;
        this.total = total;
        this.current = current;
    }

    public Context getContext () {
        return context;
    }
}
