package com.kochava.core.task.manager.internal;

import androidx.annotation.AnyThread;
import androidx.annotation.NonNull;

import com.kochava.core.task.action.internal.TaskAction;
import com.kochava.core.task.internal.Task2;
import com.kochava.core.task.internal.TaskListener;
import com.kochava.core.task.internal.TaskQueue;

/**
 * Creates tasks on queues and posts runnables to the main or the background thread.
 */
@AnyThread
public interface TaskManager
{
    @NonNull
    Task2 createTask(@NonNull TaskQueue queue, @NonNull TaskAction action, @NonNull TaskListener listener);

    @NonNull
    Task2 createTaskNoHandler(@NonNull TaskQueue queue, @NonNull TaskAction action);

    void postToMain(@NonNull Runnable action);

    void postToBackground(@NonNull Runnable action);
}
