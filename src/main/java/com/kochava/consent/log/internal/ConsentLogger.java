package com.kochava.consent.log.internal;

import androidx.annotation.AnyThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.kochava.core.logger.internal.Logger;
import com.kochava.core.logger.internal.LoggerImpl;

/**
 * Logger instance for Consent
 * <br>
 * This is a singleton.
 */
@AnyThread
public final class ConsentLogger
	extends LoggerImpl
{
	/**
	 * Holds the instance, created lazily with double checked locking.
	 */
	@Nullable
	public static volatile Logger instance = null;
	
	
	/**
	 * Supplies the instance creating it if needed in a thread safe manner.
	 *
	 * @return The instance.
	 */
	@NonNull
	public static Logger getInstance() {
		// The first check skips the lock once the logger exists. The second stops two threads that
		// both saw null from creating two loggers.
		if( instance == null ) {
			synchronized( instanceLock ) {
				if( instance == null ) {
					instance = new ConsentLogger();
				}
			}
		}
		
		return instance;
	}
	
	// The lock for creating the instance.
	@NonNull public static final Object instanceLock = new Object();
}
