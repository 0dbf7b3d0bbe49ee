/*
 * Filters, formats and routes log calls to logcat, to an optional listener and to a small buffer
 * of recent entries. Two volatile thresholds, logcatLevel and listenerLevel, decide on each call
 * which outputs receive the entry. Setting either threshold to ASSERT turns that output off,
 * because calls at ASSERT level are dropped. TaggedLoggerImpl instances created by withTag forward
 * into log with a fixed component and category.
 */
package com.kochava.core.logger.internal;

import androidx.annotation.AnyThread;
import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.Size;

import com.kochava.core.buffer.internal.BoundedBuffer;

import org.jetbrains.annotations.Contract;

@AnyThread
public class LoggerImpl implements Logger
{
	/**
	 * Receives only entries at INFO or above that pass the filter; the buffer is constructed with
	 * a bound of 5.
	 */
	public final BoundedBuffer<LogEntry> recentEntries = new BoundedBuffer<>(5);

	@IntRange(from = android.util.Log.VERBOSE, to = android.util.Log.ASSERT)
	public volatile int logcatLevel = android.util.Log.INFO;

	@Nullable
	public volatile LogListener listener = null;

	@IntRange(from = android.util.Log.VERBOSE, to = android.util.Log.ASSERT)
	public volatile int listenerLevel = android.util.Log.ASSERT;

	/**
	 * Makes logs using the level, module, component, type, and message details provided
	 * @param level the log level
	 * @param component the component or group where the log or message originates from. e.g. "Install"
	 * @param details object containing the log details.
	 */
	@Override
	public final void log(@IntRange(from = android.util.Log.VERBOSE, to = android.util.Log.ERROR) int level, @NonNull @Size(max = 13) String component, @NonNull String category, @Nullable Object details)
	{
		// The volatile thresholds are read once so the filter and both output checks agree even if
		// another thread changes them mid-call; with logcatLevel INFO and listenerLevel ASSERT, a
		// DEBUG call returns before any formatting, while a WARN call prints to logcat and skips
		// the listener.
		final int currentLogcatLevel = logcatLevel;
		final int currentListenerLevel = listenerLevel;
		if ((level == android.util.Log.ASSERT) || ((currentLogcatLevel > level) && (currentListenerLevel > level)))
		{
			return;
		}

		// The category argument becomes the entry's message.
		final LogEntry log = LogEntry.create(level, "Kochava", component, category, details);

		// Don't add VERBOSE or DEBUG to the recent entries
		if (level >= android.util.Log.INFO)
		{
			recentEntries.add(log);
		}

		if (currentLogcatLevel <= level)
		{
			log.printToLogcat();
		}

		if (currentListenerLevel <= level)
		{
			// The listener is read once into a local so that a concurrent change to null between
			// the check and the call cannot throw; exceptions from the listener are swallowed.
			final LogListener currentListener = listener;
			if (currentListener != null)
			{
				try
				{
					currentListener.onEntry(log);
				}
				catch (Throwable ignore) {}
			}
		}
	}

	@NonNull
	@Override
	@Contract("_, _ -> new")
	public final TaggedLogger withTag(@NonNull @Size(max = 13) String component, @NonNull String category)
	{
		return TaggedLoggerImpl.create(this, component, category);
	}

	@IntRange(from = android.util.Log.VERBOSE, to = android.util.Log.ASSERT)
	public static int parseLevel(@NonNull String value)
	{
		// Matching ignores case, so "none", "n" and "NEVER" all give ASSERT; unrecognised text
		// falls back to INFO.
		if ("NONE".equalsIgnoreCase(value) || "NEVER".equalsIgnoreCase(value) || "N".equalsIgnoreCase(value))
		{
			return android.util.Log.ASSERT;
		}
		if ("ERROR".equalsIgnoreCase(value) || "E".equalsIgnoreCase(value))
		{
			return android.util.Log.ERROR;
		}
		if ("WARN".equalsIgnoreCase(value) || "W".equalsIgnoreCase(value))
		{
			return android.util.Log.WARN;
		}
		if ("INFO".equalsIgnoreCase(value) || "I".equalsIgnoreCase(value))
		{
			return android.util.Log.INFO;
		}
		if ("DEBUG".equalsIgnoreCase(value) || "D".equalsIgnoreCase(value))
		{
			return android.util.Log.DEBUG;
		}
		if ("TRACE".equalsIgnoreCase(value) || "VERBOSE".equalsIgnoreCase(value) || "T".equalsIgnoreCase(value) || "V".equalsIgnoreCase(value))
		{
			return android.util.Log.VERBOSE;
		}

		// Default, don't know what it is, we'll assume it was provided as info
		return android.util.Log.INFO;
	}

	@NonNull
	public static String levelToName(@IntRange(from = android.util.Log.VERBOSE, to = android.util.Log.ASSERT) int level)
	{
		switch (level)
		{
			case android.util.Log.ERROR:
				return "E";
			case android.util.Log.WARN:
				return "W";
			case android.util.Log.DEBUG:
				return "D";
			case android.util.Log.VERBOSE:
				return "V";
			case android.util.Log.ASSERT:
				return "N";
			default:
				// INFO and any value not listed above map to "I".
				return "I";
		}
	}
}
