/*
 * Callback that a task's completion step invokes once that task finishes.
 */
package com.kochava.core.task.group.internal;

import androidx.annotation.AnyThread;

@AnyThread
public interface TaskGroupCallback
{
    void onComplete();
}
