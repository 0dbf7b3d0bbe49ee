package com.kochava.core.job.internal;

import androidx.annotation.AnyThread;

/**
 * A restartable unit of work. BaseJob is the implementation.
 */
@AnyThread
public interface Job
{
	void start();

	boolean shouldStart();

	boolean isStarted();

	boolean isCompleted();
}
