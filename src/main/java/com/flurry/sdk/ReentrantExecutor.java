package com.flurry.sdk;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Future;

/**
 * Executor that runs tasks directly when they come from the thread it is currently running on.
 */
public class ReentrantExecutor extends oO000o00 {

    /**
     * Holds the executor running on this thread. OooOOO saves and restores it around each run.
     */
    public static final ThreadLocal<ReentrantExecutor> currentExecutor = new ThreadLocal<>();

    public Thread ownerThread;

    @Override
    public void OooOO0(Runnable task) {
        // Tasks from any other thread are neither run nor queued.
        if (Thread.currentThread() == ownerThread) {
            task.run();
        }
    }

    @Override
    public void OooOO0o(Runnable task) {
        synchronized (this) {
            if (ownerThread == Thread.currentThread()) {
                // Tasks of this type go to the parent instead of running inline. With no parent,
                // they are not run.
                if (task instanceof o0OOOO00.OooO0O0_2) {
                    o0OOOO00 parent = OooO0o0;
                    if (parent != null) {
                        parent.OooOO0o(task);
                    }
                } else {
                    task.run();
                }
                return;
            }
        }
        super.OooOO0o(task);
    }

    @Override
    public boolean OooOOO(Runnable task) {
        ReentrantExecutor parent;
        Thread parentOwner;
        // Owner and thread-local are swapped under the lock and restored in finally. Nested runs
        // therefore unwind to the previous state even when the task throws.
        synchronized (this) {
            parent = currentExecutor.get();
            currentExecutor.set(this);
            parentOwner = ownerThread;
            ownerThread = Thread.currentThread();
        }
        try {
            OooOOO0(task);
        } finally {
            synchronized (this) {
                ownerThread = parentOwner;
                currentExecutor.set(parent);
            }
        }
        return true;
    }
    
    public ReentrantExecutor(String name, o0OOOO00 parent) {
        super(name, parent, false);
    }

    @Override
    public Future<Void> OooOO0O(Runnable task) {
        return super.OooOO0O(task);
    }
    
    public void postToMainThread(Runnable task) {
        // A new Handler per call. The task always runs later on the main thread, never inline.
        new Handler(Looper.getMainLooper()).post(task);
    }
}
