package com.flurry.sdk;

/**
 * Whether the app is in the foreground; code is what APP_STATE frames carry.
 */
public enum LifecycleState {
    UNKNOWN(0),
    FOREGROUND(1),
    BACKGROUND(2);

    public final int code;

    LifecycleState(int code) {
        this.code = code;
    }
}
