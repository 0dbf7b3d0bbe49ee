package com.kochava.core.activity.internal;

import androidx.annotation.AnyThread;

/**
 * Watches the app's activities and reports visibility changes to an ActivityStateListener.
 * ActivityTracker is the implementation.
 */
@AnyThread
public interface ActivityMonitor
{
}
