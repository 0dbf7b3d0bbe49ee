package com.kochava.core.job.internal;

import android.content.Context;

import androidx.annotation.AnyThread;
import androidx.annotation.NonNull;

import com.kochava.core.task.internal.TaskQueue;
import com.kochava.core.task.manager.internal.TaskManager;

/**
 * Supplies what BaseJob needs. Its task is created on getTaskQueue(), and completion goes through
 * getTaskManager() to getJobListener().
 */
@AnyThread
public interface JobContext
{
	/**
	 * Gets the Context.
	 *
	 * @return Context.
	 */
	@NonNull
	Context getContext();

	/**
	 * Gets the TaskManager used to manage tasks.
	 *
	 * @return TaskManager
	 */
	@NonNull
	TaskManager getTaskManager();

	/**
	 * Gets the TaskQueue that job tasks are created on.
	 *
	 * @return TaskQueue
	 */
	@NonNull
	TaskQueue getTaskQueue();

	/**
	 * Gets the JobListener.
	 *
	 * @return The JobListener to notify when a job is complete.
	 */
	@NonNull
	JobListener getJobListener();
}
