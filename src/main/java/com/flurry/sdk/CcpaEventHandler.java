/*
 * Turns each CCPA event into a frame: a deletion sends a deletion frame, and opt-out or opt-in
 * sends an opt-out frame with true or false.
 */
package com.flurry.sdk;

/**
 * Handles CCPA events.
 */
public final class CcpaEventHandler implements ResultCallback {

    @Override
    public final void onResult(Object obj) {
        CcpaEvent ccpaEvent = (CcpaEvent) obj;
        switch (ccpaEvent.type) {
            case DELETE:
                StreamingManager.getInstance().sendFrame(new CcpaDeletionFrame(new DefaultStatsEvent()));
                return;
            case OPT_OUT:
                CcpaOptoutFrame.send(true);
                return;
            case OPT_IN:
                CcpaOptoutFrame.send(false);
                break;
            // Any other type sends nothing.
            default:
                break;
        }
    }
}
