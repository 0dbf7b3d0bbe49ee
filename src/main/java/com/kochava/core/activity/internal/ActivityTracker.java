/*
 * Registers for the application's activity lifecycle and memory-trim callbacks, keeps a background
 * flag, and reports each flag change and each resume to a listener on the main thread. A start or
 * resume cancels the delayed task and sets the flag if it was false. Stopping the tracked activity
 * while the flag is set schedules that task three seconds out, and its execute clears the flag.
 * TRIM_MEMORY_UI_HIDDEN runs that step at once. Callbacks lock on the instance.
 */
package com.kochava.core.activity.internal;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentCallbacks2;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;

import androidx.annotation.AnyThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.UiThread;

import com.kochava.core.task.action.internal.TaskAction;
import com.kochava.core.task.action.internal.TaskActionImpl;
import com.kochava.core.task.action.internal.TaskVoidAction;
import com.kochava.core.task.internal.Task2;
import com.kochava.core.task.internal.TaskQueue;
import com.kochava.core.task.manager.internal.TaskManager;
import com.kochava.core.util.internal.ProcessUtils;

import java.lang.ref.WeakReference;

import org.jetbrains.annotations.Contract;

@AnyThread
public final class ActivityTracker
        implements ActivityMonitor, Application.ActivityLifecycleCallbacks, ComponentCallbacks2, TaskVoidAction
{
    @NonNull
    public final Context context;

    @NonNull
    public final TaskManager taskManager;

    @NonNull
    public final ActivityStateListener listener;

    /**
     * Created once with this object as its action, so a scheduled run calls execute. Only
     * onActivityStopped schedules it, and visible or trim events cancel it.
     */
    @NonNull
    public final Task2 delayedTask;

    /**
     * isRegistered becomes true only when the context was an Application, because no callbacks are
     * registered otherwise.
     */
    public volatile boolean isRegistered    = false;
    public volatile boolean isBackground    = false;

    /**
     * Weak, so the tracker never keeps an Activity reachable. It is cleared on every stop and
     * replaced on every start.
     */
    @Nullable
    public WeakReference<Activity> currentActivity  = null;

    @NonNull
    @Contract("_, _, _-> new")
    public static ActivityMonitor create(@NonNull final Context context,
                                         @NonNull final TaskManager taskManager,
                                         @NonNull final ActivityStateListener listener) {
        return new ActivityTracker(context, taskManager, listener);
    }

    public ActivityTracker(@NonNull final Context context,
                           @NonNull final TaskManager taskManager,
                           @NonNull final ActivityStateListener listener) {
        this.context = context;
        this.taskManager = taskManager;
        this.listener = listener;

        final TaskAction taskAction = TaskActionImpl.create(this);

        delayedTask = taskManager.createTaskNoHandler(TaskQueue.UI, taskAction);

        // Lifecycle and component callbacks can be registered only on an Application, so any other
        // context leaves the tracker without lifecycle events.
        if (context instanceof Application) {
            ((Application) context).registerActivityLifecycleCallbacks(this);
            context.registerComponentCallbacks(this);

            isRegistered = true;
        }

        if (ProcessUtils.isInForeground(context)) {
            isBackground = true;
        }
    }

    public static ActivityStateListener getListener(final ActivityTracker tracker) {
        return tracker.listener;
    }

    @UiThread
    public void onActivityVisible() {
        // Starting another activity within three seconds of a stop cancels the pending run, so
        // execute never fires for that gap.
        delayedTask.cancel();

        if (!isBackground) {
            updateVisibility(true);
        }
    }

    @UiThread
    public void updateVisibility(final boolean isBackgroundNew) {
        isBackground = isBackgroundNew;

        // The listener runs later on the main thread with the value captured now. Any exception it
        // throws is swallowed, so it cannot break lifecycle handling.
        taskManager.postToMain(new Runnable() {
            @Override
            @AnyThread
            public void run() {
                try {
                    getListener(ActivityTracker.this).onVisibilityChanged(isBackgroundNew);
                } catch (final Throwable ignore) { }
            }
        });
    }

    @UiThread
    public void handleForeground() {
        if (isBackground) {
            updateVisibility(false);
        }
    }

    @Override
    @UiThread
    public synchronized void execute() {
        handleForeground();
    }

    @Override
    @UiThread
    public synchronized void onActivityCreated(@NonNull final Activity activity, @Nullable final Bundle bundle) { }

    @Override
    @UiThread
    public synchronized void onActivityDestroyed(@NonNull final Activity activity) { }

    @Override
    @UiThread
    public synchronized void onActivityPaused(@NonNull final Activity activity) {
        // Pause and resume fill the reference only when a stop left it empty, while
        // onActivityStarted always overwrites it.
        if (currentActivity == null) {
            currentActivity = new WeakReference<>(activity);
        }
    }

    @Override
    @UiThread
    public synchronized void onActivityResumed(@NonNull final Activity activity) {
        if (currentActivity == null) {
            currentActivity = new WeakReference<>(activity);
        }

        onActivityVisible();

        taskManager.postToMain(new Runnable() {
            @Override
            @AnyThread
            public void run() {
                try {
                    getListener(ActivityTracker.this).onActivityResumed(activity);
                } catch (final Throwable ignore) { }
            }
        });
    }

    @Override
    @UiThread
    public synchronized void onActivitySaveInstanceState(@NonNull final Activity activity, @NonNull final Bundle bundle) { }

    @Override
    @UiThread
    public synchronized void onActivityStarted(@NonNull final Activity activity) {
        currentActivity = new WeakReference<>(activity);
        onActivityVisible();
    }

    @Override
    @UiThread
    public synchronized void onActivityStopped(@NonNull final Activity activity) {
        // Only the activity last recorded can schedule the task; stopping a different or already
        // collected activity just clears the reference.
        if (isBackground && currentActivity != null) {
            final Activity currentActivity = this.currentActivity.get();

            if (currentActivity != null && currentActivity.equals(activity)) {
                delayedTask.cancel();
                // Cancelling before scheduling restarts the 3000 ms wait rather than queueing a
                // second run.
                delayedTask.schedule(3000L);
            }
        }

        currentActivity = null;
    }

    @Override
    @UiThread
    public synchronized void onConfigurationChanged(@NonNull final Configuration configuration) { }

    @Override
    @UiThread
    public synchronized void onLowMemory() { }

    @Override
    @UiThread
    public synchronized void onTrimMemory(final int level) {
        // This acts like the delayed task firing early: the pending run is dropped and
        // handleForeground runs now, clearing the flag.
        if (this.isBackground && level == ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN) {
            delayedTask.cancel();
            handleForeground();
        }
    }
}
