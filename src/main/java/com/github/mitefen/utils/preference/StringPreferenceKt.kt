/*
 * Lets a class declare a stored String? property as by prefs.stringPreference(key, default).
 */
package com.github.mitefen.utils.preference

import android.content.SharedPreferences
import kotlin.properties.ReadWriteProperty

fun SharedPreferences.stringPreference(
    name: String, defaultValue: String?
): ReadWriteProperty<Any, String?> = StringPreference(name, defaultValue, this)
