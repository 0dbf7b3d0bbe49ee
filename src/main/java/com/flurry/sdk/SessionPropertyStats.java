/*
 * Writes a copied nested string map under fl.session.property, with one child JSON object per
 * outer key that holds that key's string pairs.
 */
package com.flurry.sdk;

import androidx.annotation.NonNull;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public final class SessionPropertyStats extends FrameData {
    public final Map<String, Map<String, String>> properties;

    public SessionPropertyStats(@NonNull Map<String, Map<String, String>> args) {
        // Only the outer map is copied; the inner maps stay shared with the caller.
        this.properties = new HashMap(args);
    }

    @Override
    public final JSONObject toJson() throws JSONException {
        JSONObject json = super.toJson();
        Map<String, Map<String, String>> map = this.properties;
        JSONObject originsJson = new JSONObject();
        JSONObject attributesJson = new JSONObject();
        if (map != null) {
            for (Map.Entry<String, Map<String, String>> entry : map.entrySet()) {
                // A new object is made for each entry, so {a={x=1}} yields {"a":{"x":"1"}} and no
                // pairs carry over from earlier keys.
                attributesJson = new JSONObject();
                for (Map.Entry<String, String> attribute : entry.getValue().entrySet()) {
                    attributesJson.put(attribute.getKey(), attribute.getValue());
                }
                originsJson.put(entry.getKey(), attributesJson);
            }
        }
        // An empty map still writes the key, with {} as its value.
        json.put("fl.session.property", originsJson);
        return json;
    }
}
