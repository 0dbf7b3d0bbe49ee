package com.kochava.core.util.internal;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.annotation.AnyThread;
import androidx.annotation.NonNull;

/**
 * Opens links in the app that handles them.
 */
@AnyThread
public final class UrlOpener
{
    /**
     * Opens the URI with a view intent. When no app can open it, nothing happens.
     *
     * @param context The context.
     * @param uri     The URI.
     */
    public static void open(
            @NonNull final Context context,
            @NonNull final Uri uri)
    {
        final Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        // A context that is not an activity can only start an activity in a new task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        try {
            context.startActivity(intent);
        }
        catch (final Throwable ignored) {
        }
    }
}
