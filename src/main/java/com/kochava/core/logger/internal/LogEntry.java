/*
 * Holds one immutable log record and renders it for logcat or as text. create turns an arbitrary
 * details object into a string through toMessageString before storing it, so an entry keeps only
 * text.
 */
package com.kochava.core.logger.internal;

import android.util.Log;

import androidx.annotation.AnyThread;
import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.Size;

import com.kochava.core.json.internal.JsonArray;
import com.kochava.core.json.internal.JsonObject2;
import com.kochava.core.util.internal.ValueConverter2;

import org.jetbrains.annotations.Contract;

@AnyThread
public final class LogEntry
{
	@IntRange(from = android.util.Log.VERBOSE, to = android.util.Log.ERROR)
	public final int level;

	@Size(max = 10)
	public final String module;

	@Size(max = 13)
	public final String component;

	public final String message;
	public final String details;

	public LogEntry(@IntRange(from = android.util.Log.VERBOSE, to = android.util.Log.ERROR) int level, @NonNull @Size(max = 10) String module, @NonNull @Size(max = 13) String component, @NonNull String message, @Nullable String details)
	{
		this.level = level;
		this.module = module;
		this.component = component;
		this.message = message;
		this.details = details;
	}

	@NonNull
	public static String toMessageString(@Nullable Object object)
	{
		// Catch everything so that formatting a message never throws
		try
		{
			// A String that ValueConverter2 can read as a JSON object, or failing that as an
			// array, is re-rendered through toJsonString; any other string is returned unchanged.
			if (object instanceof String)
			{
				final JsonObject2 jsonObject = ValueConverter2.toJsonObject(object);
				if (jsonObject != null)
				{
					return jsonObject.toJsonString();
				}
				final JsonArray jsonArray = ValueConverter2.toJsonArray(object);
				if (jsonArray != null)
				{
					return jsonArray.toJsonString();
				}
				else
				{
					return (String)object;
				}
			}
			else if (object instanceof JsonObject2)
			{
				return ((JsonObject2)object).toJsonString();
			}
			else if (object instanceof JsonArray)
			{
				return ((JsonArray)object).toJsonString();
			}
			else if (object instanceof Throwable)
			{
				return Log.getStackTraceString((Throwable)object);
			}
			else
			{
				return (object == null)
						? "null"
						: object.toString();
			}
		}
		catch (Throwable ignore) {}
		// Reached only when a conversion threw; the failure is swallowed, so formatting details
		// never propagates an exception.
		return "";
	}

	@NonNull
	@Contract(pure = true, value = "_, _, _, _, _ -> new")
	public static LogEntry create(@IntRange(from = android.util.Log.VERBOSE, to = android.util.Log.ERROR) int level, @NonNull @Size(max = 10) String module, @NonNull @Size(max = 13) String component, @NonNull String message, @Nullable Object details)
	{
		return new LogEntry(level, module, component, message, toMessageString(details));
	}

	public final void printToLogcat()
	{
		final String moduleWithComponent = module + "/" + component;
		// Message and details are joined and then split on newlines, so each line, such as each
		// frame of a stack trace, becomes its own logcat entry tagged module/component.
		final String[] lines = (message + ": " + details).split("\n");
		for (final String line : lines)
		{
			Log.println(level, moduleWithComponent, line);
		}
	}

	@Override
	public final String toString()
	{
		// The level appears as its one-letter name, so an INFO entry prints as I/module/component:
		// message: details.
		return LoggerImpl.levelToName(level) + "/" + module + "/" + component + ": " + message + ": " + details;
	}
}
