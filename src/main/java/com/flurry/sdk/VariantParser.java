package com.flurry.sdk;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads the variants of a config document, in the layout VariantsManager.toJson writes:
 * "variants" holds objects with "id", "version", "document" and "items", each item written by
 * PropertyValue.toJson.
 */
public final class VariantParser {

    public static List<Variant> parse(JSONObject json) throws JSONException {
        List<Variant> variants = new ArrayList<>();
        JSONArray array = json.optJSONArray("variants");
        if (array == null) {
            return variants;
        }
        for (int i = 0; i < array.length(); i++) {
            JSONObject object = array.getJSONObject(i);
            Variant variant = new Variant(DocumentType.valueOf(object.getString("document")));
            variant.variantId = object.getInt("id");
            variant.version = object.getInt("version");
            variant.document = object;
            JSONArray items = object.optJSONArray("items");
            if (items != null) {
                for (int j = 0; j < items.length(); j++) {
                    JSONObject item = items.getJSONObject(j);
                    variant.items.put(item.getString("key"), new PropertyValue(item.optString("value", null),
                            PropertyValue.PropertyState.valueOf(item.optString("state", PropertyValue.PropertyState.Active.name()))));
                }
            }
            variants.add(variant);
        }
        return variants;
    }
}
