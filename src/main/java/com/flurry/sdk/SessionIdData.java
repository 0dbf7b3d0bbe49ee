package com.flurry.sdk;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Payload of a SESSION_ID frame.
 */
public final class SessionIdData extends FrameData {
    public final long time;
    public final long offset;
    public final long id;
    public final int instanceId;

    public SessionIdData(long time, long offset, long id, int instanceId) {
        this.time = time;
        this.offset = offset;
        this.id = id;
        this.instanceId = instanceId;
    }

    @Override // com.flurry.sdk.FrameData
    public final JSONObject toJson() throws JSONException {
        JSONObject json = super.toJson();
        json.put("fl.session.timestamp", this.time);
        json.put("fl.session.offset", this.offset);
        json.put("fl.session.id", this.id);
        json.put("fl.session.instance.id", this.instanceId);
        return json;
    }
}
