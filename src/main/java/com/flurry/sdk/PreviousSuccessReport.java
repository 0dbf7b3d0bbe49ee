/*
 * Frame payload recording whether the previous report succeeded, added as a boolean under
 * fl.report.previous.success on top of the base FrameData JSON.
 */
package com.flurry.sdk;

import org.json.JSONException;
import org.json.JSONObject;

public final class PreviousSuccessReport extends FrameData {
    public final boolean previousSuccess;

    public PreviousSuccessReport(boolean previousSuccess) {
        this.previousSuccess = previousSuccess;
    }

    @Override
    public JSONObject toJson() throws JSONException {
        JSONObject json = super.toJson();
        json.put("fl.report.previous.success", previousSuccess);
        return json;
    }
}
