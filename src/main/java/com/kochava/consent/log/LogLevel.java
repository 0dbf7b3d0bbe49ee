package com.kochava.consent.log;

import androidx.annotation.AnyThread;
import androidx.annotation.NonNull;

import com.kochava.core.logger.internal.LoggerImpl;

import org.jetbrains.annotations.Contract;

/**
 * Log Levels
 */
@SuppressWarnings("unused")
@AnyThread
public enum LogLevel
{
	/**
	 * Ordinal order runs from least to most verbose, but toLevel() values run the other way,
	 * matching android.util.Log priorities (2 VERBOSE to 7 ASSERT).
	 */
	NONE,
	ERROR,
	WARN,
	INFO,
	DEBUG,
	TRACE;
	
	/**
	 * Returns the internal value of a log level
	 * <br>
	 * Compatible with Android Log
	 * and maps compatible with {@link android.util.Log#println}
	 *
	 * @return Returns the level
	 */
	@Contract(pure = true)
	public int toLevel() {
		switch( this ) {
			case NONE -> {
				return 7;
			}
			case ERROR -> {
				return 6;
			}
			case WARN -> {
				return 5;
			}
			case DEBUG -> {
				return 3;
			}
			case TRACE -> {
				return 2;
			}
			// INFO is the only constant left, so it maps to 4.
			default -> {
				return 4;
			}
		}
	}
	
	/**
	 * Supplies the log level enum value for a level
	 * <br>
	 * Compatible with Android Log
	 * and maps compatible with {@link android.util.Log#println}
	 *
	 * @param _level The level
	 * @return The enum
	 */
	@NonNull
	public static LogLevel fromLevel(final int _level) {
		switch( _level ) {
			case 7 -> {
				return NONE;
			}
			case 6 -> {
				return ERROR;
			}
			case 5 -> {
				return WARN;
			}
			case 3 -> {
				return DEBUG;
			}
			case 2 -> {
				return TRACE;
			}
			case 4 -> {
				return INFO;
			}
			// Any number outside 2 to 7 falls back to INFO, so this never returns null.
			default -> {
				return INFO;
			}
		}
	}
	
	/**
	 * Supplies the log level enum value for a string, to match the level documentation
	 * <p>
	 * Only a level documented in the enum values will match, otherwise defaulting to
	 * {@link #INFO}.
	 *
	 * @param _level The string level
	 * @return The enum
	 */
	@NonNull
	public static LogLevel fromString(@NonNull final String _level) {
		// Whatever number parseLevel yields goes through fromLevel, so unknown strings become
		// INFO.
		return fromLevel(LoggerImpl.parseLevel(_level));
	}
}
