package com.kochava.core.network.image.internal;

import android.graphics.Bitmap;

import androidx.annotation.AnyThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.kochava.core.network.internal.NetworkResult;

/**
 * The interface which instructs how to handle the loaded image data.
 */
@AnyThread
public interface ImageTarget
{
	/**
	 * Create the result object based on if the fetch was successful and the resulting bitmap.
	 *
	 * @param attempt The retry attempt of this response.
	 * @param isSuccess Whether or not fetching the bitmap succeeded.
	 * @param bitmap The bitmap that corresponds to the result, or null if the fetch failed.
	 * @return The result that decides success and retry behaviour of the request.
	 */
	@NonNull
	NetworkResult createResult(
			final int attempt,
			final boolean isSuccess,
			@Nullable final Bitmap bitmap);
}
