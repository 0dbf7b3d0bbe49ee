package com.flurry.sdk;

import java.util.concurrent.Future;

/**
 * One stage of the frame pipeline. Its work runs on its own serial queue: a pushed frame goes to
 * dispatchFrame, and forwardFrame hands a frame on to the next host. A pulled frame goes down
 * through processFrame on the calling thread.
 */
public abstract class BaseModule extends ReentrantExecutor implements ModuleHost {
    public ModuleHost next;

    public BaseModule(String name, ModuleHost host) {
        super(name, ModuleFactory.getQueue(ModuleFactory.ModuleType.DATA_PROCESSOR));
        this.next = host;
    }

    public abstract void dispatchFrame(Frame frame);

    @Override // com.flurry.sdk.ModuleHost
    public void pushFrame(Frame frame) {
        dispatchFrame(frame);
    }

    @Override // com.flurry.sdk.ModuleHost
    public Result pullFrame(Frame frame) {
        return processFrame(frame);
    }

    /**
     * Without a next host the frame goes nowhere and is reported as dropped.
     */
    public Result processFrame(Frame frame) {
        ModuleHost host = this.next;
        return host != null ? host.pullFrame(frame) : Result.DROPPED;
    }

    public void forwardFrame(Frame frame) {
        ModuleHost host = this.next;
        if (host != null) {
            host.pushFrame(frame);
        }
    }

    /**
     * Puts a frame into this module as if it had arrived from upstream.
     */
    public void injectFrame(Frame frame) {
        dispatchFrame(frame);
    }

    public void setNext(ModuleHost host) {
        this.next = host;
    }

    public Future<Void> runAsync(Runnable task) {
        return submit(task);
    }
}
