/*
 * Holds at most capacity items in insertion order, discarding the oldest when a new item arrives
 * at a full buffer.
 */
package com.kochava.core.buffer.internal;

import androidx.annotation.AnyThread;
import androidx.annotation.NonNull;
import androidx.annotation.Size;

import java.util.concurrent.ArrayBlockingQueue;

@AnyThread
public final class BoundedBuffer<T>
{
    @NonNull
    public final ArrayBlockingQueue<T> queue;

    public final int capacity;

    public BoundedBuffer(@Size(min = 1) final int capacity) {
        this.capacity = capacity;
        this.queue = new ArrayBlockingQueue<>(Math.max(1, capacity));
    }

    public synchronized void add(@NonNull final T item) {
        // With capacity 3 holding a, b and c, adding d polls a first, leaving b, c and d. The lock
        // keeps the check, poll and offer together.
        if (this.queue.size() == this.capacity) {
            this.queue.poll();
        }

        this.queue.offer(item);
    }
}
