package com.kochava.core.network.image.internal;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

import androidx.annotation.AnyThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;

import com.kochava.core.json.internal.JsonObject;
import com.kochava.core.json.internal.JsonObject2;
import com.kochava.core.json.internal.JsonObjectWrapper;
import com.kochava.core.network.base.internal.BaseNetworkRequest;
import com.kochava.core.network.internal.NetworkResult;
import com.kochava.core.util.internal.TimeUtil;
import com.kochava.core.util.internal.ValueConverter2;

import java.io.IOException;

import org.jetbrains.annotations.Contract;

/**
 * A loader that fetches a http or remote resource.
 */
@AnyThread
public final class ImageLoader
		extends BaseNetworkRequest
		implements ImageRequest
{
	public ImageLoader(
			@NonNull final Context context,
			@NonNull final Uri uri,
			@Nullable final JsonObject requestBody)
	{
		super(context, uri, requestBody);
	}
	
	/**
	 * Creates a get request for the image at the provided URL.
	 *
	 * @param context Any {@link Context}.
	 * @param uri The {@link Uri}.
	 * @return A new instance.
	 */
	@Contract(pure = true, value = "_, _ -> new")
	@NonNull
	public static ImageRequest create(
			@NonNull final Context context,
			@NonNull final Uri uri)
	{
		// No body, so load issues a GET.
		return new ImageLoader(context, uri, null);
	}
	
	/**
	 * <p>
	 * {@inheritDoc}
	 * </p>
	 */
	@WorkerThread
	@NonNull
	@Override
	public final synchronized ImageResult load(
			final int attempt,
			@NonNull final ImageTarget target)
	{
		// Synchronized on the instance, so loads on one loader run one at a time, and addHeader
		// waits until this load ends.
		ImageResult response = null;
		Bitmap bitmap = null;
		
		final long startTimeMillis = TimeUtil.nowMillis();
		final JsonObject2 details = JsonObjectWrapper.createEmpty();
		
		try {
			
			bitmap = fetchBitmap(details, context, uri, headers, requestBody);
			
		} catch (final IOException ex) {
			
			details.putString("error", ValueConverter2.toStringOr(ex.getMessage(), ""));
			// This result shares details with the finally block, so duration, url and response are
			// still added to it after it is built.
			response = buildResult(attempt, target, details, false, null);
		}
		finally {
			
			details.putDouble("duration", TimeUtil.millisToSeconds(TimeUtil.nowMillis() - startTimeMillis));
			details.putString("url", uri.toString());
			details.putBoolean("response", bitmap != null);
		}
		
		// The fetch failed, the failure result was already built.
		if (bitmap == null) {
			
			// bitmap is null only when the fetch threw, because fetchBitmap never returns null, so
			// response is set here.
			return response;
		}
		
		return buildResult(attempt, target, details, true, bitmap);
	}
	
	public final ImageResult buildResult(
			final int attempt,
			@NonNull final ImageTarget target,
			@NonNull final JsonObject2 details,
			final boolean isSuccess,
			@Nullable final Bitmap bitmap)
	{
		// Success needs both the target's verdict and a bitmap. A target claiming success for a
		// failed fetch still yields a failure.
		final NetworkResult networkResult = target.createResult(attempt, isSuccess, bitmap);
		
		if (networkResult.isSuccess() && bitmap != null) {
			
			// We succeeded, return the bitmap.
			return BitmapImageResult.success(details, bitmap);
		}
		
		// We failed
		if (networkResult.getRetryDelay() >= 0) {
			
			// Zero is a valid delay here; only a negative value falls through to the attempt
			// schedule.
			return BitmapImageResult.failure(networkResult.getRetry(), networkResult.getRetryDelay(), details);
		}
		
		// No delay was given, fall back to the default delay for this attempt.
		return BitmapImageResult.failure(networkResult.getRetry(), getRetryDelayMillis(attempt), details);
	}
}
