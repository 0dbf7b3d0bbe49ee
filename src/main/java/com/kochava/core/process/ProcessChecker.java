package com.kochava.core.process;

import android.content.Context;

import androidx.annotation.AnyThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.kochava.core.util.internal.ProcessUtils;

/**
 * Returns current process information,
 * and defaults to the process being the same as the package name.
 * Optionally, a different current process name may be set.
 */
@AnyThread
public final class ProcessChecker
	implements ProcessState
{
	@NonNull
	public static ProcessState getInstance()
	{
		// The second null check under the lock stops two racing callers from each creating an
		// instance.
		if( instance == null )
		{
			synchronized( lock )
			{
				if( instance == null )
				{
					instance = new ProcessChecker();
				}
			}
		}
		return instance;
	}

	@Nullable public static volatile ProcessState instance = null;
	public static final @NonNull Object lock = new Object();

	/**
	 * Null means the package name is the expected process name.
	 */
	@Nullable public String processName = null;

	@Override
	public final synchronized boolean isCurrentProcess(@NonNull final Context context )
	{
		final String packageName = context.getPackageName();
		final String currentProcessName = ProcessUtils.getProcessName( context );

		// With no name set, only the process whose name equals the package name counts as current.
		if ( processName == null )
		{
			return currentProcessName.equals(packageName);
		}
		else
		{
			return currentProcessName.equals(processName);
		}
	}
}
