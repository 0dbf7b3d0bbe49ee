/*
 * Frame payload for a timezone string, written as fl.timezone.value on the base JSON only when it
 * is non-empty.
 */
package com.flurry.sdk;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public final class TimezoneStats extends FrameData {
    public final String timezone;

    public TimezoneStats(String timezone) {
        // Null is turned into an empty string, so toJson omits the key for both null and empty
        // input.
        this.timezone = timezone == null ? "" : timezone;
    }

    @Override
    public final JSONObject toJson() throws JSONException {
        JSONObject json = super.toJson();
        if (!TextUtils.isEmpty(this.timezone)) {
            json.put("fl.timezone.value", this.timezone);
        }
        return json;
    }
}
