/*
 * Queued task that calls execute2 on its owner when done. For a SerialExecutor this clears the
 * active slot and starts the next pending task.
 */
package com.flurry.sdk;

public final class FutureWrapper extends AsyncTaskQueue.QueuedTask {
    public final SerialExecutor serialExecutor;

    public FutureWrapper(SerialExecutor outer, SerialExecutor executor, AsyncTaskQueue parent, Runnable task) {
        executor.super(parent, task);
        this.serialExecutor = outer;
    }

    @Override
    public final void done() {
        this.owner.execute2(this);
    }
}
