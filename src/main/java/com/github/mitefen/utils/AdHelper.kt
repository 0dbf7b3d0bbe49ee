/*
 * Builds and sends an ad request and reports how it ends. sendRequest gathers app, device, screen
 * and time zone values, joins them with fixed string pieces into one URL and hands it to
 * postRequest. postRequest passes that URL, with an empty parameter map, to HttpUtils.getRequest.
 * ResponseCallback reads a successful body into a string for onSuccess, and sends network errors,
 * read errors and non-success status codes to onFailure. getUserAgent keeps one WebView behind a
 * weak reference so its user agent string can be read again without building a new view each time.
 */
package com.github.mitefen.utils

import android.content.Context
import android.webkit.WebView
import com.common.statistics.utils.action.Action1
import com.github.dranorix.repository.utils.HttpUtils
import com.github.dranorix.utils.DeviceUtils
import java.io.ByteArrayOutputStream
import java.io.IOException
import java.io.InputStream
import java.lang.ref.WeakReference
import java.net.URLEncoder
import java.util.Calendar
import java.util.concurrent.TimeUnit
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response

class AdHelper {
    companion object RequestSender {
        /**
         * Held weakly so the cached WebView, and the Context it was built with, can still be
         * garbage collected; getUserAgent builds a new one when the reference is cleared.
         */
        private var webViewRef: WeakReference<WebView>? = null

        @JvmStatic
		@Synchronized
        fun getAppName(context: Context): String?{
            // Returns null on any failure. labelRes is 0 when the label is a plain string, and then
            // the label comes from PackageManager.
            try {
                val packageManager = context.packageManager
                val packageInfo = packageManager.getPackageInfo(
                    context.packageName, 0)
                val labelRes = packageInfo.applicationInfo!!.labelRes
                if (labelRes == 0) {
                    return packageManager.getApplicationLabel(packageInfo.applicationInfo!!).toString()
                }
                return context.resources.getString(labelRes)
            } catch (e: Exception) {
                e.printStackTrace()
            }
            return null
        }

        @JvmStatic
        fun sendRequest(context: Context, context_wifi:String, appId:String, adid: String, userAgent: String, screen_width:Int, screen_height:Int, onSuccess: Action1<String>?, onFailure: Action1<Exception>?){
            // A null app name becomes an empty string before it is encoded further down.
            val appName = AdHelper.getAppName(context)

            val packageName = context.packageName

            val wifi = context_wifi

            val appid = appId

            //宽度
            val adunitw: Int = screen_width

            //高度
            val adunith = screen_height


            val deviceId = DeviceUtils.getDeviceId(context)

            val os = DeviceUtils.getOsVersion()

            val model = DeviceUtils.getDeviceModel()

            val versionCode = DeviceUtils.getVersionCode(context)

            val now = Calendar.getInstance()
            // time zone offset in minutes
            val tz = TimeUnit.MILLISECONDS.toMinutes(now.get(Calendar.ZONE_OFFSET).toLong())

            val sim = DeviceUtils.getSimCountry(context)

            // Only the user agent and the app name are URL-encoded; the other values are appended
            // as they are, so they reach the URL unchanged.
            postRequest(io.michaelrocks.paranoid.OooO0OO.OooO00o(-73038989043628L) + wifi +
                    io.michaelrocks.paranoid.OooO0OO.OooO00o(-73154953160620L) + appid +
                    io.michaelrocks.paranoid.OooO0OO.OooO00o(-73180722964396L) + adid +
                    io.michaelrocks.paranoid.OooO0OO.OooO00o(-73266622310316L) +
                    URLEncoder.encode(userAgent, io.michaelrocks.paranoid.OooO0OO.OooO00o(-73322456885164L)) +
                    io.michaelrocks.paranoid.OooO0OO.OooO00o(-73348226688940L) + adunitw +
                    io.michaelrocks.paranoid.OooO0OO.OooO00o(-73382586427308L) + adunith +
                    io.michaelrocks.paranoid.OooO0OO.OooO00o(-73399766296492L) +
                    URLEncoder.encode(appName ?: "", io.michaelrocks.paranoid.OooO0OO.OooO00o(-73524320348076L)) +
                    io.michaelrocks.paranoid.OooO0OO.OooO00o(-73550090151852L) + packageName +
                    io.michaelrocks.paranoid.OooO0OO.OooO00o(-73588744857516L) + deviceId +
                    io.michaelrocks.paranoid.OooO0OO.OooO00o(-73614514661292L) + os +
                    io.michaelrocks.paranoid.OooO0OO.OooO00o(-73635989497772L) + model +
                    io.michaelrocks.paranoid.OooO0OO.OooO00o(-73670349236140L) + versionCode +
                    io.michaelrocks.paranoid.OooO0OO.OooO00o(-73751953614764L) + tz +
                    io.michaelrocks.paranoid.OooO0OO.OooO00o(-73803493222316L) + sim, HashMap(), onSuccess, onFailure)
        }


        @JvmStatic
        fun getUserAgent(context: Context): String {
            // Building a WebView requires a thread with a Looper, normally the main thread; while
            // the weak reference still holds the view, no new one is built.
            var webView: WebView? = webViewRef?.get()
            if (webView == null) {
                webView = WebView(context)
                webViewRef = WeakReference(webView)
            }
            return webView.settings.userAgentString
        }

        @JvmStatic
        fun postRequest(url: String, params:Map<String, String>, onSuccess: Action1<String>?, onFailure: Action1<Exception>?){

            HttpUtils.getRequest(url,params, ResponseCallback(onFailure, onSuccess))
        }

        /**
         * Turns an OkHttp response into a string for successAction, or into an exception for
         * failureAction; either action may be null and is then skipped.
         */
        class ResponseCallback (private val failureAction: Action1<Exception>?, private val successAction: Action1<String>?) : Callback {
            override fun onFailure(call: Call, e: IOException) {
                failureAction?.let {
                    it.call(e)
                }
            }

            override fun onResponse(call: Call, response: Response) {
                if (response.isSuccessful) {
                    // A null body makes the !! below throw NullPointerException, which the catch
                    // hands to failureAction.
                    var inputStream: InputStream? = response.body?.byteStream()
                    val bytes = ByteArray(4096)
                    var baos: ByteArrayOutputStream? = null
                    try {
                        var len: Int
                        baos = ByteArrayOutputStream()
                        // Copies the stream in 4096-byte chunks until read returns -1 at the end
                        // of the stream.
                        while ((inputStream!!.read(bytes).also { len = it }) != -1) {
                            baos.write(bytes, 0, len)
                        }
                        baos.flush()
                        baos.close()
                        val result = baos.toString(io.michaelrocks.paranoid.OooO0OO.OooO00o(-80357613316012L))
                        inputStream!!.close()
                        successAction?.call(result)
                    } catch (e: Exception) {
                        failureAction?.call(e)
                    } finally {
                        // Runs on success and on exception, so the response is closed on both
                        // paths.
                        response.close()
                    }
                } else {
                    // For a non-2xx status the body is not read, and the status message becomes
                    // the failure.
                    response.close()
                    failureAction?.call(Exception(response.message))
                }
            }

        }
    }


}
