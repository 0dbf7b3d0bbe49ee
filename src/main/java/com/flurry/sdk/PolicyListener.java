package com.flurry.sdk;

/**
 * Sees every frame that passes the PolicyModule, before it is forwarded.
 */
public interface PolicyListener {
    void handleFrame(Frame frame);
}
