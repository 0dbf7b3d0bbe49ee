package com.kochava.core.task.internal;

import androidx.annotation.AnyThread;
import androidx.annotation.NonNull;

/**
 * What a task reports to the manager that runs it: queued, completed, or failed unexpectedly.
 */
@AnyThread
public interface TaskLifecycle
{
    /**
     * The task is queued and may be executed.
     */
    void enqueue(@NonNull Task2 task);

    /**
     * The task is completed or cancelled and leaves its queue.
     */
    void dequeue(@NonNull Task2 task);

    void handleException(@NonNull Thread thread, @NonNull Throwable e);
}
