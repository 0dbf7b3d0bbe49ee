package com.flurry.sdk;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Payload of a USER_PROPERTY frame.
 */
public final class UserPropertyPayload extends FrameData {
    public final String name;

    public UserPropertyPayload(String name) {
        this.name = name;
    }

    @Override // com.flurry.sdk.FrameData
    public final JSONObject toJson() throws JSONException {
        JSONObject json = super.toJson();
        json.put("fl.user.property.name", this.name);
        return json;
    }
}
