package com.kochava.core.network.image.internal;

import androidx.annotation.AnyThread;
import androidx.annotation.NonNull;
import androidx.annotation.WorkerThread;

/**
 * A request for an image. ImageLoader is the implementation.
 */
@AnyThread
public interface ImageRequest
{
	/**
	 * Fetches the image; the target decides success and retry.
	 *
	 * @param attempt The number of the current attempt.
	 */
	@NonNull
	@WorkerThread
	ImageResult load(int attempt, @NonNull ImageTarget target);
}
