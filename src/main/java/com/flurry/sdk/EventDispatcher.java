package com.flurry.sdk;

public final class EventDispatcher {
    public o0oO0Ooo queue = new o0oO0Ooo();

    /**
     * Passes the frame straight to the queue, with no filtering here.
     */
    public final void dispatch(oO0O0Oo0 frame) {
        this.queue.OooO0O0(frame);
    }
}
