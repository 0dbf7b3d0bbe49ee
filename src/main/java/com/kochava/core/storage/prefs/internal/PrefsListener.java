package com.kochava.core.storage.prefs.internal;

import androidx.annotation.AnyThread;
import androidx.annotation.NonNull;

/**
 * SharedPrefsStore calls this from a task manager runnable, once per changed key, for every
 * registered listener.
 */
@AnyThread
public interface PrefsListener
{
	/**
	 * Called when a Pref changes.
	 *
	 * @param prefs Identifies which prefs were changed (helpful when multiple stores are linked to a listener)
	 * @param prefsKey The name of the pref changed.
	 */
	void onPrefChanged( @NonNull Prefs prefs, @NonNull String prefsKey );
}
