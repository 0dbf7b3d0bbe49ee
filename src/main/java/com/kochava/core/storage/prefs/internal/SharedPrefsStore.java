/*
 * Wraps one SharedPreferences file as a Prefs store, with every read and write synchronized on the
 * store. Writes use apply. Reads go through getAll and ValueConverter2, so a value stored with
 * another type is converted or replaced by the default. The first addListener registers the store
 * with the preferences, and each later change copies the listener list and delivers the key to
 * those listeners on a background task.
 */
package com.kochava.core.storage.prefs.internal;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import androidx.annotation.AnyThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;

import com.kochava.core.json.internal.JsonObject2;
import com.kochava.core.task.manager.internal.TaskManager;
import com.kochava.core.util.internal.ValueConverter2;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.Contract;

/**
 * Provides thread-safe access to store Shared Prefs.
 */
@AnyThread
public final class SharedPrefsStore
	implements Prefs,
				SharedPreferences.OnSharedPreferenceChangeListener
{
	@NonNull public final SharedPreferences preferences;
	@NonNull public final TaskManager taskManager;
	/**
	 * Kept ordered and free of duplicates: addListener removes a listener before appending it,
	 * which moves it to the end.
	 */
	@NonNull public final List<PrefsListener> listeners = new ArrayList<>();

	/**
	 * Set after the first registration with the preferences, so the store registers itself only
	 * once.
	 */
	public volatile boolean listening = false;
	
	@WorkerThread
	public SharedPrefsStore( @NonNull final SharedPreferences preferences,
							  @NonNull final TaskManager taskManager )
	{
		this.preferences = preferences;
		this.taskManager = taskManager;
	}

	@Contract( "_, _ -> new" )
	@NonNull
	@WorkerThread
	public static Prefs create(@NonNull final Context context, @NonNull final TaskManager taskManager )
	{
		return new SharedPrefsStore(
			PreferenceManager.getDefaultSharedPreferences( context ),
			taskManager );
	}

	@Contract( "_, _, _ -> new" )
	@NonNull
	@WorkerThread
	public static Prefs createNamed(@NonNull final Context context, @NonNull final TaskManager taskManager, @NonNull final String name )
	{
		return new SharedPrefsStore(
			context.getSharedPreferences( name, Context.MODE_PRIVATE ),
			taskManager );
	}

	@Override
	public synchronized final void addListener( @NonNull final PrefsListener listener )
	{
		listeners.remove( listener );
		listeners.add( listener );

		if (!listening) {
			preferences.registerOnSharedPreferenceChangeListener( this );
			listening = true;
		}
	}

	@Override
	public synchronized final void onSharedPreferenceChanged(@NonNull final SharedPreferences preferences, @NonNull final String key)
	{
		// The copy is taken under the lock, so the background loop works on a fixed snapshot even
		// if more listeners are added later.
		final List<PrefsListener> localListeners = new ArrayList<>( listeners );
		if ( localListeners.isEmpty() ) { return; }

		// Listeners run on a background task, not on the thread that reported the change.
		taskManager.postToBackground(new Runnable() {
			@Override
			public void run() {
				for (PrefsListener listener : localListeners) {
					listener.onPrefChanged(SharedPrefsStore.this, key);
				}
			}
		});
	}

	@Override
	@Nullable
	@Contract( "_,true -> !null" )
	public synchronized final JsonObject2 getJsonValue(@NonNull final String key, boolean createIfMissing )
	{
		// The lookup goes through getAll instead of getString, so a stored non-string value is
		// converted rather than causing a ClassCastException.
		final String parseValue = ValueConverter2.toStringOr( preferences.getAll().get( key ), null );
		return ValueConverter2.toJsonObjectOr( parseValue, createIfMissing );
	}

	@Override
	public synchronized final void putJsonValue(@NonNull final String key, @NonNull final JsonObject2 value)
	{
		// Objects are stored as their JSON text, which getJsonValue parses back.
		String string = value.toString();
		preferences.edit().putString( key, string ).apply();
	}

	@Override
	public synchronized final void putLong2(@NonNull final String key, final long value)
	{
		preferences.edit().putLong( key, value ).apply();
	}

	@Override
	@Nullable
	@Contract( "_,!null -> !null" )
	public synchronized final Long getLong(@NonNull final String key, @Nullable final Long defaultValue )
	{
		// The contract promises a non-null result whenever defaultValue is non-null.
		return ValueConverter2.toLongOr(preferences.getAll().get( key ), defaultValue );
	}

	@Override
	public synchronized final void putString2(@NonNull final String key, @NonNull final String value)
	{
		preferences.edit().putString( key, value ).apply();
	}

	@Override
	@Nullable
	@Contract( "_,!null -> !null" )
	public synchronized final String getString(@NonNull final String key, @Nullable final String defaultValue )
	{
		return ValueConverter2.toStringOr( preferences.getAll().get( key ), defaultValue );
	}
}
