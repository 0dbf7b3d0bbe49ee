/*
 * Payload reporting background mode and an SDK version code, both added beside the frame version.
 * The constructor always sets background mode to true.
 */
package com.flurry.sdk;

import androidx.annotation.NonNull;

import org.json.JSONException;
import org.json.JSONObject;

public final class SdkInfoData extends FrameData {
    public final boolean backgroundEnabled;
    public final String sdkVersionCode;

    public SdkInfoData(@NonNull String sdkVersionCode) {
        this.backgroundEnabled = true;
        this.sdkVersionCode = sdkVersionCode;
    }

    @Override // com.flurry.sdk.FrameData
    public final JSONObject toJson() throws JSONException {
        JSONObject object = super.toJson();
        object.put("fl.background.enabled", this.backgroundEnabled);
        object.put("fl.sdk.version.code", this.sdkVersionCode);
        return object;
    }
}
