/*
 * Orders one page's ad entries for a show attempt and enforces a per-day show limit for that page.
 * tryShow loads the page's AdMessage from a Base64-encoded JSON map in AppPreferences and checks
 * today's count against dayMaxTimes. It then fills ads through prepareAds and passes this manager
 * to AdDispatcher. prepareAds draws name groups by summed namePercent without replacement, and
 * appendWeightedPick orders each group by a typePercent draw. Show counts live in another Base64
 * JSON map keyed by page, which resetDailyCountIfNeeded clears once the stored reset time is
 * earlier than today's local midnight.
 */
package com.github.mitefen

import android.app.Activity
import android.text.TextUtils
import android.util.SparseArray
import android.util.SparseIntArray
import androidx.annotation.LayoutRes
import com.common.statistics.constant.PlatformName
import com.common.statistics.repository.beans.AdsStatus
import com.github.mitefen.beans.AdMessage
import com.github.mitefen.custom.config.PlatformMessageCache
import com.github.mitefen.utils.AdEventListener
import com.github.mitefen.utils.Base64Codec
import com.github.mitefen.utils.LogUtil
import com.github.mitefen.utils.preference.AppPreferences
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import io.michaelrocks.paranoid.OooO0OO
import java.util.Calendar
import java.util.HashMap
import java.util.Random

class AdPageManager(val activity: Activity, val page: String) {
    var selectedIndex = 0
    @LayoutRes
    var layoutId = 0
    @LayoutRes
    var splashLayoutId = 0
    @LayoutRes
    var nativeLayoutId = 0
    @LayoutRes
    var bannerLayoutId = 0
    @LayoutRes
    var dialogLayoutId = 0
    var extraId: String? = null
    var listener: AdEventListener? = null
    val ads: ArrayList<AdsStatus> = ArrayList()
    /**
     * Only loadMessageFromCache assigns this, and only when the cached map has an entry for page;
     * tryShow checks isInitialized first, because prepareAds would throw
     * UninitializedPropertyAccessException otherwise.
     */
    lateinit var adMessage: AdMessage
    var loading = false

    fun prepareAds() {
        adMessage.ads.let {
            if (it.isEmpty()) {
                LogUtil.logError(page + OooO0OO.OooO00o(-71028944349100L))
                return
            }
            // 过滤掉无效的广告
            val validAds = ArrayList<AdsStatus>().apply {
                // Entries with a zero namePercent or typePercent are dropped, so they can never be
                // drawn or appended.
                it.forEach { ad ->
                    if (ad.namePercent != 0 && ad.typePercent != 0) {
                        add(ad)
                    }
                }
            }
            // 有效性检查
            if (validAds.isEmpty()) return
            // 初始化数据结构
            val adsByName = SparseArray<MutableList<AdsStatus>>()
            val remainingNames = ArrayList<Int>()
            val nameWeightMap = SparseIntArray()
            val priorityAds = ArrayList<AdsStatus>()
            // 分组并计算权重
            validAds.forEach { adStatus ->
                if (adStatus.name == -2) {
                    priorityAds.add(adStatus)
                } else {
                    var group = adsByName[adStatus.name]
                    if (group == null) {
                        group = ArrayList()
                        adsByName.put(adStatus.name, group)
                    }
                    group.add(adStatus)
                    if (!remainingNames.contains(adStatus.name)) {
                        remainingNames.add(adStatus.name)
                    }
                    // SparseIntArray returns 0 for a missing key, so weights accumulate per name;
                    // for example, entries (1, 30), (1, 20) and (2, 50) give {1: 50, 2: 50}.
                    nameWeightMap.put(
                        adStatus.name,
                        nameWeightMap[adStatus.name] + adStatus.namePercent
                    )
                }
            }
            // ==== 第一阶段：按name权重抽取 ====
            if (remainingNames.isNotEmpty()) {
                // Each pass removes one group from adsByName, nameWeightMap and remainingNames, so
                // the groups come out in a weighted order without repeats.
                while (adsByName.size() > 0) {
                    // With one group left, the draw is skipped; removeAt(0) is valid on all three
                    // structures because each then holds exactly that name.
                    if (adsByName.size() == 1) {
                        // 唯一剩余名字组处理
                        val lastAds: MutableList<AdsStatus> = adsByName.valueAt(0)
                        adsByName.removeAt(0)
                        nameWeightMap.removeAt(0)
                        remainingNames.removeAt(0)
                        if (lastAds.size == 1) {
                            ads.add(lastAds[0])
                        } else {
                            appendWeightedPick(ads, lastAds)
                        }
                        break
                    }
                    // 计算当前权重总和
                    var totalNameWeight = 0
                    for (i in 0 until nameWeightMap.size()) {
                        totalNameWeight += nameWeightMap[nameWeightMap.keyAt(i)]
                    }
                    // Random.nextInt throws for a bound that is not positive, so the draw stops
                    // here instead.
                    if (totalNameWeight <= 0) {
                        LogUtil.logError(page + OooO0OO.OooO00o(-71247987681196L))
                        break
                    }
                    // 抽取name
                    var remainingWeight = Random().nextInt(totalNameWeight)
                    LogUtil.logError(
                        page + OooO0OO.OooO00o(-71282347419564L) + remainingWeight +
                                OooO0OO.OooO00o(-71342476961708L) + totalNameWeight
                    )
                    var selectedName = -1
                    for (name in remainingNames) {
                        remainingWeight -= nameWeightMap[name]
                        selectedName = name
                        if (remainingWeight < 0) {
                            break
                        }
                    }
                    // 获取选中的name组
                    val selectedAds: MutableList<AdsStatus> = adsByName[selectedName]
                    adsByName.remove(selectedName)
                    nameWeightMap.removeAt(nameWeightMap.indexOfKey(selectedName))
                    remainingNames.remove(selectedName)
                    LogUtil.logError(page + OooO0OO.OooO00o(-71621649835948L) + PlatformName.getName(selectedName))
                    // 处理选中的组内广告
                    if (selectedAds.size == 1) {
                        ads.add(selectedAds[0])
                    } else {
                        appendWeightedPick(ads, selectedAds)
                    }
                }
            }
            // ==== 第二阶段：处理name=-2的广告 ====
            if (priorityAds.isNotEmpty()) {
                if (priorityAds.size == 1) {
                    ads.add(priorityAds[0])
                } else {
                    appendWeightedPick(ads, priorityAds)
                }
            }
            LogUtil.logError(page + OooO0OO.OooO00o(-71660304541612L) + ads)
        }
    }

    /**
     * Appends one typePercent-weighted pick and then the rest of sourceAds in their original
     * order, and removes the pick from sourceAds. For example, percents [10, 30, 60] with r = 35
     * give 35 - 10 = 25, then 25 - 30 = -5, so the order is 30, 10, 60. If the sum is 0, nothing
     * from sourceAds is appended.
     */
    fun appendWeightedPick(
        selectedAds: MutableList<AdsStatus>,
        sourceAds: MutableList<AdsStatus>
    ) {
        var sum = 0
        for (ad in sourceAds) {
            sum += ad.typePercent
        }
        if (sum == 0) {
            LogUtil.logError(page + OooO0OO.OooO00o(-71703254214572L))
            return
        }
        var r = Random().nextInt(sum)
        LogUtil.logError(page + OooO0OO.OooO00o(-71733318985644L) + r + OooO0OO.OooO00o(-71763383756716L) + sum)
        // This is always assigned before use, because a positive sum means sourceAds is non-empty.
        lateinit var status: AdsStatus
        for (item in sourceAds) {
            r -= item.typePercent
            status = item
            if (r < 0) break
        }
        selectedAds.add(status)
        sourceAds.remove(status)
        LogUtil.logError(page + OooO0OO.OooO00o(-71780563625900L) + status)
        selectedAds.addAll(sourceAds)
    }

    /**
     * 从拆分后的id中随机返回一个，跳过被排除的项
     */
    fun pickRandomId(str: String?): String? {

        // Returns null when str is null, when no items survive the filter, or when an exception
        // occurs. Otherwise each remaining item is equally likely.
        try {
            str?.let {
                val splitStr = it.split(OooO0OO.OooO00o(-72596607412140L))
                val ids = ArrayList<String>().apply {
                    splitStr.forEach { item ->
                        if (item != OooO0OO.OooO00o(-72605197346732L)) {
                            add(item)
                        }
                    }
                }
                if (ids.isNotEmpty()) {
                    return ids[Random().nextInt(ids.size)]
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return null
    }

    /**
     * These subclasses capture the generic map types, so Gson can rebuild typed maps from JSON.
     */
    class IntegerMapToken : TypeToken<Map<String, Int>>()
    class AdMessageMapToken : TypeToken<Map<String, AdMessage>>()
    class CountMapToken : TypeToken<MutableMap<String, Int>>()

    fun getShowCount(): Int {
        /**
         * The reset runs first, so counts stored on an earlier day are replaced before they are
         * read.
         */
        resetDailyCountIfNeeded()
        return if (TextUtils.isEmpty(AppPreferences.instance.dayShowCountsJson)) 0
        else {
            val gson = Gson()
            val map =
                gson.fromJson(
                    String(
                        Base64Codec.decode2(AppPreferences.instance.dayShowCountsJson!!),
                        Charsets.UTF_8
                    ),
                    IntegerMapToken().type
                ) as Map<String, Int>
            // A page with no stored entry counts as 0 shows today.
            map[page]?.toInt() ?: 0
        }
    }

    fun loadMessageFromCache() {
        // Decode or parse failures are only printed, and adMessage then keeps any earlier value.
        try {
            if (TextUtils.isEmpty(AppPreferences.instance.adMessageJson)) return
            val gson = Gson()
            val messageMap =
                gson.fromJson(
                    String(
                        Base64Codec.decode2(AppPreferences.instance.adMessageJson!!),
                        Charsets.UTF_8
                    ),
                    AdMessageMapToken().type
                ) as Map<String, AdMessage>
            messageMap[page]?.let {
                adMessage = it
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * The order matters: the cache load, then the daily-limit check, then prepareAds, then
     * dispatch, and any failed step returns early.
     */
    fun tryShow() {
        loadMessageFromCache()
        if (!::adMessage.isInitialized) {
            LogUtil.logError(page + OooO0OO.OooO00o(-70827080886188L))
            return
        }

        val count = getShowCount()
        // With dayMaxTimes 3 and count 3, no request is made.
        if (count >= adMessage.dayMaxTimes) {
            LogUtil.logError(
                page + OooO0OO.OooO00o(-70878620493740L) + getShowCount() +
                        OooO0OO.OooO00o(-70951634937772L)
            )
            return
        }

        prepareAds()
        if (ads.isEmpty()) {
            LogUtil.logError(page + OooO0OO.OooO00o(-70968814806956L))
            return
        }
        AdDispatcher.getInstance().handleRequest(this)
    }

    /**
     * This reads, changes and rewrites the whole map, so the entries for other pages are kept.
     */
    fun saveShowCount(count: Int) {
        resetDailyCountIfNeeded()

        val countMap: MutableMap<String, Int> = if (TextUtils.isEmpty(
                AppPreferences.instance.dayShowCountsJson
            )
        ) HashMap()
        else {
            val gson = Gson()
            gson.fromJson(
                String(
                    Base64Codec.decode2(AppPreferences.instance.dayShowCountsJson!!),
                    Charsets.UTF_8
                ),
                CountMapToken().type
            )
        }

        countMap[page] = count
        val newJson = Gson().toJson(countMap)
        AppPreferences.instance.dayShowCountsJson =
            Base64Codec.encode(newJson.toByteArray(Charsets.UTF_8))
    }

    fun recordShow() {
        // The count is read and then written in two separate steps, with no locking between them.
        val count = getShowCount() + 1
        saveShowCount(count)
        LogUtil.logError(page + OooO0OO.OooO00o(-72321729505196L) + count + OooO0OO.OooO00o(-72364679178156L))
    }

    companion object {
        @JvmStatic
        fun resetDailyCountIfNeeded() {
            val lastResetTime: Long = AppPreferences.instance.lastResetTime
            if (lastResetTime < getDayStartMillis()) {
                AppPreferences.instance.dayShowCountsJson =
                    OooO0OO.OooO00o(-92301917366188L)
                AppPreferences.instance.lastResetTime = getDayStartMillis()
                AppPreferences.instance.extraJson = OooO0OO.OooO00o(-92306212333484L)
                // A failure in clearing the cache is printed and does not undo the preference
                // changes already made.
                try {
                    PlatformMessageCache.clearCache()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }

        /**
         * Returns midnight of the current day in the device's default time zone, for comparison
         * with lastResetTime.
         */
        fun getDayStartMillis(): Long {
            val calendar = Calendar.getInstance()
            calendar[Calendar.HOUR_OF_DAY] = 0
            calendar[Calendar.MINUTE] = 0
            calendar[Calendar.SECOND] = 0
            calendar[Calendar.MILLISECOND] = 0
            return calendar.timeInMillis
        }
    }
}
