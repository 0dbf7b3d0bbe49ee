/*
 * Fetches the consent configuration from the network and saves it on the profile, paced by refresh
 * windows taken from the stored config. canRun decides whether a fetch is due. doJob builds the
 * request from the controller settings and the locale, sends it with the stored token, saves the
 * parsed response and tells the listener the old and new config. The volatile transmitted flag,
 * set by doJob, lets canRun force one fetch per job instance once the minimum window has passed.
 */
package com.kochava.consent.config.internal;

import androidx.annotation.AnyThread;
import androidx.annotation.NonNull;
import androidx.annotation.WorkerThread;

import com.kochava.consent.controller.internal.ControllerSettings;
import com.kochava.consent.job.internal.ConsentJob;
import com.kochava.consent.job.internal.ConsentJobContext;
import com.kochava.consent.log.internal.ConsentLogger;
import com.kochava.consent.profile.internal.ConsentProfile;
import com.kochava.core.job.internal.Job;
import com.kochava.core.logger.internal.TaggedLogger;
import com.kochava.core.network.internal.DataResponse;
import com.kochava.core.task.action.internal.TaskFailedException;
import com.kochava.core.util.internal.TimeUtil;

import java.util.Locale;

import org.jetbrains.annotations.Contract;

@AnyThread
public final class ConfigJob
		extends ConsentJob
{
	@NonNull
	public static final TaggedLogger LOG =
			ConsentLogger
					.getInstance()
					.withTag("Consent", "JobConfig");

	@NonNull
	public final ConfigJobListener listener;
	/**
	 * Volatile because doJob writes it on a worker thread while canRun may read it from another
	 * thread.
	 */
	public volatile boolean transmitted = false;

	public ConfigJob(@NonNull final ConsentJobContext jobContext,
							@NonNull final ConfigJobListener listener)
	{
		super(jobContext);

		this.listener = listener;
	}

	@WorkerThread
	@Override
	final public void doJob() throws TaskFailedException
	{
		// Get profile and the current config.
		final ConsentProfile profile = jobContext.getProfile();
		// Read before sending, so its token goes out with the request and the listener later gets
		// the config as it was before this update.
		final ConsentConfigModel initialConfig = profile.getConfig();

		// Get preferences from the controller
		final ControllerSettings settings = jobContext.getControllerSettings();

		// Build and transmit the request
		final DataResponse result = ConsentRequestBody.create(settings.getAppGuid(),
				settings.getAppName(),
				settings.getSdkVersion(),
				getLocaleTag(),
				settings.getJson())
				.transmit(jobContext.getContext(),
						getRunCount(),
						settings.getUri(),
						initialConfig.getToken());

		LOG.debug(result.getDetails());

		if (!result.isSuccess()) {
			LOG.debug("Transmit failed, retrying");
			failWithRetry(result.getRetryDelay());
		}

		// Build the new config from the response.
		LOG.debug("Transmit succeeded");
		// fromNewJson writes ready and the current time into the object it is given, so it gets
		// copy() of the response data rather than the data itself; that new received time restarts
		// both refresh windows.
		final ConsentConfigModel newConfig = ConsentConfig.fromNewJson(result.getData().toJsonObject().copy());
		profile.setConfig(newConfig);
		transmitted = true;

		listener.onConfigUpdated(initialConfig, newConfig);
	}

	@Contract(pure = true)
	@Override
	final public long getRetryDelay()
	{
		return 0;
	}

	@Override
	final public boolean canRun()
	{
		final ConsentConfigModel config = jobContext.getProfile().getConfig();
		// With the default 600 and 3600 second limits and a config received at T, this returns
		// false at T+5 min. At T+20 min it returns true only if this job has not yet transmitted,
		// and from T+60 min it returns true.
		final long minRefreshMillis = config.getReceivedTimeMillis() +
				config.getRefreshRate().getMinRefreshMillis();
		final long maxRefreshMillis = config.getReceivedTimeMillis() +
				config.getRefreshRate().getMaxRefreshMillis();
		final long now = TimeUtil.nowMillis();

		// Limits how frequently we hit the network to do config fetches
		if (minRefreshMillis > now) {
			LOG.debug("isJobNeedsToStart: false, within minimum refresh");
			return false;
		}

		// Runs again once the maximum refresh time has passed, or when no
		// config has been transmitted yet by this job.
		if (maxRefreshMillis <= now || !transmitted) {
			LOG.debug("isJobNeedsToStart: true");
			return true;
		}

		LOG.debug("isJobNeedsToStart: false, within maximum refresh");
		return false;
	}

	@NonNull
	@Contract("_, _ -> new")
	static public Job create(@NonNull final ConsentJobContext jobContext,
							  @NonNull final ConfigJobListener listener)
	{
		return new ConfigJob(jobContext, listener);
	}

	@NonNull
	public String getLocaleTag()
	{
		// Gives tags like "en-US", or "en-" when the default locale has no country.
		return Locale.getDefault().getLanguage() + "-" +
				Locale.getDefault().getCountry();
	}
}
