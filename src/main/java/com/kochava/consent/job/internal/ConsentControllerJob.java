/*
 * A task job that also serves as the consent job context, pairing TaskJob's task machinery with
 * the controller settings and consent profile that consent jobs read. ConsentController creates
 * one instance and passes it to both the config job and the audit send job, so both share its
 * queue, listener and profile.
 */
package com.kochava.consent.job.internal;

import android.content.Context;

import androidx.annotation.AnyThread;
import androidx.annotation.NonNull;

import com.kochava.consent.controller.internal.ControllerSettings;
import com.kochava.consent.profile.internal.ConsentProfile;
import com.kochava.core.job.internal.JobListener;
import com.kochava.core.job.internal.TaskJob;
import com.kochava.core.activity.internal.ActivityMonitor;
import com.kochava.core.task.internal.TaskQueue;
import com.kochava.core.task.manager.internal.TaskManager;

import org.jetbrains.annotations.Contract;

@AnyThread
public final class ConsentControllerJob extends TaskJob implements ConsentJobContext {
    @NonNull
    public final ControllerSettings controllerSettings;

    @NonNull
    public final ConsentProfile profile;

    /**
     * Returns the ConsentJobContext view, so callers depend on the context accessors rather than
     * on the concrete class.
     */
    @Contract("_, _, _, _, _, _, _ -> new")
    @NonNull
    public static ConsentJobContext create(@NonNull final Context context,
                                           @NonNull final TaskManager taskManager,
                                           @NonNull final TaskQueue worker,
                                           @NonNull final ActivityMonitor activityManager,
                                           @NonNull final JobListener jobListener,
                                           @NonNull final ConsentProfile profile,
                                           @NonNull final ControllerSettings controllerSettings) {
        return new ConsentControllerJob(
                context,
                taskManager,
                worker,
                activityManager,
                jobListener,
                profile,
                controllerSettings
        );
    }

    public ConsentControllerJob(@NonNull final Context context,
                                @NonNull final TaskManager taskManager,
                                @NonNull final TaskQueue worker,
                                @NonNull final ActivityMonitor activityManager,
                                @NonNull final JobListener parent,
                                @NonNull final ConsentProfile profile,
                                @NonNull final ControllerSettings controllerSettings) {
        // The parent JobListener goes to TaskJob. In ConsentController that parent is the
        // controller, so job completions reach its onJobComplete.
        super(context, taskManager, worker, activityManager, parent);
        // The profile and settings are kept by reference, so jobs see the same profile state that
        // the controller reads and changes.
        this.profile = profile;
        this.controllerSettings = controllerSettings;
    }

    @Override
    @Contract(pure = true)
    @NonNull
    public final ControllerSettings getControllerSettings() {
        return controllerSettings;
    }

    @Override
    @Contract(pure = true)
    @NonNull
    public final ConsentProfile getProfile() {
        return profile;
    }

}
