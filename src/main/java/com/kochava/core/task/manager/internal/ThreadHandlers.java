package com.kochava.core.task.manager.internal;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import androidx.annotation.AnyThread;
import androidx.annotation.NonNull;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The threads a task manager uses: the main thread, one background handler thread for state changes
 * and delays, and a thread pool that runs the non-UI tasks.
 */
@AnyThread
public final class ThreadHandlers
{
    @NonNull private final Handler mainHandler = new Handler(Looper.getMainLooper());
    @NonNull private final Handler backgroundHandler;
    @NonNull private final ExecutorService executor = Executors.newCachedThreadPool();

    public ThreadHandlers()
    {
        final HandlerThread thread = new HandlerThread("KochavaTaskManager");
        thread.start();
        backgroundHandler = new Handler(thread.getLooper());
    }

    @NonNull
    public Handler mainHandler()
    {
        return mainHandler;
    }

    @NonNull
    public Handler backgroundHandler()
    {
        return backgroundHandler;
    }

    @NonNull
    public ExecutorService executor()
    {
        return executor;
    }
}
