/*
 * Lets a class declare a stored Long property as by prefs.longPreference(key, default).
 */
package com.github.mitefen.utils.preference

import android.content.SharedPreferences
import kotlin.properties.ReadWriteProperty

fun SharedPreferences.longPreference(
    name: String, defaultValue: Long
): ReadWriteProperty<Any, Long> = LongPreference(name, defaultValue, this)
