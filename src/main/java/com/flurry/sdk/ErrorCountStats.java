/*
 * Frame payload carrying one error count, which is serialized by adding it to the base FrameData
 * JSON.
 */
package com.flurry.sdk;

import org.json.JSONException;
import org.json.JSONObject;

public final class ErrorCountStats extends FrameData {
    public final int errorCount;

    /**
     * The count is stored as given with no range check, so zero or negative counts serialize
     * unchanged.
     */
    public ErrorCountStats(int count) {
        this.errorCount = count;
    }

    @Override
    public final JSONObject toJson() throws JSONException {
        // Appends fl.error.count to whatever keys super.toJson() has already put.
        JSONObject json = super.toJson();
        json.put("fl.error.count", this.errorCount);
        return json;
    }
}
