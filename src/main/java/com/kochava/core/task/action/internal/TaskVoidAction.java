/*
 * Action run only for its effects, failing with TaskFailedException.
 */
package com.kochava.core.task.action.internal;

public interface TaskVoidAction
{
    void execute() throws TaskFailedException /*Checked*/;
}
