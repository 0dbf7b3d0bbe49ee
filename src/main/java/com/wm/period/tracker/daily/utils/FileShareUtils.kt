package com.wm.period.tracker.daily.utils

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.provider.MediaStore
import java.io.File

/**
 * Shares an exported report picture. The picture goes into the shared image collection first, so
 * the receiving app gets a content URI it may read.
 */
class FileShareUtils {

    /**
     * Shares the picture stored at path.
     */
    fun shareImage(activity: Activity, path: String) {
        val file = File(path)
        val uri = MediaStore.Images.Media.insertImage(activity.contentResolver, path, file.name, null) ?: return
        share(activity, uri)
    }

    companion object {
        @JvmField
        val helper = FileShareUtils()

        /**
         * Shares the bitmap, stored with the given title and description.
         */
        fun shareBitmap(activity: Activity, title: String, description: String, bitmap: Bitmap) {
            val uri = MediaStore.Images.Media.insertImage(activity.contentResolver, bitmap, title, description) ?: return
            share(activity, uri)
        }

        private fun share(activity: Activity, uri: String) {
            val intent = Intent(Intent.ACTION_SEND)
            intent.type = "image/png"
            intent.putExtra(Intent.EXTRA_STREAM, Uri.parse(uri))
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            activity.startActivity(Intent.createChooser(intent, null))
        }
    }
}
