package com.github.mitefen.full

import com.common.statistics.utils.action.Action0
import com.common.statistics.utils.action.Action1
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response

class FullMobfoxWebCacheCallback(
    private val onError: Action1<Exception>?,
    private val cacheDir: File,
    private val web: FullMobfoxWeb,
    private val url: String,
    private val onDone: Action0?
) : Callback {

    /**
     * Connection failures reach onError directly on the HTTP thread, which then posts to the UI
     * thread.
     */
    override fun onFailure(call: Call, e: IOException) {
        onError?.call(e)
    }

    /**
     * Streams one downloaded media file into cacheDir and records its path in web.cachedFiles
     * under the url. onDone is called only after the whole body is written and closed. Callbacks
     * run on the HTTP thread, so both callbacks are left to post their own work.
     */
    override fun onResponse(call: Call, response: Response) {
        if (response.isSuccessful) {
            val input = response.body?.byteStream()
            val buffer = ByteArray(4096)
            // The file name is the current time in milliseconds, and its path is stored in the map
            // before the body is copied.
            val file = File(cacheDir, "${System.currentTimeMillis()}")
            web.cachedFiles[url] = file.absolutePath

            var fos: FileOutputStream? = null
            try {
                fos = FileOutputStream(file)
                var bytesRead: Int
                // Copies in 4096-byte chunks until read returns -1 at the end of the body.
                while (true) {
                    bytesRead = input!!.read(buffer)
                    if (bytesRead == -1) {
                        break
                    }
                    fos.write(buffer, 0, bytesRead)
                }
                fos.flush()
                fos.close()
                input!!.close()
                onDone?.call()
            } catch (e: Exception) {
                onError?.call(e)
            } finally {
                fos?.close()
                input?.close()
            }
        } else {
            // For a non-success status the response is closed unread, and its status message
            // becomes the exception text.
            response.close()
            onError?.call(Exception(response.message))
        }
    }
}
