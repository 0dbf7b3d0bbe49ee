package com.flurry.sdk;

/**
 * State of the device for streaming; 0 means compatible. Nothing in this tree sets another
 * state.
 */
public final class DeviceState {
    public static int state = 0;

    public static int getState() {
        return state;
    }
}
