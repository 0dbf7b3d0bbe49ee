package com.flurry.sdk;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Payload of a CONSENT frame.
 */
public final class ConsentData extends FrameData {
    public final boolean advertiserConsent;
    public final boolean analyticsConsent;

    public ConsentData(boolean advertiserConsent, boolean analyticsConsent) {
        this.advertiserConsent = advertiserConsent;
        this.analyticsConsent = analyticsConsent;
    }

    @Override // com.flurry.sdk.FrameData
    public final JSONObject toJson() throws JSONException {
        JSONObject json = super.toJson();
        json.put("fl.consent.advertiser", this.advertiserConsent);
        json.put("fl.consent.analytics", this.analyticsConsent);
        return json;
    }
}
