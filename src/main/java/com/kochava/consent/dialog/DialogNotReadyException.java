package com.kochava.consent.dialog;

/**
 * Thrown when a consent dialog cannot be built yet: the SDK is not started, the context is invalid,
 * or the config is not ready or has no valid dialog settings.
 */
public final class DialogNotReadyException
	extends Exception
{
	public DialogNotReadyException(final String message)
	{
		super(message);
	}
}
