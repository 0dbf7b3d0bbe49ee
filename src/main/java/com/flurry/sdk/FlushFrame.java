/*
 * Frame tagged FLUSH_FRAME whose payload records a numeric code and a reason text. create builds
 * the payload and the frame in one step.
 */
package com.flurry.sdk;

import androidx.annotation.NonNull;

public final class FlushFrame extends BaseFrame2 {
    /**
     * Reasons a flush frame carries; reason is the text stored in FlushFrameData.
     */
    public enum Reason {
        REASON_SESSION_FINALIZE("session.finalize");

        public final String reason;

        Reason(String reason) {
            this.reason = reason;
        }
    }

    /**
     * Any reason string is accepted as given. Reason.reason is one such text a caller can pass.
     */
    public static FlushFrame create(int code, @NonNull String reason) {
        return new FlushFrame(new FlushFrameData(code, reason));
    }

    public FlushFrame(JsonProvider payload) {
        super(payload);
    }

    @Override // com.flurry.sdk.Frame
    public final FrameType getType() {
        return FrameType.FLUSH_FRAME;
    }
}
