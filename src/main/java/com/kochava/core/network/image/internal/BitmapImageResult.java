package com.kochava.core.network.image.internal;

import android.graphics.Bitmap;

import androidx.annotation.AnyThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.kochava.core.json.internal.JsonObject2;
import com.kochava.core.network.base.internal.BaseNetworkResponse;

import org.jetbrains.annotations.Contract;

/**
 * The bitmap is readable through getData only on a successful result that holds one.
 */
@AnyThread
public class BitmapImageResult
		extends BaseNetworkResponse
		implements ImageResult
{
	@Nullable
	public final Bitmap bitmap;
	
	public BitmapImageResult(
			final boolean isSuccess,
			final boolean shouldRetry,
			final long retryDelayMillis,
			@NonNull final JsonObject2 details,
			@Nullable final Bitmap bitmap)
	{
		super(isSuccess, shouldRetry, retryDelayMillis, details);
		this.bitmap = bitmap;
	}
	
	/**
	 * Creates a successful result with the provided data.
	 *
	 * @param details The request details.
	 * @param bitmap The bitmap data.
	 * @return A new instance based on the values.
	 */
	@Contract(pure = true, value = "_, _ -> new")
	@NonNull
	public static ImageResult success(
			@NonNull final JsonObject2 details,
			@NonNull final Bitmap bitmap)
	{
		// A success never retries and has a zero delay.
		return new BitmapImageResult(true, false, 0, details, bitmap);
	}
	
	/**
	 * Creates a failure based on the provided parameters.
	 *
	 * @param shouldRetry True if it should retry, otherwise false.
	 * @param retryDelayMillis The time delay to wait before restarting.
	 * @param details The request details.
	 * @return A new instance based on the values.
	 */
	@Contract(pure = true, value = " _, _, _ -> new")
	@NonNull
	public static ImageResult failure(
			final boolean shouldRetry,
			final long retryDelayMillis,
			@NonNull final JsonObject2 details)
	{
		// A failure never carries a bitmap.
		return new BitmapImageResult(false, shouldRetry, retryDelayMillis, details, null);
	}
	
	/**
	 * <p>
	 * {@inheritDoc}
	 * </p>
	 */
	@Override
	@NonNull
	@Contract(pure = true)
	public final Bitmap getData()
	{
		// Both checks are needed because the public constructor accepts any combination of flag
		// and bitmap.
		if (bitmap != null && isSuccess()) {
			
			return bitmap;
		}
		
		throw new IllegalStateException("Data not accessible on failure.");
	}
}
