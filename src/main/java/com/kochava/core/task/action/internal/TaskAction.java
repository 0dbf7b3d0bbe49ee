package com.kochava.core.task.action.internal;

import androidx.annotation.AnyThread;

/**
 * The work a task runs. reset() clears the result of an earlier run.
 */
@AnyThread
public interface TaskAction<Result>
{
    void doAction() throws TaskFailedException /*Checked*/;

    void reset();
}
