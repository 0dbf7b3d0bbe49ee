/*
 * Contract for objects that render themselves as a JSON object.
 */
package com.flurry.sdk;

import org.json.JSONException;
import org.json.JSONObject;

public interface JsonProvider {
    JSONObject toJson() throws JSONException;
}
