/*
 * Drives one TaskAction through the states Pending, Delayed, Queued, Started and Completed.
 * schedule either enqueues the task with the TaskLifecycle at once or posts a QueueRunnable that
 * enqueues it after the delay. execute only acts on a Queued task: it marks the task Started and
 * runs it on the UI handler or the executor, depending on its queue. run performs the action and
 * then posts a CompletionRunnable, which marks the task Completed, notifies the listener and the
 * group callback, and dequeues the task. State changes are made while holding lock.
 */
package com.kochava.core.task.internal;

import android.os.Handler;

import androidx.annotation.AnyThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.kochava.core.task.action.internal.TaskAction;
import com.kochava.core.task.action.internal.TaskFailedException;
import com.kochava.core.task.group.internal.TaskGroupCallback;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;

import org.jetbrains.annotations.Contract;

/**
 * A Task representative of decoupled execution from patterns.
 */
@AnyThread
public final class TaskImpl
        implements Task2, Runnable
{
    public TaskImpl(
            @NonNull final Handler handler,
            @NonNull final Handler uiHandler,
            @NonNull final ExecutorService executor,
            @NonNull final TaskQueue queue,
            @NonNull final TaskLifecycle lifecycle,
            @NonNull final TaskAction action,
            @Nullable final TaskListener listener)
    {
        // The monitor is the action itself, so tasks built on the same action object serialize
        // their state changes on one lock.
        lock = action;
        this.handler = handler;
        this.uiHandler = uiHandler;
        this.executor = executor;
        this.queue = queue;
        this.lifecycle = lifecycle;
        this.action = action;
        this.listener = listener;
    }

    @AnyThread
    public final class QueueRunnable
            implements Runnable
    {
        @SuppressWarnings("synthetic-access")
        @Override
        public final void run()
        {
            synchronized (lock) {
                // A cancel or reset before the delay ends changes the state, so a late-firing
                // runnable then does nothing.
                if (isDelayed()) {
                    state = TaskState.Queued;
                    lifecycle.enqueue(TaskImpl.this);
                }
            }
        }
    }

    @AnyThread
    public final class CompletionRunnable
            implements Runnable
    {
        @SuppressWarnings("synthetic-access")
        @Override
        public final void run()
        {
            synchronized (lock) {
                // If the task was cancelled between run and this post, its state is already
                // Completed, so no listener or group callback fires.
                if (!isStarted()) {
                    return;
                }

                state = TaskState.Completed;

                if (listener != null) {
                    listener.onFinished(wasSuccessful(), TaskImpl.this);
                }

                if (groupCallback != null) {
                    groupCallback.onComplete();
                }

                lifecycle.dequeue(TaskImpl.this);
            }
        }
    }

    //
    // Task Methods
    //

    @Override
    public final void start()
    {
        // A zero delay takes the immediate enqueue branch of schedule.
        schedule(0);
    }

    @Override
    public final void schedule(final long delayMillis)
    {
        synchronized (lock) {
            // Only pending or completed tasks may be scheduled.
            if (isPending() || isCompleted()) {
                // Clears the old result so a rescheduled completed task cannot report it.
                action.reset();

                if (delayMillis <= 0) {
                    // Queued as non-delayed
                    state = TaskState.Queued;
                    lifecycle.enqueue(this);
                }
                else {
                    // Queued as a delayed task.
                    state = TaskState.Delayed;
                    // Example: schedule(500) leaves the task Delayed for about 500 ms until
                    // queueRunnable moves it to Queued.
                    handler.postDelayed(queueRunnable, delayMillis);
                }
            }
        }
    }

    @Override
    public final void execute()
    {
        synchronized (lock) {
            if (isQueued()) {
                state = TaskState.Started;

                // UI tasks post this object to uiHandler. Other tasks are submitted to the
                // executor, and the Future is kept so resetState can cancel it.
                if (queue == TaskQueue.UI) {
                    uiHandler.post(this);
                }
                else {
                    future = executor.submit(this);
                }
            }
        }
    }

    @Contract(pure = true)
    public final boolean wasSuccessful()
    {
        synchronized (lock) {
            // success counts only once Completed, so a task whose run has set succeeded still
            // reads false until the completion runnable runs.
            return isCompleted() && succeeded;
        }
    }

    @NonNull
    @Contract(pure = true)
    @Override
    public final TaskQueue getQueue()
    {
        return queue;
    }

    public final void resetState()
    {
        synchronized (lock) {
            state = TaskState.Pending;
            succeeded = false;
            action.reset();

            // Removing the pending posts stops a delayed enqueue, a completion or a UI run from
            // acting after the reset.
            handler.removeCallbacks(queueRunnable);
            handler.removeCallbacks(completeRunnable);
            uiHandler.removeCallbacks(this);

            if (future != null) {
                // cancel(false) does not interrupt an action already running; run's state check
                // after the action drops that outcome.
                future.cancel(false);
                future = null;
            }
        }
    }

    @Override
    public final void cancel()
    {
        synchronized (lock) {
            // resetState re-enters the same monitor, which Java allows, and forcing Completed
            // afterwards lets schedule accept the task again. Completed tasks are left untouched.
            if (isPending() || isDelayed() || isQueued() || isStarted()) {
                resetState();
                state = TaskState.Completed;
                lifecycle.dequeue(this);
            }
        }
    }

    @Override
    public final void run()
    {
        // This check runs without the lock and relies on state being volatile, so a task cancelled
        // before its turn ends here without posting completion.
        if (!isStarted()) {
            return;
        }

        try {
            // Each task has its own runLock, so an earlier run still inside the action, for
            // example from before a cancel and reschedule, blocks a later run of the same task.
            synchronized (runLock) {

                action.doAction();

                // The task may have been cancelled while the action ran
                if (!isStarted()) {
                    return;
                }

                succeeded = true;
            }
        }
        catch (final TaskFailedException exception /*Checked*/) {
            // A failed action only marks the task as unsuccessful.
            succeeded = false;
        }
        catch (final Throwable throwable) {
            // Unexpected errors are reported to the lifecycle.
            succeeded = false;
            lifecycle.handleException(Thread.currentThread(), throwable);
        }

        // Completion is posted after both success and failure, so the listener hears of failures
        // with succeeded false and the lifecycle still dequeues the task.
        handler.post(completeRunnable);
    }

    //
    // State Methods
    //

    @Override
    @Contract(pure = true)
    public final boolean isQueued()
    {
        return (state == TaskState.Queued);
    }

    @Contract(pure = true)
    public final boolean isCompleted()
    {
        return (state == TaskState.Completed);
    }

    @Contract(pure = true)
    public final boolean isDelayed()
    {
        return (state == TaskState.Delayed);
    }

    @Contract(pure = true)
    public final boolean isStarted()
    {
        return (state == TaskState.Started);
    }

    @Contract(pure = true)
    public final boolean isPending()
    {
        return (state == TaskState.Pending);
    }

    /**
     * This is the action object, shared by every task that was given the same action.
     */
    @NonNull public final Object             lock;
    @NonNull public final Object             runLock       = new Object();
    @NonNull public final ExecutorService    executor;
    @NonNull public final TaskQueue          queue;
    @NonNull public final Handler            handler;
    @NonNull public final Handler            uiHandler;
    @NonNull public final QueueRunnable      queueRunnable     = new QueueRunnable();
    @NonNull public final CompletionRunnable completeRunnable  = new CompletionRunnable();
    @NonNull public final TaskAction         action;
    @Nullable public final TaskListener      listener;
    /**
     * volatile because run reads it without holding lock.
     */
    @NonNull public volatile TaskState       state             = TaskState.Pending;
    @NonNull public final TaskLifecycle      lifecycle;
    /**
     * Public and mutable, so a group can attach itself after the task is built. It is invoked only
     * from CompletionRunnable.
     */
    @Nullable public TaskGroupCallback       groupCallback     = null;
    @Nullable public        Future            future            = null;
    /**
     * Written by run and read through wasSuccessful, which only trusts it once the state is
     * Completed.
     */
    public                  boolean           succeeded         = false;

    @NonNull
    @Contract(pure = true, value = "_, _, _,  _, _, _ -> new")
    public static Task2 create(
            @NonNull final Handler handler,
            @NonNull final Handler uiHandler,
            @NonNull final ExecutorService executor,
            @NonNull final TaskQueue queue,
            @NonNull final TaskLifecycle lifecycle,
            @NonNull final TaskAction action)
    {
        // Builds a task with no listener, so completion only notifies the group callback and the
        // lifecycle.
        return new TaskImpl(handler, uiHandler, executor, queue, lifecycle, action, null);
    }

    @NonNull
    @Contract(pure = true, value = "_, _, _, _,  _, _, _ -> new")
    public static Task2 createWithListener(@NonNull final Handler handler,
            @NonNull final Handler uiHandler,
            @NonNull final ExecutorService executor,
            @NonNull final TaskQueue queue,
            @NonNull final TaskLifecycle lifecycle,
            @NonNull final TaskAction action,
            @NonNull final TaskListener listener)

    {
        return new TaskImpl(handler, uiHandler, executor, queue, lifecycle, action, listener);
    }

}
