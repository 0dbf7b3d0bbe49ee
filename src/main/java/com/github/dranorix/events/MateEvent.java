package com.github.dranorix.events;

import android.content.Context;

/**
 * Deprecated Context-only event with no getter; read the public field directly.
 */
@Deprecated
public class MateEvent {
    public Context context;
    public MateEvent(Context context) {
        this.context = context;
    }
}
