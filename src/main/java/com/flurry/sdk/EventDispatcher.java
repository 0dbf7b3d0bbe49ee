/*
 * Hands each dispatched frame to one FramePipeline by calling enqueue.
 */
package com.flurry.sdk;

public final class EventDispatcher {
    public FramePipeline queue = new FramePipeline();

    public final void dispatch(Frame frame) {
        this.queue.enqueue(frame);
    }
}
