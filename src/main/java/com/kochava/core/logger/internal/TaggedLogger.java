package com.kochava.core.logger.internal;

import androidx.annotation.AnyThread;
import androidx.annotation.Nullable;

/**
 * Each method logs at one fixed level using the component and category bound when the logger was
 * created. Details may be null, and any object or exception is accepted.
 */
@AnyThread
public interface TaggedLogger
{
	/**
	 * Make a warning log entry with the provided type and message details. Should be used to log when a recoverable exception is encountered.
	 * @param details Any message you want to log, can Be anything serializable or an exception.
	 */
	public void warn(@Nullable Object details);

	/**
	 * Make information log entry with the provided name and message details. Should be used to log low verbosity important events.
	 * <p>
	 * If these are hit frequently they should be made verbose/debug logs.
	 * @param details Any message you want to log, can Be anything serializable or an exception.
	 */
	public void info(@Nullable Object details);

	/**
	 * Make an error log entry with the provided type and message details. Should be used to log when a non-recoverable exception is encountered.
	 * @param details Any message you want to log, can Be anything serializable or an exception.
	 */
	public void error(@Nullable Object details);

	/**
	 * Make a debug log entry with the provided level, group, type, and message details. Should be used for messages/errors within a method to help with debugging.
	 * @param details Any message you want to log, can Be anything serializable or an exception.
	 */
	public void debug(@Nullable Object details);

	/**
	 * Make a verbose log entry with the provided level, group, type, and message details. Should be used for messages/errors within a method to help with debugging.
	 * @param details Any message you want to log, can Be anything serializable or an exception.
	 */
	public void verbose(@Nullable Object details);
}
