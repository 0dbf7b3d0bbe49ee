/*
 * Payload for flush frames that adds the code and the reason under two keys to the base
 * frame-version JSON.
 */
package com.flurry.sdk;

import androidx.annotation.NonNull;

import org.json.JSONException;
import org.json.JSONObject;

public final class FlushFrameData extends FrameData {
    /**
     * These fields are mutable, so a change made before toJson is called shows up in the output.
     */
    public int code;
    public String reason;

    public FlushFrameData(int code, @NonNull String reason) {
        this.code = code;
        this.reason = reason;
    }

    @Override // com.flurry.sdk.FrameData
    public final JSONObject toJson() throws JSONException {
        JSONObject object = super.toJson();
        object.put("fl.flush.frame.code", this.code);
        object.put("fl.flush.frame.reason", this.reason);
        return object;
    }
}
