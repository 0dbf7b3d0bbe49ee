/*
 * Callback told which storage queue changed and what kind of change occurred.
 */
package com.kochava.core.storage.queue.internal;

import androidx.annotation.AnyThread;
import androidx.annotation.NonNull;

@AnyThread
public interface StorageQueueListener
{
    void onStorageQueueChanged(@NonNull final StorageQueue storageQueue, @NonNull final StorageQueueChangedAction action);
}
