/*
 * Caches platform messages and their media on the device. loadMessage reads a Base64-encoded JSON
 * map of messages keyed by ad id from preferences. It either returns a fresh entry or fetches a
 * new one through the ad config, and MessageObserver stamps, stores and delivers that result.
 * downloadMedia collects a message's media URLs and skips those whose file is already in the cache
 * directory. It starts one download per remaining URL, and every ImageDownloadObserver of that
 * batch shares one pending map, so success is posted once all are saved and the first failure is
 * reported once.
 */
package com.github.mitefen.custom.config

import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import com.common.statistics.utils.action.Action1
import com.github.mitefen.beans.PlatformMessage
import com.github.mitefen.config.AdConfigManager
import com.github.mitefen.utils.Base64Codec
import com.github.mitefen.utils.LogUtil
import com.github.mitefen.utils.preference.AppPreferences
import com.github.dranorix.repository.ApiRepository
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import io.michaelrocks.paranoid.OooO0OO
import io.reactivex.rxjava3.core.Observer
import io.reactivex.rxjava3.disposables.Disposable
import java.io.File
import java.io.FileOutputStream
import java.util.concurrent.TimeUnit
import kotlin.random.Random
import okhttp3.ResponseBody

class PlatformMessageCache {

    /**
     * Stamps each fetched message with the current time so loadMessage's 8-hour check can age it,
     * puts it into the map loadMessage decoded (replacing any entry with the same adid), and
     * writes the whole map back before calling onSuccess.
     */
    class MessageObserver(private val messages: MutableMap<String, PlatformMessage>, private val onSuccess: Action1<PlatformMessage>, private val onFailure: Action1<Throwable>) : Observer<PlatformMessage> {
        override fun onSubscribe(d: Disposable) {}

        override fun onNext(message: PlatformMessage) {
            message.updateTime = System.currentTimeMillis()
            messages[message.adid] = message
            val preferences = AppPreferences.instance
            // The full map is re-encoded each time, so entries for other ad ids survive; onSuccess
            // is called directly here, not posted to the main thread as the download path does.
            preferences.cachedConfigJson = Base64Codec.encode(Gson().toJson(messages).toByteArray(Charsets.UTF_8))
            onSuccess.call(message)
        }

        override fun onError(e: Throwable) {
            onFailure.call(e)
        }

        override fun onComplete() {}
    }

    /**
     * Handles one URL of a downloadMedia batch; the pending map is shared by all observers of that
     * batch, and a value turns true once its URL's file is saved.
     */
    class ImageDownloadObserver(private val key: String, private val pending: MutableMap<String, Boolean>, private val onSuccess: Action1<Map<String, String>>, private val onFailure: Action1<Throwable>) : Observer<ResponseBody> {
        override fun onSubscribe(d: Disposable) {}

        override fun onNext(responseBody: ResponseBody) {
            val adConfig = AdConfigManager.getInstance().getAdConfig()!!
            val dir = File(adConfig.application!!.cacheDir, OooO0OO.OooO00o(-87676237588396L))
            // The name is the millisecond time followed by a random int, e.g. time 1000 and random
            // 7 give "10007".
            val image = File(dir, "" + System.currentTimeMillis() + Random.nextInt())
            try {
                val inputStream = responseBody.byteStream()
                if (!dir.exists()) {
                    dir.mkdirs()
                }
                FileOutputStream(image).use { outputStream ->
                    val data = ByteArray(2048)
                    var len: Int
                    // Copies the body in 2048-byte chunks until read returns -1; use closes the
                    // output stream even if a write throws.
                    while (inputStream.read(data).also { len = it } != -1) {
                        outputStream.write(data, 0, len)
                    }
                    outputStream.flush()
                }
                val preferences = AppPreferences.instance
                val oldMap: MutableMap<String, String> = if (TextUtils.isEmpty(preferences.lastSessionId)) {
                    HashMap()
                } else {
                    // The URL-to-file map is re-read here rather than taken from downloadMedia, so
                    // names saved by other finished downloads are merged in.
                    Gson().fromJson(String(Base64Codec.decode2(preferences.lastSessionId!!), Charsets.UTF_8), object : TypeToken<Map<String, String>>() {}.type)
                }
                oldMap[key] = image.name
                preferences.lastSessionId = Base64Codec.encode(Gson().toJson(oldMap).toByteArray(Charsets.UTF_8))
                // Only URLs still in pending are marked; once a failure has cleared pending,
                // allSafe starts false and this download cannot trigger success.
                if (pending.containsKey(key)) {
                    pending[key] = true
                }
                // Success needs this key present and every value true, e.g. with three URLs the
                // first two completions still see a false entry and only the last one posts
                // onSuccess with the merged map.
                var allSafe = pending.containsKey(key)
                for ((_, value) in pending) {
                    if (!value) {
                        allSafe = false
                    }
                }
                LogUtil.logError(key + OooO0OO.OooO00o(-88346252486572L))
                if (allSafe) {
                    val finalOldMap = oldMap
                    Handler(Looper.getMainLooper()).post { onSuccess.call(finalOldMap) }
                }
            } catch (e: Exception) {
                e.printStackTrace()
                // A partly written file is removed so a later downloadMedia does not treat it as
                // cached.
                if (image.exists()) {
                    image.delete()
                }
                // Clearing pending means only the first failure of a batch reports; later errors
                // find it empty and later successes can no longer complete the batch.
                if (!pending.isEmpty()) {
                    pending.clear()
                    Handler(Looper.getMainLooper()).post { onFailure.call(e) }
                }
            } finally {
                responseBody.close()
            }
        }

        override fun onError(e: Throwable) {
            LogUtil.logError(key + OooO0OO.OooO00o(-88384907192236L))
            e.printStackTrace()
            if (!pending.isEmpty()) {
                pending.clear()
                Handler(Looper.getMainLooper()).post { onFailure.call(e) }
            }
        }

        override fun onComplete() {}
    }

    companion object {

        @JvmField
        val CACHE_DIR_NAME: String = OooO0OO.OooO00o(-88634015295404L)

        /**
         * Serves the cached entry for adId if it is under 8 hours old, otherwise fetches and lets
         * MessageObserver store it; if the ad config or the fetched observable is null, neither
         * callback runs.
         */
        fun loadMessage(adId: String, onSuccess: Action1<PlatformMessage>, onFailure: Action1<Throwable>) {
            val oldMap = AppPreferences.instance
            val messages: MutableMap<String, PlatformMessage> = if (TextUtils.isEmpty(oldMap.cachedConfigJson)) {
                HashMap()
            } else {
                Gson().fromJson(String(Base64Codec.decode2(oldMap.cachedConfigJson!!), Charsets.UTF_8),
                        object : TypeToken<Map<String, PlatformMessage>>() {}.type)
            }
            val message = messages[adId]
            // Cached messages are reused for up to 8 hours
            if (message == null || System.currentTimeMillis() - message.updateTime > TimeUnit.HOURS.toMillis(8L)) {
                AdConfigManager.getInstance().getAdConfig()
                        ?.fetchPlatformMessage(adId)?.subscribe(MessageObserver(messages, onSuccess, onFailure))
            } else {
                onSuccess.call(message)
            }
        }


        /**
         * URLs are gathered in the order video, image, icon, skipping empty ones; a URL counts as
         * cached only if the map names a file for it and that file still exists.
         */
        fun downloadMedia(msg: PlatformMessage, onSuccess: Action1<Map<String, String>>, onFailure: Action1<Throwable>) {
            val urls = ArrayList<String>()
            if (!TextUtils.isEmpty(msg.mediaVideo)) {
                urls.add(msg.mediaVideo!!)
            }
            if (!TextUtils.isEmpty(msg.mediaImage)) {
                urls.add(msg.mediaImage!!)
            }
            if (!TextUtils.isEmpty(msg.iconImage)) {
                urls.add(msg.iconImage!!)
            }
            val preferences = AppPreferences.instance
            val oldMap: MutableMap<String, String> = if (TextUtils.isEmpty(preferences.lastSessionId)) {
                HashMap()
            } else {
                Gson().fromJson(String(Base64Codec.decode2(preferences.lastSessionId!!), Charsets.UTF_8),
                        object : TypeToken<Map<String, String>>() {}.type)
            }

            val adConfig = AdConfigManager.getInstance().getAdConfig()!!
            val dir = File(adConfig.application!!.cacheDir, OooO0OO.OooO00o(-87388474779564L))

            val pending = HashMap<String, Boolean>()
            for (url in urls) {
                if (oldMap[url] == null || !File(dir, oldMap[url].toString()).exists()) {
                    pending[url] = false
                } else {
                    LogUtil.logError(OooO0OO.OooO00o(-87461489223596L) + File(dir, oldMap[url].toString()) + OooO0OO.OooO00o(-87491553994668L))
                }
            }

            // With nothing to download, including a message with no media URLs, onSuccess receives
            // the stored map, posted to the main thread.
            if (pending.isEmpty()) {
                val mainHandler = Handler(Looper.getMainLooper())
                mainHandler.post { onSuccess.call(oldMap) }
            } else {
                // Every URL is already in pending before the first download starts, so a download
                // that finishes early still sees the others as unfinished.
                for (url in pending.keys) {
                    startDownload(msg, pending, url, onSuccess, onFailure)
                }
            }
        }

        /**
         * Deletes the files directly inside the cache directory and overwrites the URL-to-file
         * preference, so a later downloadMedia no longer finds the deleted files and downloads
         * again.
         */
        fun clearCache() {
            LogUtil.logError(OooO0OO.OooO00o(-86903143475116L))
            val adConfig = AdConfigManager.getInstance().getAdConfig()!!
            val dir = File(adConfig.application!!.cacheDir, OooO0OO.OooO00o(-86937503213484L))
            val files = dir.listFiles()
            if (files != null) {
                for (item in files) {
                    item.delete()
                }
            }
            AppPreferences.instance.lastSessionId = OooO0OO.OooO00o(-87010517657516L)
        }


        /**
         * Subscribes one ImageDownloadObserver for url to the service's download of that url,
         * sharing the batch's pending map and callbacks.
         */
        fun startDownload(msg: PlatformMessage, pending: MutableMap<String, Boolean>, url: String, onSuccess: Action1<Map<String, String>>, onFailure: Action1<Throwable>) {
            ApiRepository.getService().download(url)
                    .subscribe(ImageDownloadObserver(url, pending, onSuccess, onFailure))
        }

    }

}
