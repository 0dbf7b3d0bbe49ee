/*
 * Read-only view of the consent dialog content: required texts and links, an optional image, the
 * opt-out default and two checks over them.
 */
package com.kochava.consent.config.internal;

import android.net.Uri;

import androidx.annotation.AnyThread;
import androidx.annotation.NonNull;

@AnyThread
public interface ConsentUiConfigModel
{
	/**
	 * isValid covers the required content; hasImageUrl covers only the optional image link.
	 */
	boolean isValid();
	boolean hasImageUrl();

	@NonNull
	Uri getPrivacyPolicyUrl();

	@NonNull
	Uri getDeleteDataUrl();

	@NonNull
	String getOptOutDetailText();

	@NonNull
	String getAccessDataText();

	@NonNull
	String getConfirmText();

	boolean isOptOutDefault();

	@NonNull
	Uri getImageUrl();

	@NonNull
	String getDialogBodyText();

	@NonNull
	Uri getAccessDataUrl();

	@NonNull
	String getPrivacyPolicyText();

	@NonNull
	String getOptOutText();

	@NonNull
	String getDeleteDataText();

	@NonNull
	String getDialogHeaderText();

	@NonNull
	String getImageText();
}
