/*
 * Keeps the ad state in one private SharedPreferences file as delegated properties. Each read or
 * write goes straight to storage through StringPreference or LongPreference, so the object caches
 * no values. The singleton is built lazily from the application in AdConfigManager's config.
 * Touching instance before that config and its application are set throws a NullPointerException
 * from the !! operators.
 */
package com.github.mitefen.utils.preference

import android.content.Context
import android.content.SharedPreferences
import com.github.mitefen.config.AdConfigManager

class AppPreferences private constructor(context: Context) {

    companion object {
        /**
         * SYNCHRONIZED ensures that concurrent first calls create one instance; if the initializer
         * throws, nothing is stored and the next access tries again.
         */
        val instance: AppPreferences by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            AppPreferences(AdConfigManager.instance.adConfig!!.application!!)
        }
    }

    private val preferences: SharedPreferences = context.getSharedPreferences(
        io.michaelrocks.paranoid.OooO0OO.OooO00o(-76921639479212L),
        Context.MODE_PRIVATE)

    /**
     * This holds the Base64 JSON of page messages that AdHelper2.getAdMessage decodes.
     */
    var adMessageJson: String? by preferences.stringPreference(
        io.michaelrocks.paranoid.OooO0OO.OooO00o(-77217992222636L),
        io.michaelrocks.paranoid.OooO0OO.OooO00o(-77278121764780L))

    /**
     * This holds the Base64 JSON map of page to show count that AdHelper2.getShownCount decodes.
     */
    var dayShowCountsJson: String? by preferences.stringPreference(
        io.michaelrocks.paranoid.OooO0OO.OooO00o(-77282416732076L),
        io.michaelrocks.paranoid.OooO0OO.OooO00o(-77342546274220L))

    /**
     * This reads 0 until the key is first written.
     */
    var lastResetTime: Long by preferences.longPreference(
        io.michaelrocks.paranoid.OooO0OO.OooO00o(-77346841241516L), 0L)

    var cachedConfigJson: String? by preferences.stringPreference(
        io.michaelrocks.paranoid.OooO0OO.OooO00o(-77415560718252L),
        io.michaelrocks.paranoid.OooO0OO.OooO00o(-77484280194988L))

    var extraJson: String? by preferences.stringPreference(
        io.michaelrocks.paranoid.OooO0OO.OooO00o(-77488575162284L),
        io.michaelrocks.paranoid.OooO0OO.OooO00o(-77570179540908L))

    var reservedValue: String? by preferences.stringPreference(
        io.michaelrocks.paranoid.OooO0OO.OooO00o(-77574474508204L),
        io.michaelrocks.paranoid.OooO0OO.OooO00o(-77681848690604L))

    var lastSessionId: String? by preferences.stringPreference(
        io.michaelrocks.paranoid.OooO0OO.OooO00o(-77686143657900L),
        io.michaelrocks.paranoid.OooO0OO.OooO00o(-77789222873004L))


}
