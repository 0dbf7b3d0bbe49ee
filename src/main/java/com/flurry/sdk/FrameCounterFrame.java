/*
 * Frame tagged FRAME_COUNTER that carries a count persisted in shared preferences.
 */
package com.flurry.sdk;

public final class FrameCounterFrame extends BaseFrame2 {
    public static FrameCounterFrame createNext() {
        // Reads the stored counter, adds one and writes it back before building the frame. When
        // nothing is stored yet, the first frame carries 1.
        long frameCounter = SharedPrefs.getPrefLong("frame.counter", 0L) + 1;
        SharedPrefs.putPrefLong("frame.counter", frameCounter);
        return new FrameCounterFrame(new FrameLogCounterReport(frameCounter));
    }

    public FrameCounterFrame(JsonProvider payload) {
        super(payload);
    }

    @Override // com.flurry.sdk.Frame
    public final FrameType getType() {
        return FrameType.FRAME_COUNTER;
    }
}
