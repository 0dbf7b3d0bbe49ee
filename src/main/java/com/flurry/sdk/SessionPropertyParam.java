/*
 * Serializes one session property name and value onto the base FrameData JSON.
 */
package com.flurry.sdk;

import org.json.JSONException;
import org.json.JSONObject;

public final class SessionPropertyParam extends FrameData {
    public String paramName;
    public String paramValue;

    @Override
    public final JSONObject toJson() throws JSONException {
        JSONObject json = super.toJson();
        // Both fields start null, and org.json's put removes a key whose value is null instead of
        // storing it.
        json.put("fl.session.property.param.name", this.paramName);
        json.put("fl.session.property.param.value", this.paramValue);
        return json;
    }
}
