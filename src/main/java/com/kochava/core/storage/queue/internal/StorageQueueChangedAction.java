package com.kochava.core.storage.queue.internal;

import androidx.annotation.AnyThread;

/**
 * The change a storage queue reports to its listeners.
 */
@AnyThread
public enum StorageQueueChangedAction
{
    Add,
    Remove,
    RemoveAll
}
