/*
 * Callback that receives log entries passing the listener level.
 */
package com.kochava.core.logger.internal;

import androidx.annotation.AnyThread;
import androidx.annotation.NonNull;

@AnyThread
public interface LogListener
{
	void onEntry(@NonNull LogEntry logEntry);
}
