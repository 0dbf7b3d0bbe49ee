/*
 * Receives background-flag changes and activity resumes from ActivityTracker, which delivers both
 * on the main thread.
 */
package com.kochava.core.activity.internal;

import android.app.Activity;

import androidx.annotation.AnyThread;
import androidx.annotation.NonNull;

@AnyThread
public interface ActivityStateListener {
    void onVisibilityChanged(final boolean background);
    void onActivityResumed(@NonNull final Activity activity);
}
