package com.flurry.sdk;

/**
 * Drop reporter: DropModule keeps a FrameReporter and looks the reporter up through getInstance() for each
 * reported drop. No further member of it is called in this tree.
 */
public final class DropReporter {
    public static DropReporter instance;

    public static final class FrameReporter {
    }

    public static synchronized DropReporter getInstance() {
        if (instance == null) {
            instance = new DropReporter();
        }
        return instance;
    }
}
