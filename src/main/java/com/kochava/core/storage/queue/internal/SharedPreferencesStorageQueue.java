/*
 * A persistent first-in, first-out queue of strings kept in one private SharedPreferences file.
 * Each item is stored under the decimal string of its slot number, and two long entries track the
 * next slot to read and the next slot to write. add writes at the write index and advances it, get
 * peeks at the read index, and remove deletes that slot, advances the read index, and resets both
 * indices to 0 once the queue is empty. The item count is the total entry count minus the two
 * index entries, so the file must hold nothing else. Each change posts a snapshot of the listeners
 * to the task manager's main-thread queue.
 */
package com.kochava.core.storage.queue.internal;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.AnyThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;

import com.kochava.core.task.manager.internal.TaskManager;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.Contract;

/**
 * Storage queue backed by shared preferences. Items are stored under their index,
 * next to a read and a write index.
 */
@AnyThread
@SuppressWarnings("SameParameterValue")
public final class SharedPreferencesStorageQueue
        implements StorageQueue
{
    @WorkerThread
    public SharedPreferencesStorageQueue(
            @NonNull final Context context,
            @NonNull final TaskManager taskManager,
            @NonNull final String name,
            final int maxQueueSize)
    {
        // The name selects the file, so two queues built with the same name share the same items
        // and indices.
        preferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);
        this.taskManager = taskManager;
        maxSize = maxQueueSize;

        // The -1 default detects a missing entry, so a reopened queue keeps its position and only
        // a fresh file is seeded with 0. Both index entries must exist for length's minus-two
        // count to hold.
        if (preferences.getLong("write_index", -1) == -1) {
            preferences.edit().putLong("write_index", 0).apply();
        }

        if (preferences.getLong("read_index", -1) == -1) {
            preferences.edit().putLong("read_index", 0).apply();
        }
    }

    @Override
    @Contract(pure = true)
    public final synchronized boolean isFull()
    {
        // A non-positive maxSize means unbounded, but create clamps the size to at least 1, so
        // only direct construction can reach this branch.
        if (maxSize <= 0) {
            return false;
        }

        return length() >= maxSize;
    }

    @Override
    public final synchronized void removeAll()
    {
        // The indices are put back in the same edit as the clear, so length reads 0 rather than
        // -2.
        preferences.edit().clear().putLong("read_index", 0).putLong("write_index", 0).apply();
        notifyListeners(StorageQueueChangedAction.RemoveAll);
    }

    @Override
    public final synchronized void addListener(@NonNull final StorageQueueListener listener)
    {
        // Removing the listener first keeps at most one registration per equal listener, and a
        // listener added again moves to the end of the notification order.
        listeners.remove(listener);
        listeners.add(listener);
    }

    public final void notifyListeners(@NonNull final StorageQueueChangedAction action)
    {
        final List<StorageQueueListener> currentListeners;
        synchronized (this) {
            // The list is copied under the lock so delivery on the main thread never iterates a
            // list that addListener may be changing.
            currentListeners = new ArrayList<>(listeners);
        }
        if (currentListeners.isEmpty()) { return; }

        taskManager.postToMain(new Runnable()
        {
            @Override
            public void run()
            {
                for (final StorageQueueListener listener : currentListeners) {
                    listener.onStorageQueueChanged(SharedPreferencesStorageQueue.this, action);
                }
            }
        });
    }

    //
    // Changing functions (these notify listeners)
    //

    @Override
    public final synchronized boolean add(@NonNull final String item)
    {
        if (isFull()) {
            return false;
        }
        else {
            // On an empty fresh queue the write index is 0, so the item goes under key "0" and the
            // index becomes 1.
            final long writeIndex = preferences.getLong("write_index", 0);

            preferences.edit()
                       .putString(Long.toString(writeIndex), item)
                       .putLong("write_index", writeIndex + 1)
                       .apply();

            notifyListeners(StorageQueueChangedAction.Add);
            return true;
        }
    }

    //
    // Passive use functions (these do not alter the file)
    //

    @Override
    @Nullable
    @Contract(pure = true)
    public final synchronized String get()
    {
        if (length() <= 0) {
            return null;
        }
        else {
            final long readIndex = preferences.getLong("read_index", 0);
            return preferences.getString(Long.toString(readIndex), null);
        }
    }

    @Override
    public final synchronized void remove()
    {
        if (length() <= 0) {
            return;
        }

        final long readIndex = preferences.getLong("read_index", 0);

        // If the slot entry is absent, nothing is changed and no listener is notified.
        if (!preferences.contains(Long.toString(readIndex))) {
            return;
        }

        preferences.edit()
                   .remove(Long.toString(readIndex))
                   .putLong("read_index", readIndex + 1)
                   .apply();

        // Example: items under "0" and "1" are both removed, so read and write are 2 and only the
        // two index entries remain, giving a length of 0. Both indices then return to 0 so keys
        // restart at "0".
        if (length() == 0) {
            preferences.edit()
                       .putLong("read_index", 0)
                       .putLong("write_index", 0)
                       .apply();
        }

        notifyListeners(StorageQueueChangedAction.Remove);
    }

    /**
     * Returns the number of items currently in the queue
     *
     * @return Length of the queue
     */
    @Override
    @Contract(pure = true)
    public final synchronized int length()
    {
        // The read and write index entries are not items
        return (preferences.getAll().size() - 2);
    }

    @NonNull public final              SharedPreferences     preferences;
    public final                       int                   maxSize;
    @NonNull public final              TaskManager           taskManager;
    /**
     * Guarded by this object's monitor.
     */
    @NonNull public final              List<StorageQueueListener> listeners = new ArrayList<>();

    @NonNull
    @WorkerThread
    @Contract("_, _, _, _ -> new")
    public static StorageQueue create(@NonNull final Context context, @NonNull final TaskManager taskManager, @NonNull final String fileName, final int maxQueueSize)
    {
        // A maxQueueSize of 0 or -5 becomes 1, so the queue always has a bound.
        return new SharedPreferencesStorageQueue(context, taskManager, fileName,
                Math.max(1, maxQueueSize));
    }
}
