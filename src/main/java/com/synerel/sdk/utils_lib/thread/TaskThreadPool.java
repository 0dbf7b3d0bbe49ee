/*
 * Wraps a ThreadPoolExecutor and keeps the tasks it rejects in a side queue, which a shared
 * scheduler retries one at a time every 1.5 seconds. obtain caches pools by name. A task flows
 * through execute, then on rejection into QueueRejectionHandler and pendingTasks, then through
 * PendingDrainTask and runNextTask, and back into execute.
 */
package com.synerel.sdk.utils_lib.thread;

import java.util.HashMap;
import java.util.Queue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * a cache thread pool 保证有限的任务并发池
 */

public class TaskThreadPool {
	public String name;
	/**
	 * The scheduler is created only by the first pool constructed, so its single drain task is
	 * bound to that first pool.
	 */
	public static ScheduledExecutorService scheduler;
	public static HashMap<String, TaskThreadPool> pools = new HashMap<String, TaskThreadPool>();

	public TaskThreadPool(final int corePoolSize, final int maximumPoolSize, final long keepAliveTime, final TimeUnit unit, final boolean priority) {
		// The first drain can fire at once, before executor is assigned. It only calls execute
		// when pendingTasks is non-empty, and nothing can be rejected before the executor exists.
		if (scheduler == null) {
			scheduler = Executors.newSingleThreadScheduledExecutor();
			scheduler.scheduleAtFixedRate(new PendingDrainTask(), 0, 1500, TimeUnit.MILLISECONDS);
		}

		BlockingQueue<Runnable> queue;
		if (priority) {
			// Here 16 is only an initial capacity, so this queue never reports full. The executor
			// then stays at core threads and rejects only after shutdown. Queued tasks must be
			// Comparable, such as PriorityTask, or offering them throws ClassCastException.
			queue = new PriorityBlockingQueue<Runnable>(16);
		} else {
			// This queue is bounded at 16, so once 16 tasks wait and the maximum number of threads
			// is busy, new tasks go to the rejection handler.
			queue = new LinkedBlockingQueue<Runnable>(16);
		}
		executor = new ThreadPoolExecutor(corePoolSize, maximumPoolSize, keepAliveTime, unit, queue, new QueueRejectionHandler());
	}

	public static TaskThreadPool obtain(String name, int corePoolSize, int maximumPoolSize, long keepAliveTime, TimeUnit unit, boolean priority) {
		// The cache is keyed by name: the first caller's sizes win, and later arguments for an
		// existing name are ignored.
		synchronized (pools) {
			TaskThreadPool pool = pools.get(name);
			if (pool == null) {
				pool = new TaskThreadPool(corePoolSize, maximumPoolSize, keepAliveTime, unit, priority);
				pool.name = name;
				pools.put(name, pool);
			}
			return pool;
		}
	}

	public ThreadPoolExecutor executor = null;
	public Byte[] lock = new Byte[] {};
	public Queue<Runnable> pendingTasks = new ConcurrentLinkedQueue<Runnable>();

	/**
	 * 队列满的策略：放线程池缓冲
	 */
	public class QueueRejectionHandler implements RejectedExecutionHandler {

		@Override
		public void rejectedExecution(Runnable r, ThreadPoolExecutor executor) {
			// A rejected task is parked at the tail of pendingTasks instead of throwing
			// RejectedExecutionException.
			pendingOf(TaskThreadPool.this).offer(r);
		}
	}

	/**
	 * 1.5秒一次回调pool的队列任务
	 */
	public class PendingDrainTask implements Runnable {
		@Override
		public void run() {
			runPendingTask(TaskThreadPool.this);
		}
	}

	public static Queue pendingOf(TaskThreadPool pool) {
		return pool.pendingTasks;
	}

	public static void runPendingTask(TaskThreadPool p) {
		p.runNextTask();
	}

	public final void runNextTask() {
		// Each tick retries at most one task. A task that is rejected again goes back in at the
		// tail.
		synchronized (lock) {
			if (hasPendingTasks()) {
				Runnable r = pendingTasks.poll();
				if (r != null)
					execute(r);
			}
		}
	}

	public void execute(Runnable r) {
		if (r != null)
			executor.execute(r);
	}

	public final boolean hasPendingTasks() {
		return !pendingTasks.isEmpty();
	}

}
