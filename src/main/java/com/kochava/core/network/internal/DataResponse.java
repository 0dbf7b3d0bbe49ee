package com.kochava.core.network.internal;

import androidx.annotation.AnyThread;
import androidx.annotation.NonNull;

import com.kochava.core.json.internal.JsonObject;
import com.kochava.core.network.base.internal.NetworkResponse;

/**
 * Response of a {@link NetworkClient}, carrying the received JSON value.
 */
@AnyThread
public interface DataResponse
	extends NetworkResponse
{
	/**
	 * Only a successful response holds data.
	 */
	@NonNull
	JsonObject getData();
}
