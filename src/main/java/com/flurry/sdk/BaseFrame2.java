/*
 * Base for frames that wrap a JSON payload and record their creation time twice, as wall-clock and
 * as elapsed-since-boot, when the object is built. Subclasses supply only the type. Serialization,
 * flags and accessors are shared and final.
 */
package com.flurry.sdk;

import android.os.SystemClock;

import org.json.JSONException;

public abstract class BaseFrame2 implements Frame {
    public long timestampMillis = System.currentTimeMillis();
    public long timestampElapsed = SystemClock.elapsedRealtime();
    public JsonProvider payload;
    public boolean active;

    public BaseFrame2(JsonProvider payload) {
        this.payload = payload;
        this.active = true;
    }

    @Override // com.flurry.sdk.Frame
    public final String toJsonString() {
        try {
            return this.payload.toJson().toString();
        } catch (JSONException e) {
            e.printStackTrace();
            // If the payload fails to serialize, the result is an empty string and the exception
            // does not propagate.
            return "";
        }
    }

    @Override // com.flurry.sdk.Frame
    public final byte getFlags() {
        // The high bit is always set and the low bit marks an inactive frame. An active frame
        // gives 0x80 (-128 as a signed byte), an inactive one 0x81.
        return (byte) ((this.active ? 0 : 1) | 128);
    }

    @Override // com.flurry.sdk.Frame
    public final boolean isActive() {
        return this.active;
    }

    @Override // com.flurry.sdk.Frame
    public final long getTimestampMillis() {
        return this.timestampMillis;
    }

    @Override // com.flurry.sdk.Frame
    public final long getTimestampElapsed() {
        return this.timestampElapsed;
    }

    @Override // com.flurry.sdk.Frame
    public final JsonProvider getPayload() {
        return this.payload;
    }
}
