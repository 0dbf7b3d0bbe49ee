package com.flurry.sdk;

import org.json.JSONException;
import org.json.JSONObject;

public final class EventCountStats extends oO0O0O00 {
    public final int eventCount;
    public final boolean eventSetComplete;

    public EventCountStats(int eventCount, boolean eventSetComplete) {
        this.eventCount = eventCount;
        this.eventSetComplete = eventSetComplete;
    }

    /**
     * Adds the count and completeness flag under fl.event keys to the JSON from super.a().
     */
    @Override
    public final JSONObject a() throws JSONException {
        JSONObject json = super.a();
        json.put("fl.event.count", this.eventCount);
        json.put("fl.event.set.complete", this.eventSetComplete);
        return json;
    }
}
