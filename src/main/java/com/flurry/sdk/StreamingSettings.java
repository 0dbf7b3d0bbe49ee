package com.flurry.sdk;

/**
 * Streaming settings StreamingManager reads when it is built: the platform type (a streaming back
 * end exists for types 0 and 2) and whether frames are queued in files under ".fstreaming" (true)
 * or in the sender's block file (false). Nothing in this tree changes the defaults.
 */
public final class StreamingSettings {
    public static int platformType = 0;
    public static boolean fileStreaming = true;

    public static int getPlatformType() {
        return platformType;
    }

    public static boolean isFileStreaming() {
        return fileStreaming;
    }
}
