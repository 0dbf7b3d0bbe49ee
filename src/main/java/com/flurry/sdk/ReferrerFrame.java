/*
 * Writes a map of keys to string lists into the frame JSON as a nested fl.referrer.map object. A
 * null map is replaced by an empty one, so serialization never needs a null check on the map.
 */
package com.flurry.sdk;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ReferrerFrame extends FrameData {

    public final Map<String, List<String>> referrerMap;
    public ReferrerFrame(Map<String, List<String>> referrerMap) {
        this.referrerMap = referrerMap == null ? new HashMap<String,List<String>>() : referrerMap;
    }

    @Override
    public final JSONObject toJson() throws JSONException {
        JSONObject jsonObject = super.toJson();

        JSONObject referrerJsonObject = new JSONObject();

        // Null and empty strings are filtered out, and a key left with no values is dropped. For
        // example, {"source":["","ads"],"medium":[""]} becomes {"source":["ads"]}.
        for (Map.Entry<String, List<String>> entry: this.referrerMap.entrySet()) {
            JSONArray jsonArray = new JSONArray();
            for (String string : entry.getValue()) {
                if (!TextUtils.isEmpty(string)) {
                    jsonArray.put(string);
                }
            }
            if (jsonArray.length() > 0) {
                referrerJsonObject.put(entry.getKey(), jsonArray);
            }
        }

        // When no key survives the filtering, fl.referrer.map is left out entirely.
        if (referrerJsonObject.length() > 0) {
            jsonObject.put("fl.referrer.map", referrerJsonObject);
        }
        return jsonObject;
    }
}
