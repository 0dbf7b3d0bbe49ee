/*
 * Binds a logger to a fixed component and category so callers pass only the details. Each level
 * method forwards to Logger.log with its matching android.util.Log level, and all filtering
 * happens in the target logger.
 */
package com.kochava.core.logger.internal;

import androidx.annotation.AnyThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.Size;

import org.jetbrains.annotations.Contract;

@AnyThread
public final class TaggedLoggerImpl implements TaggedLogger
{
	@NonNull
	public final Logger logger;

	@NonNull
	@Size(max = 13)
	public final String component;

	@NonNull
	public final String category;

	public TaggedLoggerImpl(@NonNull Logger logger, @NonNull @Size(max = 13) String component, @NonNull String category)
	{
		this.logger = logger;
		this.component = component;
		this.category = category;
	}

	@NonNull
	@Contract(pure = true, value = "_, _, _ -> new")
	public static TaggedLogger create(@NonNull Logger logger, @NonNull @Size(max = 13) String component, @NonNull String category)
	{
		return new TaggedLoggerImpl(logger, component, category);
	}

	@Override
	public final void debug(@Nullable Object details)
	{
		// The category goes into log's category argument, which LoggerImpl stores as the entry's
		// message.
		logger.log(android.util.Log.DEBUG, component, category, details);
	}

	@Override
	public final void info(@Nullable Object details)
	{
		logger.log(android.util.Log.INFO, component, category, details);
	}

	@Override
	public final void error(@Nullable Object details)
	{
		logger.log(android.util.Log.ERROR, component, category, details);
	}

	@Override
	public final void warn(@Nullable Object details)
	{
		logger.log(android.util.Log.WARN, component, category, details);
	}

	@Override
	public final void verbose(@Nullable Object details)
	{
		logger.log(android.util.Log.VERBOSE, component, category, details);
	}
}
