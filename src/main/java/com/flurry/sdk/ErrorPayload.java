package com.flurry.sdk;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Payload of an ANALYTICS_ERROR frame, written from one ErrorReport.
 */
public final class ErrorPayload extends FrameData {
    public final String errorId;
    public final long timestamp;
    public final String message;
    public final String errorClass;

    public ErrorPayload(ErrorReport report) {
        this.errorId = report.errorId;
        this.timestamp = report.timestamp;
        this.message = report.message;
        this.errorClass = report.errorClass;
    }

    @Override // com.flurry.sdk.FrameData
    public final JSONObject toJson() throws JSONException {
        JSONObject json = super.toJson();
        json.put("fl.error.id", this.errorId);
        json.put("fl.error.timestamp", this.timestamp);
        json.put("fl.error.message", this.message);
        json.put("fl.error.class", this.errorClass);
        return json;
    }
}
