package com.flurry.sdk;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Payload of a LOCALE frame: the default locale's language and country.
 */
public final class LocaleData extends FrameData {
    public final String language;
    public final String country;

    public LocaleData(String language, String country) {
        this.language = language;
        this.country = country;
    }

    @Override // com.flurry.sdk.FrameData
    public final JSONObject toJson() throws JSONException {
        JSONObject json = super.toJson();
        json.put("fl.language", this.language);
        json.put("fl.country", this.country);
        return json;
    }
}
