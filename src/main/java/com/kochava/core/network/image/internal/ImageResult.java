package com.kochava.core.network.image.internal;

import android.graphics.Bitmap;

import androidx.annotation.AnyThread;
import androidx.annotation.NonNull;

import com.kochava.core.network.base.internal.NetworkResponse;

/**
 * Response of an {@link ImageRequest}, carrying the image.
 */
@AnyThread
public interface ImageResult
		extends NetworkResponse
{
	/**
	 * Only a successful result holds the image.
	 */
	@NonNull
	Bitmap getData();
}
