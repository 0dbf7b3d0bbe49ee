package com.common.statistics.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.common.statistics.api.StatManager;

/**
 * Wraps one preferences file. The instance, preferences and editor are static, so every caller
 * shares them.
 */
public class StatPreferences {
	public static final String prefKey1 = io.michaelrocks.paranoid.OooO0O0_2.OooO00o(-12370783608853L);
	public static final String prefKey2 = io.michaelrocks.paranoid.OooO0O0_2.OooO00o(-12460977922069L);
	public static final String prefKey3 = io.michaelrocks.paranoid.OooO0O0_2.OooO00o(-12525402431509L);
	public static final String prefKey4 = io.michaelrocks.paranoid.OooO0O0_2.OooO00o(-12594121908245L);
	public static final String prefKey5 = io.michaelrocks.paranoid.OooO0O0_2.OooO00o(-12216164786197L);
	public static final String prefKey6 = io.michaelrocks.paranoid.OooO0O0_2.OooO00o(-12237639622677L);
	public static final String prefKey7 = io.michaelrocks.paranoid.OooO0O0_2.OooO00o(-12314949034005L);
	public static final String prefKey8 = io.michaelrocks.paranoid.OooO0O0_2.OooO00o(-13032208572437L);
	public static final String prefKey9 = io.michaelrocks.paranoid.OooO0O0_2.OooO00o(-13062273343509L);
	public static final String prefKey10 = io.michaelrocks.paranoid.OooO0O0_2.OooO00o(-12692906156053L);
	public static final String prefKey11 = io.michaelrocks.paranoid.OooO0O0_2.OooO00o(-12774510534677L);
	public static final String prefKey12 = io.michaelrocks.paranoid.OooO0O0_2.OooO00o(-12886179684373L);
	public static final String prefKey13 = io.michaelrocks.paranoid.OooO0O0_2.OooO00o(-9080838660117L);
	public static final String prefKey14 = io.michaelrocks.paranoid.OooO0O0_2.OooO00o(-9153853104149L);
	public static final String prefKey15 = io.michaelrocks.paranoid.OooO0O0_2.OooO00o(-9222572580885L);
	public static final String prefKey16 = io.michaelrocks.paranoid.OooO0O0_2.OooO00o(-8844615458837L);
	public static final String prefKey17 = io.michaelrocks.paranoid.OooO0O0_2.OooO00o(-8866090295317L);
	public static final String prefKey18 = io.michaelrocks.paranoid.OooO0O0_2.OooO00o(-8943399706645L);
	public static final String prefKey19 = io.michaelrocks.paranoid.OooO0O0_2.OooO00o(-9012119183381L);
	public static final String prefKey20 = io.michaelrocks.paranoid.OooO0O0_2.OooO00o(-9622004539413L);
	public static final String prefKey21 = io.michaelrocks.paranoid.OooO0O0_2.OooO00o(-9755148525589L);
	public static final String prefKey22 = io.michaelrocks.paranoid.OooO0O0_2.OooO00o(-9772328394773L);
	public static final String prefKey23 = io.michaelrocks.paranoid.OooO0O0_2.OooO00o(-9849637806101L);
	public static final String prefKey24 = io.michaelrocks.paranoid.OooO0O0_2.OooO00o(-9364306501653L);
	/**
	 * Written by the app from the server's app info: the first and the latest server time, and
	 * whether the device is on the server's white list.
	 */
	public static final String firstServerTimeKey = "first_server_time";
	public static final String serverTimeKey = "server_time";
	public static final String whiteListKey = "white_list";
	public static volatile StatPreferences instance = null;
	/**
	 * These are static, so constructing a second StatPreferences swaps the file and editor for all
	 * existing users.
	 */
	public static SharedPreferences preferences = null;
	public static SharedPreferences.Editor editor = null;

	/**
	 * Creates StatPreferences singleton wrapper around SharedPreferences.
	 * Parameters: context - application/activity context to open the prefs.
	 * Returns: instance of StatPreferences.
	 */
	public StatPreferences(Context context) {
		// 4 is Context.MODE_MULTI_PROCESS. It asks Android to reload the file when another process
		// may have changed it.
		preferences = context.getSharedPreferences(io.michaelrocks.paranoid.OooO0O0_2.OooO00o(-11803847925781L), 4);
		// One editor is created here and reused by every put method. Each put commits at once, so
		// pending edits never pile up.
		editor = preferences.edit();
	}

	/**
	 * Lazily initialize and return singleton StatPreferences bound to app context.
	 * Parameters: none.
	 * Returns: StatPreferences instance.
	 */
	public static StatPreferences getInstance() {
		if (null == instance) {
			synchronized (StatPreferences.class) {
				if (null == instance) {
					Context context = StatManager.getInstance().getStatisticsApi().getApplication();
					// The application context is preferred so the static fields do not hold on to
					// an activity.
					instance = new StatPreferences(null != context.getApplicationContext()? context.getApplicationContext() : context);

				}
			}
		}

		return instance;
	}

	/**
	 * <p>Retrieve a boolean value from the preferences.</p>
	 *
	 * @param key		The name of the preference to retrieve.
	 * @param defValue	Value to be returned if the preference does not exist.
	 * @return			Returns the preference value if it exists, or defValue.  Throws
	 *					{@link ClassCastException} if there is a preference with this name
	 *					that is not a boolean.
	 * @throws 			ClassCastException
	 */

	public boolean getBoolean(final String key, final boolean defValue)
	{
		if (null == preferences) {
			// When preferences is null this returns false, not defValue. getInt and getLong
			// likewise return 0.
			return false;
		}
		return preferences.getBoolean(key, defValue);
	}

	/**
	 * <p>Retrieve a integer value from the preferences.</p>
	 *
	 * @param key		The name of the preference to retrieve.
	 * @param defValue	Value to be returned if the preference does not exist.
	 * @return			Returns the preference value if it exists, or defValue.  Throws
	 *					{@link ClassCastException} if there is a preference with this name
	 *					that is not an int.
	 * @throws 			ClassCastException
	 */

	public int getInt(final String key, final int defValue)
	{
		if (null == preferences) {
			// A caller's non-zero default is lost in this case. The stored value is treated as 0.
			return 0;
		}
		return preferences.getInt(key, defValue);
	}

	/**
	 * <p>Retrieve a Long value from the preferences.</p>
	 *
	 * @param key		The name of the preference to retrieve.
	 * @param defValue	Value to be returned if the preference does not exist.
	 * @return			Returns the preference value if it exists, or defValue.  Throws
	 *					{@link ClassCastException} if there is a preference with this name
	 *					that is not a long.
	 * @throws 			ClassCastException
	 */
	public long getLong(final String key, final long defValue)
	{
		if (null == preferences) {
			// The 0 returned here reads as "no expiry" in UserManager.hasProAccess, which then
			// takes its fallback branch.
			return 0;
		}
		return preferences.getLong(key, defValue);
	}

	/**
	 * Retrieves a string from preferences; returns def if missing.
	 * Parameters: key - preference key; def - default value.
	 * Returns: stored string or default.
	 */
	public String getString(final String key, final String def)
	{
		if (null == preferences) {
			// This returns a fixed string instead of def.
			return io.michaelrocks.paranoid.OooO0O0_2.OooO00o(-12375078576149L);
		}
		return preferences.getString(key, def);
	}

	/**
	 * Writes a string value to preferences synchronously.
	 * Parameters: key, value - strings to persist.
	 * Returns: true if commit succeeded.
	 */
	public boolean putString(final String key, final String value)
	{
		// commit() writes to disk on the calling thread. It returns false when there is no editor
		// or the write fails.
		return editor != null && editor.putString(key, value).commit();
	}
	
	/**
	 * Writes a boolean value to preferences synchronously.
	 * Parameters: key, value.
	 * Returns: true if commit succeeded.
	 */
	public boolean putBoolean(final String key, final boolean value)
	{
		// This is how UserManager.setIsBuyUser persists its flag. A false result there is ignored.
		return editor != null && editor.putBoolean(key, value).commit();
	}

	/**
	 * Writes an int value to preferences synchronously.
	 * Parameters: key, value.
	 * Returns: true if commit succeeded.
	 */
	public boolean putInt(final String key, final int value)
	{
		return editor != null && editor.putInt(key, value).commit();
	}

	/**
	 * Writes a long value to preferences synchronously.
	 * Parameters: key, value.
	 * Returns: true if commit succeeded.
	 */
	public boolean putLong(final String key, final long value)
	{
		return editor != null && editor.putLong(key, value).commit();
	}

}
