package com.kochava.core.network.internal;

import androidx.annotation.AnyThread;
import androidx.annotation.NonNull;
import androidx.annotation.WorkerThread;

import com.kochava.core.network.base.internal.NetworkRequest;

/**
 * A JSON request whose outcome is decided by a {@link ResponseFactory}. NetworkRequest2 is the
 * implementation.
 */
@AnyThread
public interface NetworkClient
	extends NetworkRequest
{
	@NonNull
	@WorkerThread
	DataResponse execute(int attempt, @NonNull ResponseFactory responseFactory);
}
