/*
 * Extends SerialExecutor so a task submitted from the thread currently running this executor's
 * work runs at once instead of waiting in the queue. accepts records the running thread as
 * ownerThread and this executor in the thread-local while runThroughParents runs, and the other
 * overrides compare the caller with ownerThread to decide when to run a task inline.
 */
package com.flurry.sdk;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Future;

/**
 * Executor that runs tasks directly when they come from the thread it is currently running on.
 */
public class ReentrantExecutor extends SerialExecutor {

    /**
     * Holds the executor running on this thread. accepts saves and restores it around each run.
     */
    public static final ThreadLocal<ReentrantExecutor> currentExecutor = new ThreadLocal<>();

    public Thread ownerThread;

    @Override
    public void onSubmitted(Runnable task) {
        if (Thread.currentThread() == ownerThread) {
            task.run();
        }
    }

    @Override
    public void checkAccepted(Runnable task) {
        synchronized (this) {
            if (ownerThread == Thread.currentThread()) {
                // Queued tasks are handed back to the parent's checkAccepted rather than run here;
                // the return then skips super.checkAccepted.
                if (task instanceof AsyncTaskQueue.QueuedTask) {
                    AsyncTaskQueue parent = this.parent;
                    if (parent != null) {
                        parent.checkAccepted(task);
                    }
                } else {
                    task.run();
                }
                return;
            }
        }
        super.checkAccepted(task);
    }

    @Override
    public boolean accepts(Runnable task) {
        ReentrantExecutor parent;
        Thread parentOwner;
        synchronized (this) {
            parent = currentExecutor.get();
            currentExecutor.set(this);
            parentOwner = ownerThread;
            ownerThread = Thread.currentThread();
        }
        try {
            runThroughParents(task);
        } finally {
            // Restoring in finally keeps the previous owner and thread-local executor correct even
            // when the task throws, which nested accepts calls rely on.
            synchronized (this) {
                ownerThread = parentOwner;
                currentExecutor.set(parent);
            }
        }
        return true;
    }
    
    public ReentrantExecutor(String name, AsyncTaskQueue parent) {
        super(name, parent, false);
    }

    @Override
    public Future<Void> submit(Runnable task) {
        return super.submit(task);
    }
    
    public void postToMainThread(Runnable task) {
        new Handler(Looper.getMainLooper()).post(task);
    }
}
