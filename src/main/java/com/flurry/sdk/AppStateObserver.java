package com.flurry.sdk;

/**
 * Receives app state change updates and forwards them to the streaming service.
 */
public final class AppStateObserver implements ResultCallback {

    @Override
    public final void onResult(Object o) {
        // Expects a ChangePair, otherwise this throws ClassCastException; only the numeric codes
        // of both states are forwarded.
        ChangePair data = (ChangePair) o;
        int previousState = data.previous.code;
        int currentState = data.current.code;

        StateTransitionFrame transitionFrame = new StateTransitionFrame(previousState,currentState);
        AppStateFrame frame = new AppStateFrame(transitionFrame);
        StreamingManager.getInstance().sendFrame(frame);
    }
}
