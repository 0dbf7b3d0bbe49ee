package com.flurry.sdk;

/**
 * Last module of the pipeline: hands each frame to StreamingManager's streaming back end, which
 * stores it in the queue file.
 */
public final class EntryModule extends BaseModule {

    public EntryModule() {
        super("EntryModule", null);
    }

    @Override
    public final void dispatchFrame(final Frame frame) {
        runAsync(new Task2() {
            @Override
            public final void safeRun() {
                StreamingManager.getInstance().backendWrapper.storeFrame(frame);
            }
        });
    }

    @Override
    public final Result processFrame(Frame frame) {
        StreamingManager.getInstance().backendWrapper.storeFrame(frame);
        return Result.STORED;
    }
}
