package com.kochava.core.job.internal;

import androidx.annotation.AnyThread;
import androidx.annotation.NonNull;

import com.kochava.core.task.action.internal.TaskAction;
import com.kochava.core.task.action.internal.TaskActionImpl;
import com.kochava.core.task.action.internal.TaskFailedException;
import com.kochava.core.task.action.internal.TaskVoidAction;
import com.kochava.core.task.internal.Task2;
import com.kochava.core.task.internal.TaskListener;

import org.jetbrains.annotations.Contract;

/**
 * A job moves Pending to Started to Completed, reusing one Task2 for every run and retry.
 * Subclasses report failure only by calling failWithRetry or failWithoutRetry, which throw.
 */
@AnyThread
public abstract class BaseJob
		implements Job, TaskVoidAction, TaskListener
{
	/**
	 * doJob() runs under this lock rather than the instance monitor, so start(), cancel() and
	 * onFinished() are not held up by a long run.
	 */
	@NonNull public final Object lock = new Object();
	@NonNull public final JobContext context;
	@NonNull public final Task2 taskHandle;
	@NonNull public volatile JobState state = JobState.Pending;
	public volatile boolean success = false;
	public volatile int runCount = 0;
	/**
	 * -1 means do not retry. onFinished() retries only when this is 0 or more.
	 */
	public volatile long retryDelay = -1;
	public volatile boolean cancelled = false;

	public BaseJob(@NonNull final JobContext context)
	{
		this.context = context;

		// This object is both the task's action and its listener, so execute() and onFinished()
		// come back here.
		final TaskAction action = TaskActionImpl.create(this);

		// Catch job complete.
		taskHandle = context.getTaskManager().createTask(context.getTaskQueue(), action, this);
	}

	/**
	 * Sets the Job back to a {@link JobState#Pending} state.
	 */
	private void reset()
	{
		state = JobState.Pending;
		success = false;
	}

	/**
	 * Schedules a Job {@link TaskAction} to run.
	 */
	private void scheduleStart(final long retryDelay)
	{
		// Any pending run is cancelled first so only one is ever scheduled. The stored delay is
		// cleared so a stale value cannot trigger a retry after the next run.
		cancelTask();
		state = JobState.Started;
		cancelled = false;
		clearRetryDelay();

		// A delay of 0 or less starts the task immediately.
		if (retryDelay <= 0) {
			taskHandle.start();
		} else {
			taskHandle.schedule(retryDelay);
		}
	}

	/**
	 * Notifies a JobListener that a Job is complete.
	 */
	private void complete(final boolean success)
	{
		cancelTask();
		state = JobState.Completed;
		this.success = success;
		// The listener is reached through the task manager's post rather than being called from
		// inside this method.
		context.getTaskManager().postToBackground(new Runnable()
		{
			@Override
			public void run()
			{
				context.getJobListener().onJobComplete(BaseJob.this, success);
			}
		});
	}

	/**
	 * Cancels an existing Task.
	 */
	private void cancelTask()
	{
		taskHandle.cancel();
	}

	public abstract boolean canRun();

	public abstract void doJob()
			throws TaskFailedException;

	/**
	 * Gets the number of times this job has run since it was started.
	 *
	 * @return The number of times run.
	 */
	@Contract(pure = true)
	public final int getRunCount()
	{
		return runCount;
	}

	/**
	 * Gets the delay before the job starts.
	 *
	 * @return The time in milliseconds to wait before starting the job.
	 */
	public abstract long getRetryDelay();

	/**
	 * Checks if the job is pending.
	 *
	 * @return True if the job is pending.
	 */
	@Contract(pure = true)
	public final boolean isPending()
	{
		return state == JobState.Pending;
	}

	/**
	 * Checks if the Job has been started.
	 *
	 * @return True if the job is started.
	 */
	@Contract(pure = true)
	@Override
	public final boolean isStarted()
	{
		return state == JobState.Started;
	}

	/**
	 * Checks if the job has completed.
	 *
	 * @return True if the Job has completed.
	 */
	@Contract(pure = true)
	@Override
	public final boolean isCompleted()
	{
		return state == JobState.Completed;
	}

	/**
	 * Whether to start the job.
	 *
	 * @return True if the job is not started and {@link #canRun()} is true.
	 */
	@Override
	public final synchronized boolean shouldStart()
	{
		return !isStarted() && canRun();
	}

	/**
	 * Called when the Task is actually started (Possibly a retry).
	 *
	 * @throws TaskFailedException If the job needs to be stopped before completion, or needs to be retried.
	 */
	@Override
	public final void execute()
			throws TaskFailedException
	{
		synchronized (this) {
			// Track the number of times. Similar to a try counter.
			runCount++;
		}

		// The run count is updated under the instance monitor, but the work itself runs under
		// lock.
		synchronized (lock) {
			doJob();
		}
	}

	@Override
	public final synchronized void onFinished(final boolean wasSuccessful, @NonNull final Task2 task)
	{
		cancelTask();

		// A cancelled job neither retries nor completes.
		if (cancelled) {
			return;
		}

		// failWithRetry(0) retries immediately. failWithoutRetry() leaves the delay at -1, so the
		// job completes as a failure. A successful run always completes.
		if (!wasSuccessful && retryDelay >= 0) {
			// Retry
			scheduleStart(retryDelay);
		} else {
			// Doesn't retry
			complete(wasSuccessful);
		}
	}

	/**
	 * Cancels the Job and resets it to the pending state, clearing its run count and retry delay.
	 */
	public final synchronized void cancel()
	{
		// A pending job has nothing scheduled, so its run count and delay are left as they are.
		if (isPending()) {
			return;
		}

		reset();
		cancelled = true;
		cancelTask();
		resetRunCount();
		clearRetryDelay();
	}

	/**
	 * Clears the number of times the job has run.
	 */
	public final synchronized void resetRunCount()
	{
		runCount = 0;
	}

	/**
	 * Fails the job, optionally retrying, and stopping execution immediately using {@link TaskFailedException}.
	 *
	 * @param retryDelay The amount of time in milliseconds to wait before calling {@link #execute()} again.
	 *
	 * @throws TaskFailedException Always thrown.
	 */
	public final synchronized void failWithRetry(final long retryDelay)
			throws TaskFailedException
	{
		this.retryDelay = retryDelay;
		throw new TaskFailedException("Job failed and will retry after " + retryDelay + " milliseconds");
	}

	/**
	 * Fails the job and stopping execution immediately using {@link TaskFailedException}.
	 *
	 * @throws TaskFailedException Always thrown.
	 */
	public final synchronized void failWithoutRetry()
			throws TaskFailedException
	{
		clearRetryDelay();
		throw new TaskFailedException("Job failed and will not retry");
	}

	/**
	 * Starts the job if it is pending or completed. Completes successfully right away if it should not start.
	 */
	@Override
	public final synchronized void start()
	{
		// Disregard Started, and do not automatically reset.
		if (!isPending() && !isCompleted()) {
			return;
		}

		// Handle canceling when this should not run.
		if (!shouldStart()) {
			// This is similar to no action taken.
			complete(true);
			return;
		}

		// A completed job is reset to pending, with run count 0, before it starts again.
		if (isCompleted()) {
			cancel();
		}

		// The first run uses the subclass's initial delay.
		scheduleStart(getRetryDelay());
	}

	/**
	 * Clears the stored {@link #retryDelay}.
	 */
	private void clearRetryDelay()
	{
		retryDelay = -1;
	}
}
