package com.kochava.core.process;

import android.content.Context;

import androidx.annotation.AnyThread;
import androidx.annotation.NonNull;

/**
 * Tells whether code runs in the app's primary process. ProcessChecker is the implementation.
 */
@AnyThread
public interface ProcessState
{
	boolean isCurrentProcess(@NonNull Context context);
}
