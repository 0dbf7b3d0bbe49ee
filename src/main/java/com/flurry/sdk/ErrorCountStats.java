package com.flurry.sdk;

import org.json.JSONException;
import org.json.JSONObject;

public final class ErrorCountStats extends oO0O0O00 {
    public final int errorCount;

    public ErrorCountStats(int count) {
        this.errorCount = count;
    }

    @Override
    public final JSONObject a() throws JSONException {
        // Appends fl.error.count to whatever keys super.a() has already put.
        JSONObject json = super.a();
        json.put("fl.error.count", this.errorCount);
        return json;
    }
}
