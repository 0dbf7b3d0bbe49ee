package com.kochava.core.storage.queue.internal;

import androidx.annotation.AnyThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * A persisted first-in first-out queue of strings. SharedPreferencesStorageQueue is the
 * implementation.
 */
@AnyThread
public interface StorageQueue
{
    boolean isFull();

    void removeAll();

    void addListener(@NonNull StorageQueueListener listener);

    /**
     * @return false when the queue is full and nothing was added.
     */
    boolean add(@NonNull String item);

    /**
     * @return The head item, left in the queue, or null when the queue is empty.
     */
    @Nullable
    String get();

    /**
     * Removes the head item.
     */
    void remove();

    int length();
}
