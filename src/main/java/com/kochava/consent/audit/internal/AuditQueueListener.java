package com.kochava.consent.audit.internal;

import androidx.annotation.AnyThread;
import androidx.annotation.NonNull;

import com.kochava.core.storage.queue.internal.StorageQueueChangedAction;

/**
 * Listens for changes to an audit queue.
 */
@AnyThread
public interface AuditQueueListener
{
	/**
	 * Invoked when the queue changes.
	 *
	 * @param queue  Audit queue associated with the change.
	 * @param action Storage change action.
	 */
	void onQueueChanged(@NonNull AuditQueue queue, @NonNull StorageQueueChangedAction action);
}
