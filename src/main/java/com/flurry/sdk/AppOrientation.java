/*
 * Turns device orientation changes into frames. setOrientation ignores undefined and repeated
 * values, remembers the new value in a shared static field and sends an orientation report frame
 * through the streaming manager.
 */
package com.flurry.sdk;

import android.content.res.Configuration;

public final class AppOrientation extends BaseFrame2 {
    /**
     * Starts undefined, so the first defined orientation always produces a frame.
     */
    public static int currentOrientation = Configuration.ORIENTATION_UNDEFINED;

    public static void setOrientation(int orientationNumber) {
        if (orientationNumber == Configuration.ORIENTATION_UNDEFINED) {
            return;
        }

        // Reporting portrait twice in a row sends only the first frame.
        if (currentOrientation == orientationNumber) {
            return;
        }

        currentOrientation = orientationNumber;

        OrientationInfoReport orientationInfoReport = new OrientationInfoReport(orientationNumber);
        AppOrientation appOrientation = new AppOrientation(orientationInfoReport);
        StreamingManager
                .getInstance()
                .sendFrame(appOrientation);
    }

    public AppOrientation(JsonProvider jsonProvider) {
        super(jsonProvider);
    }

    @Override
    public final FrameType getType() {
        return FrameType.APP_ORIENTATION;
    }
}
