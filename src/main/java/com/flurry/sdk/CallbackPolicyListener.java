package com.flurry.sdk;

/**
 * The listener each PolicyModule starts with, holding the module's FrameCallback. No policy rule
 * is defined in this tree, so frames pass as they are.
 */
public final class CallbackPolicyListener implements PolicyListener {
    public final FrameCallback callback;

    public CallbackPolicyListener(FrameCallback callback) {
        this.callback = callback;
    }

    @Override // com.flurry.sdk.PolicyListener
    public final void handleFrame(Frame frame) {
    }
}
