package com.flurry.sdk;

public final class StreamingManager {

    /**
     *  Shared instance
     */
    public static StreamingManager sInstance;
    public oO0OO00 backendWrapper;

    /**
     * Receives the frames passed to sendFrame.
     */
    public EventDispatcher frameDispatcher = new EventDispatcher();

    public oOo0o0oO streamingBackend;

    public StreamingManager() {
        int platformType = o00O0.OooO00o();

        streamingBackend = null;

        // A streaming backend is only created for platform types 0 and 2
        if (platformType == 0 || platformType == 2) {
            // o00O0.OooO0OO() selects which of the two backend classes is built.
            streamingBackend =
                    o00O0.OooO0OO() ?
                            new o0O00000() :
                            new o0();
        }

        // The wrapper is built even when streamingBackend stays null for other platform types.
        backendWrapper = new oO0OO00(streamingBackend);
    }

    /**
     * Synchronized so that concurrent first calls create only one instance.
     */
    public synchronized static StreamingManager getInstance() {
        if (null == sInstance) //if there is no instance available... create new one
            sInstance = new StreamingManager();

        return sInstance;
    }

    public final void sendFrame(Frame message) {
        if (message != null) {
            frameDispatcher.dispatch(message);
        } else {
            Logger.log(5,"StreamingManager", "sendFrameToStreaming failed -- message is null");
        }
    }

}
