/*
 * Action producing a possibly null result, failing with TaskFailedException.
 */
package com.kochava.core.task.action.internal;

import androidx.annotation.Nullable;

public interface TaskResultAction<Result>
{
    @Nullable
    Result produce() throws TaskFailedException /*Checked*/;
}
