package com.flurry.sdk;

import org.json.JSONException;
import org.json.JSONObject;

public final class EventCountStats extends FrameData {
    public final int eventCount;
    public final boolean eventSetComplete;

    public EventCountStats(int eventCount, boolean eventSetComplete) {
        this.eventCount = eventCount;
        this.eventSetComplete = eventSetComplete;
    }

    /**
     * Adds the count and completeness flag under fl.event keys to the JSON from super.toJson().
     */
    @Override
    public final JSONObject toJson() throws JSONException {
        JSONObject json = super.toJson();
        json.put("fl.event.count", this.eventCount);
        json.put("fl.event.set.complete", this.eventSetComplete);
        return json;
    }
}
