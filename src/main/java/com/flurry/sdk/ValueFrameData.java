package com.flurry.sdk;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Payload of a NOTIFICATION frame.
 */
public final class ValueFrameData extends FrameData {
    public final String value;
    public final boolean notify;

    public ValueFrameData(String value, boolean notify) {
        this.value = value;
        this.notify = notify;
    }

    @Override // com.flurry.sdk.FrameData
    public final JSONObject toJson() throws JSONException {
        JSONObject json = super.toJson();
        json.put("fl.notification.value", this.value);
        json.put("fl.notification.notify", this.notify);
        return json;
    }
}
