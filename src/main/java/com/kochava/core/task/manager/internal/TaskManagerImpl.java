package com.kochava.core.task.manager.internal;

import androidx.annotation.AnyThread;
import androidx.annotation.CheckResult;
import androidx.annotation.NonNull;

import com.kochava.core.task.action.internal.TaskAction;
import com.kochava.core.task.internal.Task2;
import com.kochava.core.task.internal.TaskImpl;
import com.kochava.core.task.internal.TaskLifecycle;
import com.kochava.core.task.internal.TaskListener;
import com.kochava.core.task.internal.TaskQueue;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.Contract;

/**
 * A basic task manager which handles enqueuing tasks into their desired
 * queues and executes the ready tasks of each queue, respecting ordered
 * queues.
 */
@AnyThread
public final class TaskManagerImpl
        implements TaskManager, TaskLifecycle
{
// FIELDS
    /**
     * The thread exception handler.
     */
    @NonNull
    public final ThreadExceptionHandler exceptionHandler;

    /**
     * The thread handlers.
     */
    @NonNull
    public final ThreadHandlers handlers;

    /**
     * The map of tasks to execute by queue. Each entry is a list of
     * tasks assigned to the queue which are running or await running.
     */
    @NonNull
    public final Map<TaskQueue, List<Task2>> tasksByQueue = new HashMap<>();

// CONSTRUCTOR
    /**
     * Default constructor.
     */
    public TaskManagerImpl(
            @NonNull final ThreadExceptionHandler exceptionHandler)
    {
        // Every TaskQueue value gets its own empty list here, so enqueue and dequeue find a list
        // for any queue a task can report.
        synchronized (this) {
            this.exceptionHandler = exceptionHandler;

            this.handlers = new ThreadHandlers();

            // Create map list for each value.
            for (final TaskQueue value : TaskQueue.values()) {
                tasksByQueue.put(value, new ArrayList<Task2>());
            }
        }
    }

// FUNCTIONS
    /**
     * Goes through the tasks of each queue and executes those that are
     * ready.
     */
    public final void runReadyTasks()
    {
        // Tasks are collected first and executed only after the scan, so a task that enqueues or
        // dequeues while executing does not change a list that is still being iterated.
        final List<Task2> tasksToRun = new ArrayList<>();

        // For each queue, iterate over the set of tasks and grab those
        // that should be run.
        for (final Map.Entry<TaskQueue, List<Task2>> entry : tasksByQueue.entrySet()) {
            final TaskQueue queue = entry.getKey();
            final List<Task2> queueTasks = entry.getValue();

            // Tasks stay in their list until dequeue removes them, so a queued task is picked up
            // again on every scan until then.
            for (final Task2 task : queueTasks) {
                // If its already queued, we can safely execute it.
                if (task.isQueued()) {
                    tasksToRun.add(task);
                }

                // If the queue is ordered, only the first task is considered.
                if (queue.ordered) {
                    break;
                }
            }
        }

        // Actually execute the tasks.
        for (final Task2 task : tasksToRun) {
            task.execute();
        }
    }

    /**
     * Enqueue a new Task to be executed according to the queue type.
     *
     * @param task The task.
     */
    @Override
    public final synchronized void enqueue(
            @NonNull final Task2 task)
    {
        // Fetch the given ready queue.
        final List<Task2> queue = tasksByQueue.get(task.getQueue());

        // Add the task to its queue.
        if (queue != null) {
            // A task enqueued twice sits in the list twice, and each copy is considered on its
            // own.
            queue.add(task);
        }

        // The scan runs right away, so a ready task can start as soon as it is added, or, in an
        // ordered queue, as soon as it is the head.
        runReadyTasks();
    }

    /**
     * Removes the task from management and allows other tasks in its queue to
     * execute.
     *
     * @param task The task.
     */
    @Override
    public final synchronized void dequeue(
            @NonNull final Task2 task)
    {
        // Fetch the given ready queue.
        final List<Task2> queue = tasksByQueue.get(task.getQueue());

        // Ensures all tasks are removed from their queue.
        if (queue != null) {
            // List.remove drops only the first matching entry, so a task added twice needs two
            // dequeues.
            queue.remove(task);
        }

        // Removing a finished head lets the next task in an ordered queue be picked up by this
        // scan.
        runReadyTasks();
    }

    /**
     * Create a new instance of the task manager.
     *
     * @param exceptionHandler The exception handler.
     * @return The instance of the task manager.
     */
    @NonNull
    @Contract("_ -> new")
    public static TaskManager create(
            @NonNull final ThreadExceptionHandler exceptionHandler)
    {
        return new TaskManagerImpl(exceptionHandler);
    }

    /**
     * Posts an action to the app's main thread. An action posted to main will
     * happen after all pending messages in the main thread have been executed.
     * <p>
     * The action posted will automatically be wrapped in a handler which knows
     * how to handle exceptions by delegating all raised exceptions to the
     * exception handler.
     *
     * @param action The action.
     */
    @Override
    public final synchronized void postToMain(
            @NonNull final Runnable action)
    {
        // Only the guarded wrapper is posted, so anything the action throws goes to the exception
        // handler instead of escaping on the thread that runs it.
        handlers.mainHandler()
                .post(guard(action));
    }

    /**
     * Posts an action to the background thread handler.
     * <p>
     * The action posted will automatically be wrapped in a handler which knows
     * how to handle exceptions by delegating all raised exceptions to the
     * exception handler.
     *
     * @param action The action.
     */
    @Override
    public final synchronized void postToBackground(
            @NonNull final Runnable action)
    {
        handlers.backgroundHandler()
                .post(guard(action));
    }

    /**
     * Creates a new task on the given queue without a listener.
     *
     * @return The new task.
     */
    @CheckResult
    @NonNull
    @Contract(pure = true)
    @Override
    public final synchronized Task2 createTaskNoHandler(
            @NonNull final TaskQueue queue,
            @NonNull final TaskAction action)
    {
        // This manager is handed to the task. Creating a task does not enqueue it.
        return TaskImpl.create(
                handlers.backgroundHandler(),
                handlers.mainHandler(),
                handlers.executor(),
                queue,
                this,
                action);
    }

    /**
     * Creates a new task on the given queue with a listener.
     *
     * @return The new task.
     */
    @CheckResult
    @NonNull
    @Contract(pure = true)
    @Override
    public final synchronized Task2 createTask(
            @NonNull final TaskQueue queue,
            @NonNull final TaskAction action,
            @NonNull final TaskListener listener)
    {
        return TaskImpl.createWithListener(
                handlers.backgroundHandler(),
                handlers.mainHandler(),
                handlers.executor(),
                queue,
                this,
                action,
                listener);
    }

    /**
     * Handle an exception raised by a task by delegating it to the exception
     * handler.
     *
     * @param thread The thread which raised the exception.
     * @param e      The exception.
     */
    @Override
    public final synchronized void handleException(
            @NonNull final Thread thread,
            @NonNull final Throwable e)
    {
        exceptionHandler.handleException(thread, e);
    }

    /**
     * Guards against unexpected exception from propagating from runnables
     * wanting to be run by the handler.
     *
     * @param runnable The runnable.
     * @return A wrapped version of the runnable to perform gracefully.
     */
    @NonNull
    @Contract(value = "_ -> new", pure = true)
    public final Runnable guard(
            @NonNull final Runnable runnable)
    {
        // The wrapper catches Throwable, so Errors are reported as well as exceptions.
        return new Runnable()
        {
            /**
             * Execute the runnable securely.
             */
            @Override
            public void run()
            {
                try {
                    runnable.run();
                }
                catch (final Throwable e) {
                    // The report is made on the thread that ran the action. Because
                    // handleException is synchronized, it waits for any enqueue or dequeue holding
                    // this instance's lock.
                    handleException(Thread.currentThread(), e);
                }
            }
        };
    }
}
