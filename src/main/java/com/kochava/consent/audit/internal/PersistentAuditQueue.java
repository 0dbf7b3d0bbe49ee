/*
 * Keeps audit entries as JSON strings in a shared-preferences storage queue and turns them back
 * into entry objects when they are read. Every public method is synchronized on the instance, so
 * adds, peeks and removals from different threads happen one at a time. The first time a listener
 * is added, this queue registers with the storage queue. It then passes each storage change on to
 * its own listeners, giving itself as the queue that changed.
 */
package com.kochava.consent.audit.internal;

import android.content.Context;

import androidx.annotation.AnyThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;

import com.kochava.core.json.internal.JsonObject2;
import com.kochava.core.json.internal.JsonObjectWrapper;
import com.kochava.core.storage.queue.internal.SharedPreferencesStorageQueue;
import com.kochava.core.storage.queue.internal.StorageQueue;
import com.kochava.core.storage.queue.internal.StorageQueueChangedAction;
import com.kochava.core.storage.queue.internal.StorageQueueListener;
import com.kochava.core.task.manager.internal.TaskManager;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.Contract;

@AnyThread
public final class PersistentAuditQueue
	implements AuditQueue, StorageQueueListener
{
	/**
	 * The constructor creates this backing store and passes the capacity and encryption key
	 * straight through to it.
	 */
	public final @NonNull StorageQueue storageQueue;

	public final @NonNull List<AuditQueueListener> listeners = new ArrayList<>();

	/**
	 * Makes sure this queue registers with the storage queue only once, so adding more listeners
	 * does not cause duplicate change callbacks.
	 */
	public boolean isListenerAdded = false;

	/**
	 * Constructor.
	 *
	 * @param context       App context.
	 * @param taskManager   Instance of {@link TaskManager}.
	 * @param encryptionKey Key passed to the storage queue.
	 * @param capacity      Capacity passed to the storage queue.
	 */
	@WorkerThread
	public PersistentAuditQueue(
		@NonNull final Context context,
		@NonNull final TaskManager taskManager,
		@NonNull final String encryptionKey,
		final int capacity)
	{
		storageQueue = SharedPreferencesStorageQueue.create(context, taskManager, encryptionKey, capacity);
	}

	/**
	 * Creates a queue.
	 *
	 * @param context       App context.
	 * @param taskManager   Instance of {@link TaskManager}.
	 * @param encryptionKey Key passed to the storage queue.
	 * @param capacity      Capacity passed to the storage queue.
	 * @return A queue object.
	 */
	@WorkerThread
	@Contract(" _, _, _, _ -> new")
	public static @NonNull AuditQueue create(
		@NonNull final Context context,
		@NonNull final TaskManager taskManager,
		@NonNull final String encryptionKey,
		final int capacity)
	{
		return new PersistentAuditQueue(context, taskManager, encryptionKey, capacity);
	}

	@Override
	public synchronized void addListener(@NonNull final AuditQueueListener listener)
	{
		// Removing first keeps each listener in the list only once; adding a listener that is
		// already present moves it to the end of the notification order.
		listeners.remove(listener);
		listeners.add(listener);

		if (!isListenerAdded) {
			storageQueue.addListener(this);
			isListenerAdded = true;
		}
	}

	@Override
	public synchronized void onStorageQueueChanged(
		@NonNull final StorageQueue queue,
		@NonNull final StorageQueueChangedAction action)
	{
		for (final AuditQueueListener listener : listeners) {
			// Listeners are called in list order while this queue's lock is held.
			listener.onQueueChanged(this, action);
		}
	}

	@Override
	public synchronized boolean isFull()
	{
		return storageQueue.isFull();
	}

	@Override
	public synchronized void clear()
	{
		storageQueue.removeAll();
	}

	@Override
	public synchronized boolean add(@NonNull final AuditEntry value)
	{
		// The entry is stored as its serialized JSON text, and the storage queue's boolean result
		// is returned unchanged.
		return storageQueue.add(value.toJson().toString());
	}

	@Override
	@Contract(pure = true)
	public synchronized int length()
	{
		return storageQueue.length();
	}

	@Override
	@Nullable
	@Contract(pure = true)
	public synchronized AuditEntry get()
	{
		// Peek only: the head string stays stored until remove() is called.
		final String data = storageQueue.get();
		if (data == null) {
			return null;
		}

		// A string that cannot be parsed becomes an empty object, and fromJson returns a default
		// entry if deserialization throws, so a corrupt head still comes back as an entry rather
		// than null.
		final JsonObject2 jsonObject = JsonObjectWrapper.fromStringOrEmpty(data);
		return AuditEntryImpl.fromJson(jsonObject);
	}

	@Override
	public synchronized void remove()
	{
		storageQueue.remove();
	}
}
