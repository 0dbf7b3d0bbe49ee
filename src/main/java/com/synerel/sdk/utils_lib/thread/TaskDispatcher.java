/*
 * Creates its pool under the lock on the first dispatch, then hands each task to that same pool.
 */
package com.synerel.sdk.utils_lib.thread;

public abstract class TaskDispatcher {
	public Object lock = new Object();
	public TaskThreadPool pool;

	public abstract TaskThreadPool createPool();

	public void dispatch(Runnable task) {
		synchronized (lock) {
			if (pool == null) pool = createPool();
		}
		pool.execute(task);
	}
}
