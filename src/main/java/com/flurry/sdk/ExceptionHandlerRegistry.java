/*
 * Installs a process-wide uncaught-exception handler that passes each uncaught throwable to every
 * handler in a weakly keyed map, then to the default handler that was installed before it. The
 * constructor captures the previous default before replacing it, so forwarding only starts once
 * getInstance has first run. getHandlers copies the keys under the map's lock, so dispatch walks a
 * snapshot rather than the live map.
 */
package com.flurry.sdk;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

public final class ExceptionHandlerRegistry {
    public static ExceptionHandlerRegistry instance;

    /**
     * Keys are held weakly, so a handler that nothing else references can drop out; the Void
     * values carry nothing.
     */
    public final Map<Thread.UncaughtExceptionHandler, Void> handlers = new WeakHashMap<>();
    public final Thread.UncaughtExceptionHandler defaultHandler;

    public ExceptionHandlerRegistry() {
        // Keep the previously installed default handler so it is still called after ours.
        this.defaultHandler = Thread.getDefaultUncaughtExceptionHandler();

        Thread.setDefaultUncaughtExceptionHandler(new ForwardingExceptionHandler());
    }

    public static synchronized ExceptionHandlerRegistry getInstance() {
        if (instance == null) {
            instance = new ExceptionHandlerRegistry();
        }

        return instance;
    }

    public final Set<Thread.UncaughtExceptionHandler> getHandlers() {
        synchronized (handlers) {
            return new HashSet<>(handlers.keySet());
        }
    }

    public final class ForwardingExceptionHandler implements Thread.UncaughtExceptionHandler {

        @Override
        public final void uncaughtException(Thread t, Throwable e) {
            // Each handler's failure is swallowed so one throwing handler cannot stop the others
            // or the previous default from running.
            for (Thread.UncaughtExceptionHandler handler : getHandlers()) {
                try {
                    handler.uncaughtException(t, e);
                } catch (Throwable forwardingFailure) {
                    // NOOP
                }
            }

            Thread.UncaughtExceptionHandler exceptionHandler = defaultHandler;
            if (null != exceptionHandler) { // if there is an exception handler, just call it
                try {
                    exceptionHandler.uncaughtException(t, e);
                } catch (Throwable forwardingFailure) {
                    // NOOP
                }
            }
        }
    }
}
