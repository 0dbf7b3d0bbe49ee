package com.kochava.core.task.action.internal;

import androidx.annotation.Nullable;

/**
 * Action that takes an argument and produces a result.
 */
public interface TaskArgumentResultAction<Argument, Result>
{
    @Nullable
    Result execute(@Nullable final Argument argument) throws TaskFailedException /*Checked*/;
}
