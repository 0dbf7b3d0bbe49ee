package com.kochava.core.json.internal;

/**
 * Thrown when a value cannot be read from or written to JSON.
 */
public final class JsonException
		extends Exception
{
	public JsonException(final String message)
	{
		super(message);
	}

	public JsonException(final String message, final Throwable cause)
	{
		super(message, cause);
	}

	public JsonException(final Throwable cause)
	{
		super(cause);
	}
}
