package com.kochava.core.util.internal;

import android.net.Uri;

import androidx.annotation.AnyThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.nio.charset.Charset;

import org.jetbrains.annotations.Contract;

/**
 * Useful functions for dealing with text.
 */
@AnyThread
public final class StringUtils
{
    // FUNCTIONS

    /**
     * Returns the UTF-8 character set, or the platform default if not
     * supported.
     *
     * @return The UTF-8 character set, or the platform default if not
     * supported.
     */
    @NonNull
    public static Charset utf8Charset()
    {
        // This should always return the proper character set because UTF-8 is
        // required by the API spec, but if it's not supported, use the default.
        if (Charset.isSupported("UTF-8")) {
            return Charset.forName("UTF-8");
        }
        else {
            return Charset.defaultCharset();
        }
    }

    /**
     * If the input string is null or blank, returns True, otherwise False.
     *
     * @param text The text.
     * @return The value.
     */
    @Contract("null -> true")
    public static boolean isBlank(
            @Nullable final String text)
    {
        // trim strips only characters up to U+0020, so " \t\n" counts as blank but a string
        // holding only U+00A0 does not.
        return text == null || text.trim()
                .isEmpty();
    }

    /**
     * If a URI is blank, returns a URI.EMPTY object, otherwise a real URI
     * object.
     *
     * @param text The text.
     * @return The URI.
     */
    @NonNull
    public static Uri parseUri(
            @Nullable final String text)
    {
        if (isBlank(text)) {
            // Blank text and text that fails to parse both give Uri.EMPTY, so callers never get
            // null but cannot tell the two cases apart.
            return Uri.EMPTY;
        }

        try {
            //noinspection ConstantConditions
            return Uri.parse(text);
        }
        catch (final Throwable ignored) {
            return Uri.EMPTY;
        }
    }

    /**
     * Replaces a character at the index with another character.
     *
     * @param text The input string.
     * @param i    The index.
     * @param c    The character.
     * @return The resulting string.
     */
    @NonNull
    public static String replaceCharAt(
            @NonNull final String text,
            final int i,
            final char c)
    {
        final StringBuilder sb = new StringBuilder(text);
        // The index is not clamped; a negative i or one not below text.length() throws
        // IndexOutOfBoundsException.
        sb.setCharAt(i, c);
        return sb.toString();
    }

    /**
     * Truncates the given input string according to the given max length.
     *
     * @param input  The input string.
     * @param length The max length.
     * @return The truncated string.
     */
    @NonNull
    public static String truncate(
            @NonNull final String input,
            final int length)
    {
        final String result;

        // A negative length is treated as 0: truncate("abc", -2) gives "" and truncate("abc", 5)
        // gives "abc". The cut counts UTF-16 chars, so a surrogate pair at the boundary can be
        // split.
        if (input.length() > Math.max(0, length)) {
            result = input.substring(0, Math.max(0, length));
        } else {
            result = input;
        }

        return result;
    }
}
