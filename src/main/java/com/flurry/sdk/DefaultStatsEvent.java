package com.flurry.sdk;

import org.json.JSONException;
import org.json.JSONObject;

public final class DefaultStatsEvent extends oO0O0O00 {

    /**
     * Adds no fields of its own; output equals the oO0O0O00 JSON.
     */
    @Override
    public final JSONObject a() throws JSONException {
        return super.a();
    }
}
