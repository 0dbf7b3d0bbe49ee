/*
 * Frame payload that adds the log counter under the key fl.frame.log.counter to the JSON built by
 * the base FrameData.
 */
package com.flurry.sdk;

import org.json.JSONException;
import org.json.JSONObject;

public final class FrameLogCounterReport extends FrameData {

    public final long frameLogCounter;


    public FrameLogCounterReport(long frameLogCounter) {
        this.frameLogCounter = frameLogCounter;
    }

    @Override
    public JSONObject toJson() throws JSONException {
        JSONObject json = super.toJson();
        json.put("fl.frame.log.counter", frameLogCounter);
        return json;
    }
}
