package com.kochava.core.task.internal;

import androidx.annotation.AnyThread;

/**
 * States of a TaskImpl: Pending until scheduled, Delayed while waiting for its delay, Queued until
 * executed, Started while running, Completed when done or cancelled.
 */
@AnyThread
public enum TaskState
{
    Pending,
    Delayed,
    Queued,
    Started,
    Completed
}
