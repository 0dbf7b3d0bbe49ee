package com.flurry.sdk;

import java.util.Map;

import org.json.JSONObject;

public final class JsonUtil {

    /**
     * One JSON key per map entry.
     */
    public static JSONObject mapToJson(Map<String, String> map) {
        return new JSONObject(map);
    }
}
