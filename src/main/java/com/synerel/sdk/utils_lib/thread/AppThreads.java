/*
 * Sets up shared places to run work: a Handler on the main looper, one started background
 * HandlerThread with its own Handler, and a dispatcher that builds its thread pool on first use.
 * runTask sends a PriorityTask through the dispatcher into that pool, and postToMain queues a
 * Runnable on the main thread.
 */
package com.synerel.sdk.utils_lib.thread;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import java.util.concurrent.TimeUnit;

public class AppThreads {

	public static Handler mainHandler = new Handler(Looper.getMainLooper());
	public static Handler backgroundHandler;
	public static HandlerThread backgroundThread = new HandlerThread("single-task-thread");
	public static TaskDispatcher dispatcher;
	public static int poolSize = 1;

	static {
		// The core size is the processor count minus one, clamped to 1..6. For example, 8
		// processors give 7, clamped to 6, and 1 processor gives 0, raised to 1. The upper bound
		// keeps the core size within the pool's maximum of 6, which ThreadPoolExecutor requires.
		poolSize = Runtime.getRuntime().availableProcessors() - 1;
		if (poolSize < 1) {
			poolSize = 1;
		}
		if (poolSize > 6) {
			poolSize = 6;
		}
		// The thread must be started before getLooper, because getLooper waits for a started
		// thread's looper.
		backgroundThread.start();
		backgroundHandler = new Handler(backgroundThread.getLooper());
		dispatcher = new ThreadPoolDispatcher();
	}

	public static int getPoolSize() {
		return poolSize;
	}

	public static void runTask(final PriorityTask task) {
		dispatcher.dispatch(task);
	}

	public static void postToMain(Runnable task) {
		mainHandler.post(task);
	}

	public static class ThreadPoolDispatcher extends TaskDispatcher {

		@Override
		public TaskThreadPool createPool() {
			return TaskThreadPool.obtain("sdk-thread-pool", getPoolSize(), 6, 60, TimeUnit.SECONDS, true);
		}
	}
}
