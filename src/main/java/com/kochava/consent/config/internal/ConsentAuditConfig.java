/*
 * Holds the audit settings read from the "audit" entry of the consent config: an enabled flag and
 * a URL that is kept as a string and parsed on each getUrl call. The no-argument constructor gives
 * a disabled instance with an empty URL, and ConsentConfig's default state uses it.
 */
package com.kochava.consent.config.internal;

import android.net.Uri;

import androidx.annotation.AnyThread;
import androidx.annotation.NonNull;

import com.kochava.core.json.annotation.internal.JsonSerialize;
import com.kochava.core.util.internal.StringUtils;

import org.jetbrains.annotations.Contract;

@AnyThread
public final class ConsentAuditConfig
		implements ConsentAuditConfigModel
{
	@JsonSerialize(key = "enabled")
	private final boolean enabled;

	@JsonSerialize(key = "url")
	@NonNull
	private final String url;

	/**
	 * Creates a ConsentAuditConfig object from the default empty state.
	 */
	@SuppressWarnings("WeakerAccess")
	public ConsentAuditConfig()
	{
		enabled = false;
		url = "";
	}

	/**
	 * Returns the default empty value.
	 *
	 * @return The default empty value.
	 */
	@NonNull
	@Contract(pure = true, value = " -> new")
	public static ConsentAuditConfigModel createDefault()
	{
		return new ConsentAuditConfig();
	}

	/*
	 * Interface ConsentAuditConfigModel Implementation
	 * ----------------------------------------
	 */

	@NonNull
	@Override
	@Contract(pure = true)
	public final Uri getUrl()
	{
		return StringUtils.parseUri(url);
	}

	@Override
	@Contract(pure = true)
	public final boolean hasValidUrl()
	{
		// A blank string fails before any parsing; otherwise the parsed Uri must not equal
		// Uri.EMPTY.
		return !StringUtils.isBlank(url) && !getUrl().equals(Uri.EMPTY);
	}

	@Override
	@Contract(pure = true)
	public final boolean isEnabled()
	{
		return enabled;
	}
}
