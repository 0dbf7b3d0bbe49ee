/*
 * Base class for pool work: run sets the thread's priority and name, calls doWork unless the task
 * is cancelled, and then posts onComplete to the main thread. compareTo orders tasks by their
 * priority value for priority queues.
 */
package com.synerel.sdk.utils_lib.thread;

import android.os.Process;
import android.text.TextUtils;

public abstract class PriorityTask implements Runnable, Comparable<PriorityTask> {

	public String name;
	public int priority = Process.THREAD_PRIORITY_BACKGROUND;
	public boolean cancelled;

	@Override
	public final void run() {
		// The priority and name are not restored afterwards, so later tasks on the same pool
		// thread keep them unless they set their own. The name is only set when it is non-empty.
		Process.setThreadPriority(priority);
		if (!TextUtils.isEmpty(name)) {
			Thread.currentThread().setName(name);
		}
		Process.setThreadPriority(priority);
		if (!TextUtils.isEmpty(name)) {
			Thread.currentThread().setName(name);
		}
		// cancelled is checked only here, before work starts. If doWork throws, onComplete is
		// never posted.
		if (!cancelled) {
			doWork();
			AppThreads.postToMain(new Runnable() {

				@Override
				public void run() {
					onComplete();
				}
			});
		}
	}

	public void onComplete() {

	}

	public abstract void doWork();

	@Override
	public int compareTo(PriorityTask o) {
		// Sorts by ascending value, so a PriorityBlockingQueue hands out -2 before 10.
		if (priority > o.priority) {
			return 1;
		} else if (priority < o.priority) {
			return -1;
		} else {
			return 0;
		}
	}
}
