package com.kochava.core.job.internal;

import android.content.Context;

import androidx.annotation.AnyThread;
import androidx.annotation.NonNull;

import com.kochava.core.activity.internal.ActivityMonitor;
import com.kochava.core.task.internal.TaskQueue;
import com.kochava.core.task.manager.internal.TaskManager;

/**
 * Plain JobContext: jobs built on it create their tasks on the given queue of the task manager and
 * report completion to the listener. The activity monitor is taken with the rest but no job reads
 * it.
 */
@AnyThread
public class TaskJob
		implements JobContext
{
	@NonNull public final Context context;
	@NonNull public final TaskManager taskManager;
	@NonNull public final TaskQueue taskQueue;
	@NonNull public final JobListener jobListener;

	public TaskJob(@NonNull final Context context,
				   @NonNull final TaskManager taskManager,
				   @NonNull final TaskQueue taskQueue,
				   @NonNull final ActivityMonitor activityMonitor,
				   @NonNull final JobListener jobListener)
	{
		this.context = context;
		this.taskManager = taskManager;
		this.taskQueue = taskQueue;
		this.jobListener = jobListener;
	}

	@NonNull
	@Override
	public final Context getContext()
	{
		return context;
	}

	@NonNull
	@Override
	public final TaskManager getTaskManager()
	{
		return taskManager;
	}

	@NonNull
	@Override
	public final TaskQueue getTaskQueue()
	{
		return taskQueue;
	}

	@NonNull
	@Override
	public final JobListener getJobListener()
	{
		return jobListener;
	}
}
