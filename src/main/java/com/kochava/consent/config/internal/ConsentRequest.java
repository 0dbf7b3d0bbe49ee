/*
 * A config fetch that sends itself to a given URL with the job's run count and a token, and
 * returns the network response on a worker thread.
 */
package com.kochava.consent.config.internal;

import android.content.Context;
import android.net.Uri;

import androidx.annotation.AnyThread;
import androidx.annotation.NonNull;
import androidx.annotation.WorkerThread;

import com.kochava.core.network.internal.DataResponse;

@AnyThread
public interface ConsentRequest
{
	@NonNull
	@WorkerThread
	DataResponse transmit(@NonNull final Context context,
						  final int runCount,
						  @NonNull final Uri sendUrl,
						  @NonNull final String token);
}
