package com.kochava.core.task.manager.internal;

import androidx.annotation.AnyThread;
import androidx.annotation.NonNull;

/**
 * Handles how a thread handles exceptions.
 */
@AnyThread
public interface ThreadExceptionHandler
{
    // FUNCTIONS

    /**
     * Handle an exception raised by a thread.
     *
     * @param thread The thread which raised the exception.
     * @param e      The exception.
     */
    void handleException(
            @NonNull Thread thread,
            @NonNull Throwable e);
}
