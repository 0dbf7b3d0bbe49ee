package com.kochava.core.job.internal;

import androidx.annotation.AnyThread;
import androidx.annotation.NonNull;

/**
 * BaseJob delivers this through the task manager's post, once for every completion.
 */
@AnyThread
public interface JobListener
{
	/**
	 * Indicates that a single job is completed, successful or not.
	 * Job will not retry.
	 *
	 * @param job           The originating {@link Job}.
	 * @param wasSuccessful If the job was successful.
	 */
	void onJobComplete(@NonNull Job job, boolean wasSuccessful);
}
