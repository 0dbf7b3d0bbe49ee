/*
 * Wraps each dispatched frame in a Task2 handed to runAsync, whose safeRun passes the frame on
 * unchanged through forwardFrame.
 */
package com.flurry.sdk;

public final class BufferModule extends BaseModule {
    public BufferModule(ModuleHost host) {
        super("BufferModule", host);
    }

    @Override
    public final void dispatchFrame(final Frame frame) {
        runAsync(new Task2() {
            @Override
            public final void safeRun() {
                BufferModule.this.forwardFrame(frame);
            }
        });
    }
}
