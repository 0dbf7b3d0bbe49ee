/*
 * Tags a JSON payload, such as a state-transition record, with the APP_STATE frame type.
 */
package com.flurry.sdk;

public final class AppStateFrame extends BaseFrame2 {

    public AppStateFrame(JsonProvider payload) {
        super(payload);
    }

    @Override
    public final FrameType getType() {
        return FrameType.APP_STATE;
    }
}
