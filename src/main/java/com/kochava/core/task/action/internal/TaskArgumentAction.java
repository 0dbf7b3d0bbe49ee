package com.kochava.core.task.action.internal;

import androidx.annotation.Nullable;

/**
 * Action that takes an argument and produces no result.
 * @param <Argument> The type being given to the actions argument.
 */
public interface TaskArgumentAction<Argument>
{
    /**
     * The argument may be null. Throwing TaskFailedException marks the task unsuccessful.
     */
    void execute(@Nullable final Argument argument) throws TaskFailedException /*Checked*/;
}
