package com.flurry.sdk;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Payload of a REPORTING frame, written from one SessionRecord.
 */
public final class ReportingStats extends FrameData {
    public final SessionRecord record;

    public ReportingStats(SessionRecord record) {
        this.record = record;
    }

    @Override // com.flurry.sdk.FrameData
    public final JSONObject toJson() throws JSONException {
        JSONObject json = super.toJson();
        json.put("fl.session.type", this.record.key.name());
        json.put("fl.session.start.time", this.record.startTime);
        json.put("fl.session.end.time", this.record.endTime);
        json.put("fl.session.duration", this.record.duration);
        json.put("fl.session.event", this.record.source.name());
        json.put("fl.session.complete", this.record.complete);
        return json;
    }
}
