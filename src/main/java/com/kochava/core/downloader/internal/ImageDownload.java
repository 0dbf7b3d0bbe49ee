package com.kochava.core.downloader.internal;

import androidx.annotation.AnyThread;

/**
 * A download of an image into a view. ImageLoadJob is the implementation.
 */
@AnyThread
public interface ImageDownload
{
	void start();
}
