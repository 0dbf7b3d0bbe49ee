package com.kochava.consent.audit.internal;

import androidx.annotation.AnyThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import org.jetbrains.annotations.Contract;

/**
 * Defines how to interact with the persisted audit queue and audit entry.
 */
@AnyThread
public interface AuditQueue
{
	/**
	 * Add a listener that is invoked when the queue changes.
	 *
	 * @param listener Listener to notify.
	 */
	void addListener(@NonNull AuditQueueListener listener);

	/**
	 * Retrieves whether the underlying storage queue is full.
	 *
	 * @return true if full, false otherwise.
	 */
	boolean isFull();

	/**
	 * Clears entries from the queue.
	 */
	void clear();

	/**
	 * Adds an entry to the queue.
	 *
	 * @param value The value to add.
	 * @return true if success, false otherwise.
	 */
	boolean add(@NonNull AuditEntry value);

	/**
	 * Retrieves the length of the queue.
	 *
	 * @return Length.
	 */
	@Contract(pure = true)
	int length();

	/**
	 * Returns the head of the queue without removing it.
	 *
	 * @return The current head of the queue, or null if there is none.
	 */
	@Nullable AuditEntry get();

	/**
	 * Removes the head entry from the queue.
	 */
	void remove();
}
