/*
 * Decides whether an ad may be shown on a page from two Base64-encoded JSON maps in
 * AppPreferences, both keyed by page name. shouldShowAd first asks AdPageManager to reset daily
 * counts, then gets the page's AdMessage through getAdMessage. It requires at least one ad with a
 * non-empty adid. It then checks that the page's count from getShownCount is still below the
 * message's dayMaxTimes. dpToPx is a separate unit conversion.
 */
package com.github.mitefen.utils

import android.app.Activity
import android.content.Context
import android.text.TextUtils
import android.util.TypedValue
import com.github.mitefen.AdPageManager
import com.github.mitefen.beans.AdMessage
import com.github.mitefen.utils.preference.AppPreferences
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

/**
 * 广告辅助工具类2
 */
object AdHelper2 {

    @JvmStatic
    fun dpToPx(context: Context, dp: Int): Int {
        // applyDimension multiplies by the display density and toInt truncates, e.g. 3 dp at
        // density 2.75 gives 8.25, returned as 8.
        return TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            dp.toFloat(),
            context.resources.displayMetrics
        ).toInt()
    }


    //获取广告消息
    @JvmStatic
    fun getAdMessage(activity: Activity, page: String): AdMessage? {
        try {
            // The stored value is Base64 text of UTF-8 JSON mapping each page name to an
            // AdMessage.
            val adMessageJson = AppPreferences.instance.adMessageJson
            if (TextUtils.isEmpty(adMessageJson)) {
                LogUtil.logError(io.michaelrocks.paranoid.OooO0OO.OooO00o(-75392631121836L))
                return null
            }

            // The anonymous TypeToken subclass keeps the full generic type, so Gson builds
            // AdMessage values instead of plain maps.
            val type = object : TypeToken<Map<String, AdMessage>>() {}.type
            val adMessages: Map<String, AdMessage> = Gson().fromJson<Map<String, AdMessage>>(
                String(Base64Codec.decode2(adMessageJson!!), Charsets.UTF_8), type
            )

            // A page missing from the map gives null, as does any decode or parse error caught
            // below.
            return adMessages[page]
        } catch (e: Exception) {
            e.printStackTrace()
            return null
        }
    }

    /**
     * 获取已显示次数
     */
    @JvmStatic
    fun getShownCount(activity: Activity, page: String): Int {
        // This method has no try, so bad Base64 or JSON throws to the caller; inside shouldShowAd
        // such a throw becomes false.
        val shownCounts = AppPreferences.instance.dayShowCountsJson
        if (TextUtils.isEmpty(shownCounts)) {
            return 0
        }

        val type = object : TypeToken<Map<String, Int>>() {}.type
        val counts = Gson().fromJson<Map<String, Int>>(
            String(Base64Codec.decode2(shownCounts!!), Charsets.UTF_8), type
        )
        // A page with no entry counts as zero shows.
        return counts[page] ?: 0
    }



    /**
     * 判断是否可以展示广告
     */
    @JvmStatic
    fun shouldShowAd(activity: Activity, page: String): Boolean {
        // The reset runs before any count is read, so the limit check below sees the counts as
        // AdPageManager leaves them.
        AdPageManager.resetDailyCountIfNeeded()

        try {
            val adMessage = getAdMessage(activity, page)
            if (adMessage == null) {
                LogUtil.logError(page + io.michaelrocks.paranoid.OooO0OO.OooO00o(-75143523018668L))
                return false
            }
            if (adMessage.ads.isEmpty()) {
                LogUtil.logError(page + io.michaelrocks.paranoid.OooO0OO.OooO00o(-75190767658924L))
                return false
            }

            // This is true only when every ad's adid is null or empty; one non-empty adid is
            // enough to go on.
            val allEmpty = adMessage.ads.none { ad -> !TextUtils.isEmpty(ad.adid) }

            if (allEmpty) {
                LogUtil.logError(page + io.michaelrocks.paranoid.OooO0OO.OooO00o(-75229422364588L))
                return false
            }

            val shownCount = getShownCount(activity, page)
            // With dayMaxTimes 3, counts 0, 1 and 2 pass and 3 blocks; a dayMaxTimes of 0 or less
            // blocks every call.
            if (shownCount >= adMessage.dayMaxTimes) {
                LogUtil.logError(page + io.michaelrocks.paranoid.OooO0OO.OooO00o(-75272372037548L))
                return false
            }

            return true


        }catch (e: Exception){
            e.printStackTrace()
           return false
        }



    }


}
