package com.kochava.core.profile.internal;

import androidx.annotation.AnyThread;

/**
 * Persisted state that loads in the background. ProfileLoader is the base implementation.
 */
@AnyThread
public interface Profile
{
	boolean isLoaded();
}
