/*
 * Loads a profile on the IO task queue from the moment it is constructed. The constructor starts a
 * task whose action is execute, which runs the subclass's load under the lock and then releases
 * the latch. isLoaded and waitUntilReady read that latch so callers can block until load returns.
 * The callback fires when the task manager reports the task finished.
 */
package com.kochava.core.profile.internal;

import android.content.Context;

import androidx.annotation.AnyThread;
import androidx.annotation.NonNull;
import androidx.annotation.WorkerThread;

import com.kochava.core.task.action.internal.TaskActionImpl;
import com.kochava.core.task.action.internal.TaskVoidAction;
import com.kochava.core.task.internal.Task2;
import com.kochava.core.task.internal.TaskListener;
import com.kochava.core.task.internal.TaskQueue;
import com.kochava.core.task.manager.internal.TaskManager;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@AnyThread
public abstract class ProfileLoader
	implements Profile, TaskVoidAction, TaskListener
{
	@NonNull public final Context context;
	@NonNull public final TaskManager taskManager;
	@NonNull public final ProfileCallback callback;

	@NonNull public final Object lock = new Object();
	/**
	 * The count starts at one and reaches zero only after load returns normally, so a load that
	 * throws leaves isLoaded false.
	 */
	@NonNull public final CountDownLatch readyLatch = new CountDownLatch( 1 );

	public ProfileLoader( @NonNull final Context context,
	                      @NonNull final TaskManager taskManager,
						  @NonNull final ProfileCallback callback )
	{
		synchronized ( lock ) 
		{
			this.context = context;
			this.taskManager = taskManager;
			this.callback = callback;
			
			// The task is started while lock is held, so execute cannot enter load until the
			// constructor has assigned the fields and left this block.
			this.taskManager.createTask(
				TaskQueue.IO,
				TaskActionImpl.create( this ),
				this ).start();
		}
	}

	@Override
	@WorkerThread
	public final void execute( )
	{
		synchronized ( lock )
		{
			load();
		}

		readyLatch.countDown();
	}

	@WorkerThread
	public abstract void load();

	@Override
	public final void onFinished( final boolean timedOut, @NonNull final Task2 task )
	{
		callback.onReady();
	}

	@Override
	public final boolean isLoaded( )
	{
		return readyLatch.getCount() == 0;
	}

	/**
	 * Should be called off the main thread.
	 */
	public final void waitUntilReady( )
	{
		waitUntilReady( -1 );
	}

	/**
	 * Should be called off the main thread.
	 */
	public final void waitUntilReady( int timeoutMs ) throws RuntimeException
	{
		if ( isLoaded() ) 
		{
			return;
		}

		try
		{
			// A timeout of zero or less waits without limit; waitUntilReady() passes -1 for this.
			if ( timeoutMs > 0 )
			{
				if ( !readyLatch.await( timeoutMs, TimeUnit.MILLISECONDS ) )
				{
					throw new RuntimeException( "waitUntilReady timed out" );
				}
			}
			else 
			{
				readyLatch.await(); 
			}
		}
		catch( final InterruptedException e ) 
		{
			throw new RuntimeException( e );
		}
	}
}
