/*
 * Queue that passes tasks to its parent in arrival order. Normally it runs one task at a time;
 * when isSerial is set, it starts all of them at once. submit wraps plain runnables in
 * FutureWrapper, whose completion calls execute2 to clear the active task and start the next one.
 * queue and activeTask are changed under this object's lock.
 */
package com.flurry.sdk;

import java.util.Deque;
import java.util.LinkedList;
import java.util.concurrent.CancellationException;
import java.util.concurrent.Future;

public class SerialExecutor extends AsyncTaskQueue {
    public AsyncTaskQueue.QueuedTask activeTask;
    /**
     * Pending tasks in FIFO order. A task that fails to start goes back to the front.
     */
    public final Deque<AsyncTaskQueue.QueuedTask> queue = new LinkedList<>();

    public SerialExecutor(String name, AsyncTaskQueue owner, boolean inherited) {
        super(name, owner, inherited);
    }

    @Override
    public boolean accepts(Runnable task) {
        return false;
    }

    // Starts pending tasks: all of them when isSerial is set, else at most one while none is active.
    private synchronized void drainQueue() {
        if (this.isSerial) {
            while (this.queue.size() > 0) {
                AsyncTaskQueue.QueuedTask next = this.queue.remove();
                // Tasks that are already done, such as cancelled ones, are dropped without
                // starting.
                if (!next.isDone()) {
                    this.activeTask = next;
                    if (!startTask(next)) {
                        this.activeTask = null;
                        this.queue.addFirst(next);
                        return;
                    }
                }
            }
        } else if (this.activeTask == null && this.queue.size() > 0) {
            AsyncTaskQueue.QueuedTask next = this.queue.remove();
            if (!next.isDone()) {
                this.activeTask = next;
                if (!startTask(next)) {
                    this.activeTask = null;
                    this.queue.addFirst(next);
                }
            }
        }
    }

    @Override
    public void execute2(Runnable runnable) {
        synchronized (this) {
            // Only the active task clears the slot. If another task finishes, the slot stays as it
            // is, and unless isSerial is set, the drain starts nothing new.
            if (this.activeTask == runnable) {
                this.activeTask = null;
            }
        }
        drainQueue();
    }

    @Override
    public Future<Void> submit(Runnable task) {
        AsyncTaskQueue.QueuedTask newTask;
        if (task instanceof AsyncTaskQueue.QueuedTask) {
            newTask = (AsyncTaskQueue.QueuedTask) task;
        } else {
            // Plain runnables are wrapped so that their completion reaches execute2.
            newTask = new FutureWrapper(this, this, this, task);
        }
        synchronized (this) {
            this.queue.add(newTask);
            drainQueue();
        }
        return newTask;
    }

    public boolean startTask(AsyncTaskQueue.QueuedTask task) {
        // With no parent, the task is not run, yet it still counts as started and stays active.
        if (this.parent != null) {
            this.parent.submit(task);
        }
        return true;
    }

    @Override
    public void checkAccepted(Runnable task) throws CancellationException {
        // Queues a no-op marker and blocks until the marker is done, so every task queued before
        // it has had its turn. Because accepts is false here, the task then goes to
        // runThroughParents, and finally the marker's slot is released.
        AsyncTaskQueue.QueuedTask syncTask = new AsyncTaskQueue.QueuedTask(this, NO_OP);
        synchronized (this) {
            this.queue.add(syncTask);
            drainQueue();
        }
        if (this.isInherited) {
            AsyncTaskQueue runner = this.parent;
            while (runner != null) {
                runner.onSubmitted(syncTask);
                runner = runner.parent;
            }
        }
        while (!syncTask.isDone()) {
            try {
                syncTask.get();
            } catch (CancellationException e) {
                throw e;
            } catch (Exception ignored) {
            }
        }
        if (!accepts(task)) {
            runThroughParents(task);
        }
        execute2(syncTask);
    }
}
