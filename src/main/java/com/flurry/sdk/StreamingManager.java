package com.flurry.sdk;

public final class StreamingManager {

    /**
     *  Shared instance
     */
    public static StreamingManager sInstance;
    public StreamingSender backendWrapper;

    /**
     * Receives the frames passed to sendFrame.
     */
    public EventDispatcher frameDispatcher = new EventDispatcher();

    public StreamingBackend streamingBackend;

    public StreamingManager() {
        int platformType = StreamingSettings.getPlatformType();

        streamingBackend = null;

        // A streaming backend is only created for platform types 0 and 2
        if (platformType == 0 || platformType == 2) {
            // StreamingSettings.isFileStreaming() selects which of the two backend classes is built.
            streamingBackend =
                    StreamingSettings.isFileStreaming() ?
                            new FileStreamingBackend() :
                            new BlockFileStreamingBackend();
        }

        // The wrapper is built even when streamingBackend stays null for other platform types.
        backendWrapper = new StreamingSender(streamingBackend);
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
