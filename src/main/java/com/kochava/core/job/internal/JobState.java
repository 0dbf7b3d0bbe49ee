package com.kochava.core.job.internal;

import androidx.annotation.AnyThread;

/**
 * States of a BaseJob.
 */
@AnyThread
public enum JobState
{
	Pending,
	Started,
	Completed
}
