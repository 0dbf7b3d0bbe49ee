/*
 * Base for frame payloads. Each subclass starts its JSON from this object, which holds only the
 * frame version, 1 unless changed.
 */
package com.flurry.sdk;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class FrameData implements JsonProvider {
    public int frameVersion = 1;

    @Override // com.flurry.sdk.JsonProvider
    public JSONObject toJson() throws JSONException {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("fl.frame.version", this.frameVersion);
        return jsonObject;
    }
}
