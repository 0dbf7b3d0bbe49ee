/*
 * ProfileLoader calls this when its background load task finishes, even after a timeout.
 */
package com.kochava.core.profile.internal;

import androidx.annotation.AnyThread;

@AnyThread
public interface ProfileCallback
{
	void onReady();
}
