package com.flurry.sdk;

import org.json.JSONException;
import org.json.JSONObject;

public final class DefaultStatsEvent extends FrameData {

    /**
     * Adds no fields of its own; output equals the FrameData JSON.
     */
    @Override
    public final JSONObject toJson() throws JSONException {
        return super.toJson();
    }
}
