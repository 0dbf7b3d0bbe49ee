/*
 * Holds the texts, links and image for the consent dialog, which ConsentConfig.getUiConfig reads
 * from the "ccpa" entry of the config's host object. Every field is a JSON-mapped string except
 * the opt-out default flag. URLs stay as strings and are parsed on each getter call. fromJson
 * falls back to an all-empty instance when the JSON cannot be read, and isValid tells callers
 * whether the required content is present.
 */
package com.kochava.consent.config.internal;

import android.net.Uri;

import androidx.annotation.AnyThread;
import androidx.annotation.NonNull;

import com.kochava.core.json.annotation.internal.JsonSerialize;
import com.kochava.core.json.internal.JsonException;
import com.kochava.core.json.internal.JsonObject2;
import com.kochava.core.json.internal.JsonSerializer;
import com.kochava.core.util.internal.StringUtils;

import org.jetbrains.annotations.Contract;

@AnyThread
public final class ConsentUiConfig
		implements ConsentUiConfigModel
{
	@JsonSerialize(key = "privacy_policy_url")
	@NonNull
	private final String privacyPolicyUrl;

	@JsonSerialize(key = "privacy_policy_text")
	@NonNull
	private final String privacyPolicyText;

	@JsonSerialize(key = "access_data_url")
	@NonNull
	private final String accessDataUrl;

	@JsonSerialize(key = "access_data_text")
	@NonNull
	private final String accessDataText;

	@JsonSerialize(key = "delete_data_url")
	@NonNull
	private final String deleteDataUrl;

	@JsonSerialize(key = "delete_data_text")
	@NonNull
	private final String deleteDataText;

	@JsonSerialize(key = "image_url")
	@NonNull
	private final String imageUrl;

	@JsonSerialize(key = "image_text")
	@NonNull
	private final String imageText;

	@JsonSerialize(key = "dialog_header_text")
	@NonNull
	private final String dialogHeaderText;

	@JsonSerialize(key = "dialog_body_text")
	@NonNull
	private final String dialogBodyText;

	@JsonSerialize(key = "opt_out_text")
	@NonNull
	private final String optOutText;

	@JsonSerialize(key = "opt_out_detail_text")
	@NonNull
	private final String optOutDetailText;

	/**
	 * The only non-string field; it is false by default and in the fallback instance.
	 */
	@JsonSerialize(key = "opt_out_default")
	private final boolean optOutDefault;

	@JsonSerialize(key = "confirm_text")
	@NonNull
	private final String confirmText;

	/**
	 * Creates a ConsentUiConfig object from the default empty state.
	 */
	@SuppressWarnings("WeakerAccess")
	public ConsentUiConfig()
	{
		// Every string starts empty, so a fallback instance fails isValid and reports no image
		// URL.
		privacyPolicyUrl = "";
		privacyPolicyText = "";
		accessDataUrl = "";
		accessDataText = "";
		deleteDataUrl = "";
		deleteDataText = "";
		imageUrl = "";
		imageText = "";
		dialogHeaderText = "";
		dialogBodyText = "";
		optOutText = "";
		optOutDetailText = "";
		optOutDefault = false;
		confirmText = "";
	}

	/**
	 * Creates a ConsentUiConfig object from a json object.
	 *
	 * @param json   The JsonObject to read.
	 * @return New instance.
	 */
	@NonNull
	public static ConsentUiConfigModel fromJson(@NonNull final JsonObject2 json)
			throws IllegalStateException // NOPMD
	{
		// A JsonException yields the default instance rather than propagating, so malformed JSON
		// gives an empty, invalid config instead of an error.
		try {
			return JsonSerializer.deserialize(json, ConsentUiConfig.class);
		}
		catch (final @NonNull JsonException e) {
			return new ConsentUiConfig();
		}
	}

	@Override
	final public boolean isValid()
	{
		// Requires the privacy, access and delete links to differ from Uri.EMPTY. It also requires
		// all eight text fields to be non-blank: the privacy, access and delete texts, the dialog
		// header and body, the opt-out text and its detail, and the confirm text. The image URL,
		// the image text and the opt-out default are optional.
		return getPrivacyPolicyUrl() != Uri.EMPTY &&
				!StringUtils.isBlank(getPrivacyPolicyText()) &&
				getAccessDataUrl() != Uri.EMPTY &&
				!StringUtils.isBlank(getAccessDataText()) &&
				getDeleteDataUrl() != Uri.EMPTY &&
				!StringUtils.isBlank(getDeleteDataText()) &&
				!StringUtils.isBlank(getDialogHeaderText()) &&
				!StringUtils.isBlank(getDialogBodyText()) &&
				!StringUtils.isBlank(getOptOutText()) &&
				!StringUtils.isBlank(getOptOutDetailText()) &&
				!StringUtils.isBlank(getConfirmText());
	}

	@Override
	@Contract(pure = true)
	final public boolean hasImageUrl()
	{
		// Checks the stored string only; it does not parse it.
		return !StringUtils.isBlank(imageUrl);
	}

	@NonNull
	@Contract(pure = true)
	@Override
	final public Uri getPrivacyPolicyUrl()
	{
		// Parsed anew from the stored string on each call, as are the other URL getters.
		return StringUtils.parseUri(privacyPolicyUrl);
	}

	@NonNull
	@Contract(pure = true)
	@Override
	final public Uri getDeleteDataUrl()
	{
		return StringUtils.parseUri(deleteDataUrl);
	}

	@NonNull
	@Contract(pure = true)
	@Override
	final public String getOptOutDetailText()
	{
		return optOutDetailText;
	}

	@NonNull
	@Contract(pure = true)
	@Override
	final public String getAccessDataText()
	{
		return accessDataText;
	}

	@NonNull
	@Contract(pure = true)
	@Override
	final public String getConfirmText()
	{
		return confirmText;
	}

	@Contract(pure = true)
	@Override
	final public boolean isOptOutDefault()
	{
		return optOutDefault;
	}

	@NonNull
	@Contract(pure = true)
	@Override
	final public Uri getImageUrl()
	{
		return StringUtils.parseUri(imageUrl);
	}

	@NonNull
	@Contract(pure = true)
	@Override
	final public String getDialogBodyText()
	{
		return dialogBodyText;
	}

	@NonNull
	@Contract(pure = true)
	@Override
	final public Uri getAccessDataUrl()
	{
		return StringUtils.parseUri(accessDataUrl);
	}

	@NonNull
	@Contract(pure = true)
	@Override
	final public String getPrivacyPolicyText()
	{
		return privacyPolicyText;
	}

	@NonNull
	@Contract(pure = true)
	@Override
	final public String getOptOutText()
	{
		return optOutText;
	}

	@NonNull
	@Contract(pure = true)
	@Override
	final public String getDeleteDataText()
	{
		return deleteDataText;
	}

	@NonNull
	@Contract(pure = true)
	@Override
	final public String getDialogHeaderText()
	{
		return dialogHeaderText;
	}

	@NonNull
	@Contract(pure = true)
	@Override
	final public String getImageText()
	{
		return imageText;
	}

}
