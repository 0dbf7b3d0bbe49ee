package com.flurry.sdk;

/**
 * A Runnable whose body may throw: run() calls safeRun() and logs what it throws, so a failing
 * task never reaches the executor thread or Handler that runs it.
 */
public abstract class Task2 implements Runnable {

    public abstract void safeRun() throws Exception;

    @Override
    public final void run() {
        try {
            safeRun();
        } catch (Exception e) {
            Logger.error("Task2", "Task failed", e);
        }
    }
}
