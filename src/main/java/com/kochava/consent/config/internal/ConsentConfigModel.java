/*
 * Read-only view of a stored consent config: refresh limits, token, audit and UI settings, modes,
 * a public state object and a JSON form for saving. getReceivedTimeMillis is 0 when nothing has
 * been received.
 */
package com.kochava.consent.config.internal;

import androidx.annotation.AnyThread;
import androidx.annotation.NonNull;

import com.kochava.core.json.internal.JsonArray;
import com.kochava.core.json.internal.JsonObject2;

@AnyThread
public interface ConsentConfigModel
{
	@NonNull
	RefreshRateModel getRefreshRate();

	@NonNull
	JsonObject2 toJson();

	long getReceivedTimeMillis();

	@NonNull
	String getToken();

	@NonNull
	ConsentAuditConfigModel getAudit();

	@NonNull
	com.kochava.consent.config.ConsentConfig getState();

	@NonNull
	ConsentUiConfigModel getUiConfig();

	@NonNull
	JsonArray getModes();

	boolean isReady();

}
