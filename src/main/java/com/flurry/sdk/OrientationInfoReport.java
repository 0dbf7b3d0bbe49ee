/*
 * Frame data that holds the app orientation and adds it to the parent's JSON under the key
 * fl.app.orientation.
 */
package com.flurry.sdk;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The orientation info report. Negative orientations are stored as 0.
 */
public final class OrientationInfoReport extends FrameData {
    public final int orientation;

    public OrientationInfoReport(int i) {
        // Negative values are clamped; for example, -1 is stored and reported as 0, while other
        // values pass through unchanged.
        if (i < 0) {
            this.orientation = 0;
        } else {
            this.orientation = i;
        }
    }

    @Override
    public final JSONObject toJson() throws JSONException {
        JSONObject json = super.toJson();
        json.put("fl.app.orientation", this.orientation);
        return json;
    }
}
