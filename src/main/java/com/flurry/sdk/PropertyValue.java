package com.flurry.sdk;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Value of one config item; a Tombstone marks an item the update deletes.
 */
public final class PropertyValue {

    public enum PropertyState {
        Active,
        Tombstone
    }

    public final String value;
    public final PropertyState state;

    public PropertyValue(String value, PropertyState state) {
        this.value = value;
        this.state = state;
    }

    /**
     * The item as it appears in a variant's "items" array.
     */
    public final JSONObject toJson(String key) throws JSONException {
        JSONObject json = new JSONObject();
        json.put("key", key);
        json.put("value", this.value);
        json.put("state", this.state.name());
        return json;
    }
}
