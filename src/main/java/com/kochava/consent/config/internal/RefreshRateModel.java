/*
 * Refresh limits in milliseconds, which ConfigJob measures from the config's received time.
 */
package com.kochava.consent.config.internal;

import androidx.annotation.AnyThread;

@AnyThread
public interface RefreshRateModel
{
	long getMaxRefreshMillis();

	long getMinRefreshMillis();

}
