/*
 * Builds the consent SDK's internal managers and routes their callbacks to one another. The
 * constructor creates the task manager, activity tracker, profile, US privacy handler and a shared
 * job context, and from that context two jobs: startJob from ConfigJob and fallbackJob from
 * AuditSendJob. When onReady runs, it attaches the audit queue listener and starts the privacy
 * handler and startJob. Config states then reach the registered ConfigListener on the main thread.
 * fallbackJob runs only after startJob has completed, and is tried when startJob completes, when
 * visibility turns false, or when an audit entry is added.
 */
package com.kochava.consent.controller.internal;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.AnyThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.kochava.consent.audit.internal.AuditQueue;
import com.kochava.consent.audit.internal.AuditQueueListener;
import com.kochava.consent.audit.internal.AuditSendJob;
import com.kochava.consent.config.ConfigListener;
import com.kochava.consent.config.ConsentConfig;
import com.kochava.consent.config.internal.ConfigJob;
import com.kochava.consent.config.internal.ConfigJobListener;
import com.kochava.consent.config.internal.ConsentConfigModel;
import com.kochava.consent.config.internal.ConsentUiConfigModel;
import com.kochava.consent.dialog.DialogNotReadyException;
import com.kochava.consent.job.internal.ConsentControllerJob;
import com.kochava.consent.job.internal.ConsentJobContext;
import com.kochava.consent.log.internal.ConsentLogger;
import com.kochava.consent.profile.internal.ConsentProfile;
import com.kochava.consent.profile.internal.ConsentProfileImpl;
import com.kochava.consent.usprivacy.UsPrivacy;
import com.kochava.consent.usprivacy.dialog.UsPrivacyDialogFactory;
import com.kochava.consent.usprivacy.dialog.UsPrivacyDialogViewFactory;
import com.kochava.consent.usprivacy.internal.UsPrivacyHandler;
import com.kochava.consent.usprivacy.internal.UsPrivacyManager;
import com.kochava.core.activity.internal.ActivityMonitor;
import com.kochava.core.activity.internal.ActivityStateListener;
import com.kochava.core.activity.internal.ActivityTracker;
import com.kochava.core.job.internal.Job;
import com.kochava.core.job.internal.JobListener;
import com.kochava.core.job.internal.TaskJob;
import com.kochava.core.json.internal.JsonObject2;
import com.kochava.core.logger.internal.TaggedLogger;
import com.kochava.core.profile.internal.ProfileCallback;
import com.kochava.core.storage.queue.internal.StorageQueueChangedAction;
import com.kochava.core.task.internal.TaskQueue;
import com.kochava.core.task.manager.internal.TaskManager;
import com.kochava.core.task.manager.internal.TaskManagerImpl;
import com.kochava.core.task.manager.internal.ThreadExceptionHandler;

import org.jetbrains.annotations.Contract;

/**
 * The internal controller that interacts with all other managers.
 */
@AnyThread
public final class ConsentController
        implements ControllerApi, JobListener, ActivityStateListener, ConfigJobListener, AuditQueueListener, ProfileCallback, ThreadExceptionHandler {
    @NonNull
    public final static TaggedLogger logger = ConsentLogger.getInstance().withTag("Consent", "Controller");

    @NonNull
    public final ControllerSettings settings;

    @NonNull
    public final TaskManager taskManager;

    @NonNull
    public final ActivityMonitor activityManager;

    @NonNull
    public final ConsentProfile profileManager;

    @NonNull
    public final UsPrivacyHandler usPrivacyManager;

    @NonNull
    public final ConsentJobContext consentJob;

    @NonNull
    public final Job startJob;

    @NonNull
    public final Job fallbackJob;

    /**
     * Set only through setConfigListener. While it is null, dispatchConfig drops config states
     * instead of holding them for later.
     */
    @Nullable
    public ConfigListener configListener = null;

    /**
     * Instantiates a new controller.
     *
     * @param startSettingsClass the start settings class
     * @return the internal sdk controller
     */
    @NonNull
    @Contract("_ -> new")
    public static ControllerApi create(@NonNull final ControllerSettings startSettingsClass) {
        return new ConsentController(startSettingsClass);
    }

    public ConsentController(@NonNull final ControllerSettings settings) {
        // The lock is held while this is handed to the factories below, so a synchronized callback
        // delivered by another thread during construction waits until every final field is
        // assigned.
        synchronized (this) {
            this.settings = settings;

            taskManager = TaskManagerImpl.create(this);
            activityManager = ActivityTracker.create(settings.getContext(), taskManager, this);
            profileManager = ConsentProfileImpl.create(settings.getContext(), taskManager, this);
            usPrivacyManager = UsPrivacyManager.create(profileManager, settings);
            // The single job context shared by startJob and fallbackJob. It runs on the Worker
            // queue and has this controller as its JobListener.
            consentJob = ConsentControllerJob.create(settings.getContext(), taskManager, TaskQueue.Worker, activityManager, this, profileManager, settings);
            startJob = ConfigJob.create(consentJob, this);
            fallbackJob = AuditSendJob.create(consentJob);
        }
    }

    @Override
    public final synchronized void setConfigListener(@NonNull final ConfigListener configListener) {
        this.configListener = configListener;

        startWhenReady();
    }

    /**
     * Receives uncaught exceptions because this is passed to TaskManagerImpl.create. It only logs
     * the thread name and throwable and does not rethrow them.
     */
    @Override
    public final void handleException(@NonNull final Thread thread, @NonNull final Throwable e) {
        logger.error("UncaughtException: " + thread.getName());
        logger.error(e);
    }

    @Override
    public final synchronized void onReady() {
        logger.debug("onProfileLoaded");

        // onQueueChanged cannot fire before this registration. The privacy handler and config job
        // are started before startWhenReady decides whether a state must be dispatched.
        profileManager.getAuditQueue().addListener(this);
        usPrivacyManager.start();
        startJob.start();

        startWhenReady();
    }

    @Override
    public final synchronized void onVisibilityChanged(final boolean visible) {
        // When visible, the config job reruns if it reports that it should start. When hidden, an
        // audit send is attempted, which startFallbackJob allows only after the config job has
        // completed.
        if (visible) {
            if (startJob.shouldStart()) {
                startJob.start();
            }
        } else {
            startFallbackJob();
        }
    }

    @Override
    public final synchronized void onQueueChanged(@NonNull final AuditQueue auditQueue, @NonNull final StorageQueueChangedAction changedAction) {
        // Only additions trigger an audit send; every other queue action is ignored.
        if (changedAction != StorageQueueChangedAction.Add) {
            return;
        }

        startFallbackJob();
    }

    @Override
    public final synchronized void onConfigUpdated(@NonNull final ConsentConfigModel modelBefore, @NonNull final ConsentConfigModel modelAfter) {
        // An audit entry is logged through the privacy handler only when the modes differ between
        // the old and new model. Equal modes add nothing.
        if (!modelBefore.getModes().equals(modelAfter.getModes())) {
            usPrivacyManager.addAuditEntry("Updated Modes", true);
        }

        // With auditing disabled in the new model, pending audit entries are discarded rather than
        // sent later.
        if (!modelAfter.getAudit().isEnabled()) {
            profileManager.getAuditQueue().clear();
        }

        dispatchConfig(modelAfter.getState());
    }

    @Override
    public final synchronized void onJobComplete(@NonNull final Job job, final boolean jobStarted) {
        // Only the config job's completion matters here. Other jobs that report to this
        // controller, such as the dialog's TaskJob, are ignored.
        if (job == startJob) {
            startFallbackJob();
        }
    }

    // Start Listener

    public final void startWhenReady() {
        // This method is not synchronized itself; its callers setConfigListener and onReady hold
        // the lock. Returning while the profile is unloaded is harmless, because onReady calls
        // this again once the profile is ready.
        if (!profileManager.isLoaded()) {
            return;
        }

        if (startJob.isStarted()) {
            // Start job has been started, we will receive config changes using other events from now on.
            return;
        }

        // If the config job has no reason to run, the listener still gets the stored config state
        // at once. For example, a listener set after onReady, with a job that should not start,
        // receives the current state immediately.
        if (startJob.shouldStart()) {
            startJob.start();
        } else {
            // We do not need to start the job, so dispatch off the current config state.
            dispatchConfig(profileManager.getConfig().getState());
        }
    }

    @Override
    @NonNull
    public final synchronized UsPrivacyDialogFactory createUsPrivacyDialog(@NonNull final Context context,
                                                                           @NonNull final UsPrivacy usPrivacyApi)
            throws DialogNotReadyException {
        // Both checks must pass: the stored config must be ready and its UI config valid. Either
        // failure surfaces to the caller as DialogNotReadyException.
        if (!profileManager.getConfig().isReady()) {
            throw new DialogNotReadyException("Config not ready");
        }

        final ConsentUiConfigModel uiConfigModel = profileManager.getConfig().getUiConfig();

        if (!uiConfigModel.isValid()) {
            throw new DialogNotReadyException("CCPA object invalid");
        }

        // The dialog gets its own TaskJob on the IO queue with this controller as its listener, so
        // its completion lands in onJobComplete and is ignored there.
        return UsPrivacyDialogViewFactory.create(
                context,
                usPrivacyApi,
                new TaskJob(settings.getContext(), taskManager, TaskQueue.IO, activityManager, this),
                uiConfigModel
        );
    }

    public final void dispatchConfig(@NonNull final ConsentConfig stateApi) {
        // The field is read once so the null check and the posted call use the same listener, even
        // if setConfigListener replaces it in the meantime.
        final ConfigListener listener = configListener;

        if (listener == null) {
            return;
        }

        taskManager.postToMain(new Runnable() {
            @Override
            public final void run() {
                listener.onConfigChanged(stateApi);
            }
        });
    }

    public final void startFallbackJob() {
        // Calls made before the config job completes are dropped. onJobComplete calls this again
        // once startJob finishes.
        if (!startJob.isCompleted()) {
            return;
        }

        if (fallbackJob.shouldStart()) {
            fallbackJob.start();
        }
    }

    @Override
    @NonNull
    public final synchronized JsonObject2 getJson() {
        return settings.getJson();
    }

    @Override
    @NonNull
    public final synchronized ConsentConfig getConfig() {
        return profileManager.getConfig().getState();
    }

    @Override
    @NonNull
    public final synchronized String getUsPrivacy() {
        return usPrivacyManager.getUsPrivacyString();
    }

    @Override
    public final synchronized void putValue(@NonNull final String key, @NonNull final String value) {
        // Writes into the same JsonObject2 that getJson returns, so the value is visible to every
        // holder of the settings' JSON.
        settings.getJson().putString(key, value);
    }

    @Override
    public final synchronized void setUsPrivacy(@NonNull String currentUsPrivacy) {
        usPrivacyManager.setUsPrivacyString(currentUsPrivacy);
    }

    @Override
    public final void onActivityResumed(@NonNull final Activity currentActivity) {
        // Do nothing
    }
}
