/*
 * Records a lifecycle transition as previous and current state codes and writes both into the
 * frame JSON.
 */
package com.flurry.sdk;

import org.json.JSONException;
import org.json.JSONObject;

public final class StateTransitionFrame extends FrameData {
    public final int previousState;
    public final int currentState;

    public StateTransitionFrame(int fromState, int toState) {
        // Any negative code becomes UNKNOWN's code, while zero and positive codes are kept. For
        // example, (-1, 2) stores UNKNOWN's code and 2.
        this.previousState = fromState < 0 ? LifecycleState.UNKNOWN.code : fromState;
        this.currentState = toState < 0 ? LifecycleState.UNKNOWN.code : toState;
    }

    @Override
    public final JSONObject toJson() throws JSONException {
        JSONObject jsonObject = super.toJson();
        jsonObject.put("fl.app.current.state", currentState);
        jsonObject.put("fl.app.previous.state", previousState);
        return jsonObject;
    }
}
