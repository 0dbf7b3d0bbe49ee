/*
 * Downloads one image as a retrying background job and fades it into an ImageView on the main
 * thread. BaseJob calls doJob on a worker, which hands this object to ImageLoader as the target
 * whose createResult decides whether to succeed or retry. A failure leaves doJob by the exception
 * from failWithRetry or failWithoutRetry. On success the bitmap is stored under this object's lock
 * and the job posts itself to the main thread, where run applies it under the same lock.
 */
package com.kochava.core.downloader.internal;

import android.graphics.Bitmap;
import android.net.Uri;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;

import androidx.annotation.AnyThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.UiThread;
import androidx.annotation.WorkerThread;

import com.kochava.core.job.internal.BaseJob;
import com.kochava.core.job.internal.JobContext;
import com.kochava.core.network.image.internal.ImageLoader;
import com.kochava.core.network.image.internal.ImageResult;
import com.kochava.core.network.image.internal.ImageTarget;
import com.kochava.core.network.internal.BasicNetworkResult;
import com.kochava.core.network.internal.NetworkResult;
import com.kochava.core.task.action.internal.TaskFailedException;

import java.lang.ref.WeakReference;

import org.jetbrains.annotations.Contract;

@AnyThread
public final class ImageLoadJob
		extends BaseJob
		implements ImageDownload, ImageTarget, Runnable
{
	@NonNull public final Uri uri;
	/**
	 * Held weakly so a pending download does not keep the view alive; once the view is gone, no
	 * main-thread post is made.
	 */
	@NonNull public final WeakReference<ImageView> viewRef;

	@Nullable public Bitmap bitmap = null;

	public ImageLoadJob(@NonNull final JobContext context, @NonNull final Uri uri, @Nullable final ImageView imageView)
	{
		super(context);
		this.uri = uri;
		this.viewRef = new WeakReference<>(imageView);
	}

	@NonNull
	@Override
	public NetworkResult createResult(final int total_attempts, final boolean isFirstTime, @Nullable final Bitmap bitmap)
	{
		if (isFirstTime && bitmap != null) {
			return BasicNetworkResult.createSucceeded();
		}
		// Anything other than a first-time success retries for attempts 1 to 4, so total_attempts
		// 3 retries while 5 fails for good.
		if (total_attempts <= 4) {
			return BasicNetworkResult.createFailedRetryable();
		}
		return BasicNetworkResult.createFailed();
	}

	@Override
	@WorkerThread
	public void doJob()
			throws TaskFailedException
	{
		final ImageResult result = ImageLoader
				.create(context.getContext(), uri)
				.load(getRunCount(), this);

		if (!result.isSuccess()) {
			if (result.getRetry()) {
				failWithRetry(result.getRetryDelay());
			} else {
				failWithoutRetry();
			}
		}

		// Only reached on success, since both fail calls always throw.
		synchronized (this) {
			bitmap = result.getData();
			if (viewRef.get() != null) {
				context.getTaskManager().postToMain(this);
			}
		}
	}

	@Contract(pure = true)
	@Override
	public boolean canRun()
	{
		// Once a bitmap is held, BaseJob.start finds nothing to run and completes at once as
		// successful.
		return bitmap == null;
	}

	@Contract(pure = true)
	@Override
	public long getRetryDelay()
	{
		// Zero makes scheduleStart start the task right away instead of scheduling it.
		return 0;
	}

	@UiThread
	@Override
	public synchronized void run()
	{
		final ImageView imageView = viewRef.get();
		if (bitmap != null && imageView != null) {
			final AlphaAnimation alphaAnimation = new AlphaAnimation(0.0f, 1.0f);
			alphaAnimation.setDuration(100);
			alphaAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
			alphaAnimation.setFillAfter(true);

			imageView.startAnimation(alphaAnimation);
			imageView.setImageBitmap(bitmap);
		}
	}

	/**
	 * Creates a job that loads the image at the given uri into the given view.
	 */
	@NonNull
	@Contract("_, _, _ -> new")
	public static ImageDownload create(@NonNull final JobContext context, @NonNull final Uri uri, @NonNull final ImageView imageView)
	{
		return new ImageLoadJob(context, uri, imageView);
	}
}
