package com.flurry.sdk;

/**
 * A drop rule's answer for one frame: the reason (DO_NOT_DROP keeps it) and an optional extra
 * frame that is forwarded ahead of a kept frame.
 */
public final class DropDecision {
    public final DropReason reason;
    public final Frame frame;

    public DropDecision(DropReason reason, Frame frame) {
        this.reason = reason;
        this.frame = frame;
    }
}
