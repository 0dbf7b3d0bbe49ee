/*
 * Backs a nullable String property with one SharedPreferences key, reading on every get and
 * writing on every set, with defaultValue used while the key is absent.
 */
package com.github.mitefen.utils.preference

import android.content.SharedPreferences
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

class StringPreference(
    private val name: String,
    private val defaultValue: String?,
    private val preferences: SharedPreferences
) : ReadWriteProperty<Any, String?> {
    override fun getValue(thisRef: Any, property: KProperty<*>): String? {
        return preferences.getString(name, defaultValue)
    }

    override fun setValue(thisRef: Any, property: KProperty<*>, value: String?) {
        // Putting null removes the key, so the next read returns defaultValue; apply writes in the
        // background.
        preferences.edit().putString(name, value).apply()
    }
}
