/*
 * Base class for providers that broadcast values to a set of ResultCallback listeners. Register,
 * unregister and notify do not touch the set directly. Each submits a task to the provider's own
 * executor, which is built on the PROVIDER queue, and only those tasks read or change the set.
 */
package com.flurry.sdk;

import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.Future;

/**
 * Keeps a set of listeners and notifies each of them in its own task.
 */
public class ObserverProvider<T> extends ReentrantExecutor {
    public Set<ResultCallback<T>> listeners = null;

    public ObserverProvider(String str) {
        super(str, ModuleFactory.getQueue(ModuleFactory.ModuleType.PROVIDER));
        this.listeners = new HashSet<>();
    }

    public void notifyListeners(final T t) {
        submit(new Task2() {
            @Override
            public final void safeRun() {
                // The outer task walks the set and submits one further task per listener, so each
                // callback runs in its own task rather than inside the loop.
                for (final ResultCallback resultCallback : ObserverProvider.this.listeners) {
                    ObserverProvider.submitTask(ObserverProvider.this, new Task2() {
                        @Override
                        public final void safeRun() {
                            resultCallback.onResult(t);
                        }
                    });
                }
            }
        });
    }

    public void unregister(final ResultCallback<T> resultCallback) {
        submit(new Task2() {
            @Override
            public final void safeRun() {
                ObserverProvider.this.listeners.remove(resultCallback);
            }
        });
    }

    public void register(final ResultCallback<T> resultCallback) {
        // A null listener is ignored rather than added to the set.
        if (resultCallback == null) {
            return;
        }
        submit(new Task2() {
            @Override
            public final void safeRun() {
                ObserverProvider.this.listeners.add(resultCallback);
            }
        });
    }

    public void init() {
    }

    public static Future submitTask(ObserverProvider observerProvider, Runnable runnable) {
        return observerProvider.submit(runnable);
    }
}
