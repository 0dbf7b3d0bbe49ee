/*
 * Payload holding one opt-out flag, serialized as the base frame-version JSON plus one boolean
 * key.
 */
package com.flurry.sdk;

import org.json.JSONException;
import org.json.JSONObject;

public final class CcpaOptoutData extends FrameData {
    public final boolean optedOut;

    public CcpaOptoutData(boolean optedOut) {
        this.optedOut = optedOut;
    }

    @Override // com.flurry.sdk.FrameData
    public final JSONObject toJson() throws JSONException {
        JSONObject json = super.toJson();
        json.put("fl.ccpa.optout", this.optedOut);
        return json;
    }
}
