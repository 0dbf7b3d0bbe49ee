package com.kochava.core.task.internal;

import androidx.annotation.AnyThread;
import androidx.annotation.NonNull;

/**
 * A unit of work that a task manager queues and runs on its queue. TaskImpl is the implementation.
 */
@AnyThread
public interface Task2
{
    /**
     * Queues the task at once.
     */
    void start();

    /**
     * Queues the task after the delay; zero or less queues it at once.
     */
    void schedule(long delayMillis);

    /**
     * Runs a queued task on its queue's thread.
     */
    void execute();

    @NonNull
    TaskQueue getQueue();

    /**
     * Stops the task and completes it.
     */
    void cancel();

    boolean isQueued();
}
