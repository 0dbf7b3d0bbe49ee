package com.flurry.sdk;

import java.util.List;

/**
 * Streaming back end: stores the frames that leave the pipeline until the sender has delivered
 * them. Stored frames survive a restart.
 */
public interface StreamingBackend {

    void storeFrame(Frame frame);

    /**
     * Every frame still stored, oldest first, read back from storage.
     */
    List<Frame> readFrames();

    /**
     * The stored data that is ready to be sent, one block per request.
     */
    List<SenderBlock> pendingBlocks();

    /**
     * Removes a block returned by pendingBlocks once it has been delivered.
     */
    void markSent(SenderBlock block);

    /**
     * Gives back a block from pendingBlocks whose upload failed, so the next flush sends it again.
     */
    void markUnsent(SenderBlock block);
}
