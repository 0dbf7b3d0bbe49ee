/*
 * Runs a not-yet-started task inline on the calling thread and hands any other task to the
 * supplied executor, returning false if either step throws.
 */
package com.flurry.sdk;

import java.util.Timer;
import java.util.concurrent.Executor;

public final class ExecutorQueue extends SerialExecutor {
  /**
   * Daemon timer, so it does not keep the JVM alive by itself.
   */
  public static Timer globalTimer = new Timer("ExecutorQueue Global Timer", true);

  public Executor executor;

  public ExecutorQueue(Executor executor, String str) {
    super(str, null, true);
    this.executor = executor;
  }

  @Override
  public final synchronized boolean startTask(AsyncTaskQueue.QueuedTask queuedTask) {
    try {
      if (queuedTask.isNotStarted()) {
        queuedTask.run();
      } else {
        this.executor.execute(queuedTask);
      }
      return true;
    } catch (Exception e) {
      return false;
    }
  }
}
