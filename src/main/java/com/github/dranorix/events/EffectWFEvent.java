package com.github.dranorix.events;

import android.content.Context;

/**
 * Deprecated; same Context-only shape as the other events, told apart only by class.
 */
@Deprecated
public class EffectWFEvent {

    public Context context;
    public EffectWFEvent(Context context) {
        this.context = context;
    }

    public Context getContext () {
        return context;
    }
}
