/*
 * A FutureTask that also keeps its Runnable through a weak reference, so getRunnable returns the
 * Runnable only until it has been garbage-collected.
 */
package com.flurry.sdk;

import java.lang.ref.WeakReference;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

/**
 * FutureTask that keeps only a weak reference to its Runnable.
 */
public final class WeakFutureTask<V> extends FutureTask<V> {
    public final WeakReference<Callable<V>> callableRef;
    public final WeakReference<Runnable> runnableRef;

    public WeakFutureTask(Runnable runnable, V v) {
        super(runnable, v);
        // The callable reference is always empty, because this constructor takes only a Runnable.
        this.callableRef = new WeakReference<>(null);
        this.runnableRef = new WeakReference<>(runnable);
    }

    public final Runnable getRunnable() {
        return this.runnableRef.get();
    }
}
