package com.kochava.core.task.internal;

import androidx.annotation.AnyThread;
import androidx.annotation.NonNull;

/**
 * Called on the task's handler after the state becomes Completed. succeeded is false for failures
 * and exceptions.
 */
@AnyThread
public interface TaskListener
{
    /**
     * Called when the task has finished.
     *
     * @param succeeded true if completed successfully.
     * @param task      The Object reference of the Task that finished.
     */
    void onFinished(boolean succeeded, @NonNull Task2 task);
}
