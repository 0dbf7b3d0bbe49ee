/*
 * Abstract base for named task queues linked through parent references, where subclasses decide
 * through accepts whether they take a runnable. A task that a queue declines is offered up the
 * ancestor chain and, if none takes it, run on the calling thread. QueuedTask wraps a runnable as
 * a FutureTask that dispatches itself through its owner queue on its first run.
 */
package com.flurry.sdk;

import java.util.TimerTask;
import java.util.concurrent.CancellationException;
import java.util.concurrent.Future;
import java.util.concurrent.FutureTask;

public abstract class AsyncTaskQueue {
    public final String name;
    public final AsyncTaskQueue parent;
    public final boolean isSerial;
    public final boolean isInherited;

    public AsyncTaskQueue(String name, AsyncTaskQueue parent, boolean isSerial) {
        // isInherited is copied from the parent, or is false for a root queue that has no parent.
        this(name, parent, isSerial, parent == null ? false : parent.isInherited);
    }

    public AsyncTaskQueue(String name, AsyncTaskQueue parent, boolean isSerial, boolean isInherited) {
        this.name = name;
        this.parent = parent;
        this.isSerial = isSerial;
        this.isInherited = isInherited;
    }

    public abstract boolean accepts(Runnable runnable);

    public abstract void checkAccepted(Runnable runnable) throws CancellationException;

    public abstract void execute2(Runnable runnable);

    public abstract Future<Void> submit(Runnable runnable);

    // Offers the task to each ancestor queue; runs it inline if none accepts it.
    public final boolean runThroughParents(Runnable runnable) {
        // The walk starts at the parent, not at this queue, and the first ancestor whose accepts
        // returns true ends it; otherwise the task runs inline and true is still returned.
        for (AsyncTaskQueue owner = this.parent; owner != null; owner = owner.parent) {
            if (owner.accepts(runnable)) {
                return true;
            }
        }

        runnable.run();
        return true;
    }

    public void onSubmitted(Runnable runnable) {
    }

    public static Runnable NO_OP = new Runnable() {
        @Override
        public final void run() {
            return;
        }
    };

    public class QueuedTask extends FutureTask<Void> {
        public final AsyncTaskQueue owner;
        public TimerTask timerTask;
        public final int priorityHigh = 0;
        public final int priorityNormal = 1;
        public final int priorityLow = 2;
        public int state;

        public QueuedTask(AsyncTaskQueue owner, Runnable runnable) {
            super(runnable, null);
            this.owner = owner;
            // This is an identity comparison, so only the shared NO_OP instance gets state 0,
            // which makes isNotStarted true and sends run straight to the else branch.
            if (runnable == AsyncTaskQueue.NO_OP) {
                this.state = 0;
            } else {
                this.state = 1;
            }
        }

        @Override
        public synchronized boolean cancel(boolean mayInterruptIfRunning) {
            // The result of super.cancel is ignored, so true is returned on both paths; a
            // scheduled timerTask is cancelled as well.
            super.cancel(mayInterruptIfRunning);
            if (this.timerTask != null) {
                this.timerTask.cancel();
                return true;
            }
            return true;
        }

        @Override
        public synchronized void run() {
            if (this.state == 1) {
                // State 2 marks a dispatch in progress, and run is synchronized, so a nested call
                // on this thread re-enters and executes the body through the else branch; the
                // inline run in runThroughParents is one such call.
                this.state = 2;
                if (!this.owner.accepts(this)) {
                    this.owner.runThroughParents(this);
                }

                this.state = 1;
            } else {
                super.run();
            }
        }

        public final synchronized boolean isNotStarted() {
            return this.state == 0;
        }
    }
}
