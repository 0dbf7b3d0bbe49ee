/*
 * Read-only view of the audit settings: a parsed URL, a check on that URL and an enabled flag.
 */
package com.kochava.consent.config.internal;

import android.net.Uri;

import androidx.annotation.AnyThread;
import androidx.annotation.NonNull;

@AnyThread
public interface ConsentAuditConfigModel
{
	@NonNull
	Uri getUrl();

	boolean hasValidUrl();

	boolean isEnabled();
}
