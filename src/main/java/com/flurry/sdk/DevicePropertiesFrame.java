/*
 * Payload carrying a string-to-string property map. The map is copied at construction, so later
 * changes to the caller's map are not seen. It is serialized under one key beside the frame
 * version.
 */
package com.flurry.sdk;

import androidx.annotation.NonNull;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public final class DevicePropertiesFrame extends FrameData {
    public final Map<String, String> properties;

    public DevicePropertiesFrame(@NonNull Map<String, String> properties) {
        this.properties = new HashMap<>(properties);
    }

    @Override // com.flurry.sdk.FrameData
    public final JSONObject toJson() throws JSONException {
        JSONObject object = super.toJson();
        object.put("fl.device.properties", JsonUtil.mapToJson(this.properties));
        return object;
    }
}
