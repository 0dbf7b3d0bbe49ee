package com.kochava.core.logger.internal;

import android.util.Log;

import androidx.annotation.AnyThread;
import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.Size;

import org.jetbrains.annotations.Contract;

/**
 * Components are limited to 13 characters. Levels run from VERBOSE to ERROR. withTag returns a new
 * TaggedLogger bound to one component and category.
 */
@AnyThread
public interface Logger
{
	/**
	 * This function will return a Tagged Logger used for making error, warning, info, debug, and verbose logs for specific areas of the code.
	 * @param component The name of the group or area of the code where the log message originates from.
	 * @param category The category for this tagged logger. e.g. "Device"
	 * @return an instance of the {@link TaggedLogger} class.
	 */
	@NonNull
	@Contract("_, _ -> new")
	public TaggedLogger withTag(@NonNull @Size(max = 13) String component, @NonNull String category);

	/**
	 * Make a log entry with the provided level, group, type, and message details.
	 * @param level Level of the log entry, from {@link android.util.Log#VERBOSE} to {@link android.util.Log#ERROR}.
	 * @param component The name of the group or area of the code where the log message originates from.
	 * @param category The category for this log. e.g. "Device"
	 * @param details Any message you want to log, can Be anything serializable or an exception.
	 */
	public void log(@IntRange(from = Log.VERBOSE, to = Log.ERROR) int level, @NonNull @Size(max = 13) String component, @NonNull String category, @Nullable Object details);
}
