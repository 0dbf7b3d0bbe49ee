package com.flurry.sdk;

/**
 * What a pipeline module hands its frames to: the next module.
 */
public interface ModuleHost {

    /**
     * Outcome of a frame passed down synchronously with pullFrame.
     */
    enum Result {
        STORED,
        DROPPED
    }

    /**
     * Takes a frame to handle on the host's own queue.
     */
    void pushFrame(Frame frame);

    /**
     * Takes a frame and passes it down on the calling thread.
     */
    Result pullFrame(Frame frame);
}
