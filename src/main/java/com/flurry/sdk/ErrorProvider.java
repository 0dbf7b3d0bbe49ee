/*
 * Wraps manually reported errors and uncaught exceptions in ErrorReport objects and passes them to
 * this provider's listeners. The constructor puts the instance into the handler map of the
 * registry returned by getInstance. Uncaught exceptions are always printed but produce a report
 * only while stackTraceEnabled is true.
 */
package com.flurry.sdk;

import java.util.Collections;
import java.util.Map;

public final class ErrorProvider extends ObserverProvider<ErrorReport> implements Thread.UncaughtExceptionHandler {
    public LogBuffer logBuffer = new LogBuffer();
    public boolean stackTraceEnabled = false;

    public ErrorProvider() {
        super("FlurryErrorProvider");
        ExceptionHandlerRegistry registry = ExceptionHandlerRegistry.getInstance();
        // The map is locked while the entry is added because the registry instance comes from
        // getInstance and may be used from other threads.
        synchronized (registry.handlers) {
            registry.handlers.put(this, null);
        }
    }

    public final void reportError(String str, long j, String str2, String str3, Throwable th, Map<String, String> map, Map<String, String> map2) {
        // Manual reports carry an empty log list, unlike uncaught ones.
        notifyListeners(new ErrorReport(str, j, str2, str3, th, map, map2, Collections.emptyList()));
    }

    @Override
    public final void uncaughtException(Thread thread, Throwable th) {
        th.printStackTrace();
        long currentTimeMillis = System.currentTimeMillis();
        if (this.stackTraceEnabled) {
            StackTraceElement[] stackTrace = th.getStackTrace();
            // With a non-empty stack, the message "boom" becomes " (boom)\n", while an empty or
            // null stack leaves it as "boom"; a null message gives an empty string.
            String str = (stackTrace == null || stackTrace.length <= 0) ? th.getMessage() != null ? th.getMessage() : "" : th.getMessage() != null ? new StringBuilder().append(" (").append(th.getMessage()).append(")\n").toString() : "";
            Map<String, String> context = ErrorContext.getContext();
            notifyListeners(new ErrorReport(ErrorId.UNCAUGHT_EXCEPTION_ID.id, currentTimeMillis, str, th.getClass().getName(), th, context, null, this.logBuffer.getEntries()));
        }
    }
}
