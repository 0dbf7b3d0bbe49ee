/*
 * Backs a Long property with one SharedPreferences key, reading on every get and writing on every
 * set, with defaultValue used while the key is absent.
 */
package com.github.mitefen.utils.preference

import android.content.SharedPreferences
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

class LongPreference(
    private val name: String,
    private val defaultValue: Long,
    private val preferences: SharedPreferences
) : ReadWriteProperty<Any, Long> {
    override fun getValue(thisRef: Any, property: KProperty<*>): Long {
        return preferences.getLong(name, defaultValue)
    }

    override fun setValue(thisRef: Any, property: KProperty<*>, value: Long) {
        // apply updates memory at once and writes to disk in the background, without reporting
        // failure.
        preferences.edit().putLong(name, value).apply()
    }
}
