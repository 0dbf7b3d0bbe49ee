/*
 * Sends queued audit entries to the configured audit URL, one at a time from the head of the
 * profile's audit queue. canRun starts the job only when a config has been received, the audit
 * section is enabled with a valid URL, and the queue is not empty. doJob then posts each head
 * entry with the config token and removes it only after the response reports success, so an entry
 * stays queued until it is sent.
 */
package com.kochava.consent.audit.internal;

import android.net.Uri;

import androidx.annotation.AnyThread;
import androidx.annotation.NonNull;
import androidx.annotation.WorkerThread;

import com.kochava.consent.job.internal.ConsentJob;
import com.kochava.consent.job.internal.ConsentJobContext;
import com.kochava.consent.config.internal.ConsentConfigModel;
import com.kochava.consent.log.internal.ConsentLogger;
import com.kochava.consent.profile.internal.ConsentProfile;
import com.kochava.core.job.internal.Job;
import com.kochava.core.logger.internal.TaggedLogger;
import com.kochava.core.network.base.internal.NetworkResponse;
import com.kochava.core.task.action.internal.TaskFailedException;

import org.jetbrains.annotations.Contract;

@AnyThread
public final class AuditSendJob
	extends ConsentJob
{
	public static final @NonNull TaggedLogger logger = ConsentLogger.getInstance().withTag("Consent", "JobAuditQueueSend");

	@Contract("_ -> new")
	public static @NonNull Job create(@NonNull final ConsentJobContext consentJobContext)
	{
		return new AuditSendJob(consentJobContext);
	}

	public AuditSendJob(@NonNull final ConsentJobContext consentJobContext)
	{
		super(consentJobContext);
	}

	@Override
	@Contract(pure = true)
	public long getRetryDelay()
	{
		return 0;
	}

	@Override
	public boolean canRun()
	{
		final ConsentProfile profile = jobContext.getProfile();
		final ConsentConfigModel config = profile.getConfig();
		// A received time of zero means no config has been received yet, and that alone keeps the
		// job from starting.
		final boolean priorSuccess = config.getReceivedTimeMillis() > 0;
		final boolean requiredModeEnabled = config.getAudit().isEnabled();
		final boolean audit = config.getAudit().hasValidUrl();
		final boolean queueEmpty = profile.getAuditQueue().length() == 0;

		final boolean canStart = priorSuccess && requiredModeEnabled && audit && !queueEmpty;
		logger.debug("isJobNeedsToStart: " + canStart);
		return canStart;
	}

	@Override
	@WorkerThread
	public void doJob()
		throws TaskFailedException
	{
		final ConsentProfile profile = jobContext.getProfile();
		final ConsentConfigModel config = profile.getConfig();
		final Uri uri = config.getAudit().getUrl();
		final AuditQueue queue = profile.getAuditQueue();

		// length() is read again on each pass, so entries added while the job runs are sent in the
		// same run.
		while (queue.length() > 0) {
			// get() only peeks, so the entry stays in the queue; a null head ends the run and
			// leaves the queue unchanged.
			final AuditEntry entry = queue.get();
			if (entry == null) {
				logger.debug("Failed to retrieve audit entry from queue, aborting");
				return;
			}

			// The job's run count is passed as the attempt number, and a blank token sends no
			// token header.
			final NetworkResponse baseResponse = entry.buildRequest(jobContext.getContext(), getRunCount(), uri, config.getToken());
			logger.debug(baseResponse.getDetails());

			// Checks for request status.
			if (!baseResponse.isSuccess()) {
				logger.debug("Transmit failed, retrying");
				// The retry delay comes from the response, not from the zero returned by
				// getRetryDelay.
				failWithRetry(baseResponse.getRetryDelay());
			}

			logger.debug("Transmit succeeded");
			// The run count is reset before removal, so the next entry's attempt number does not
			// carry on from earlier failures.
			resetRunCount();
			queue.remove();
		}
	}
}
