package com.kochava.core.task.internal;

import androidx.annotation.AnyThread;

/**
 * The queues a task can run on. UI tasks run on the main thread, the others on the executor. In an
 * ordered queue only the head task runs, so its tasks run one after another.
 */
@AnyThread
public enum TaskQueue
{
    UI(false),
    IO(false),
    Worker(true);

    public final boolean ordered;

    TaskQueue(final boolean ordered)
    {
        this.ordered = ordered;
    }
}
