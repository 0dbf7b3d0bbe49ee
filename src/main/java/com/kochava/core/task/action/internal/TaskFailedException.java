package com.kochava.core.task.action.internal;

/**
 * Thrown by an action to mark its task unsuccessful.
 */
public final class TaskFailedException
        extends Exception
{
    public TaskFailedException(final String message)
    {
        super(message);
    }
}
