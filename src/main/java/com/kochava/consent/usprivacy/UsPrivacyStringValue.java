package com.kochava.consent.usprivacy;

import androidx.annotation.AnyThread;
import androidx.annotation.NonNull;

import org.jetbrains.annotations.Contract;

/**
 * A flag of the US Privacy string: 'Y', 'N', or '-' when it does not apply.
 */
@AnyThread
public enum UsPrivacyStringValue
{
	YES('Y'),
	NO('N'),
	NOT_APPLICABLE('-');

	private final char value;

	UsPrivacyStringValue(final char value)
	{
		this.value = value;
	}

	@Contract(pure = true)
	public char toChar()
	{
		return value;
	}

	/**
	 * Any character other than 'Y' or 'N' gives NOT_APPLICABLE.
	 */
	@NonNull
	@Contract(pure = true)
	public static UsPrivacyStringValue fromChar(final char value)
	{
		if (value == YES.value) {
			return YES;
		}
		if (value == NO.value) {
			return NO;
		}
		return NOT_APPLICABLE;
	}
}
