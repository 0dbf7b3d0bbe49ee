/*
 * Hosts ad content in a WebView with JavaScript and DOM storage turned on and caching turned off.
 * A thin progress bar, added as a child view, follows page loading through the chrome client. The
 * bar is moved on each scroll so it stays at the visible top. Touch-downs notify onClickListener
 * before normal touch handling, and console messages and navigation requests go to
 * LogUtil.logError. Loading itself is left to WebView's default behavior.
 */
package com.github.mitefen.utils

import android.annotation.SuppressLint
import android.annotation.TargetApi
import android.app.Activity
import android.os.Handler
import android.os.Looper
import android.util.TypedValue
import android.view.MotionEvent
import android.view.View
import android.webkit.ConsoleMessage
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.AbsoluteLayout
import android.widget.ProgressBar
import com.common.statistics.repository.beans.AdsStatus
import com.common.statistics.utils.action.Action0
import com.github.mitefen.AdDispatcher
import com.github.mitefen.AdPageManager

@SuppressLint("SetJavaScriptEnabled")
class MobfoxWebView(
    var activity: Activity,
    var page: String,
    //广告ID
    var adid: String,
    var adsStatus: AdsStatus,
    var loader: AdDispatcher,
    var request: AdPageManager
) : WebView(activity, null) {
    private val uiHandler: Handler = Handler(Looper.getMainLooper())

    private val progress: ProgressBar = ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal)
    /**
     * Three density-independent pixels converted to pixels; on a screen with density 2.0 this is
     * 6.
     */
    private val DP_3 = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3f, context.resources.displayMetrics).toInt()
    var defaultUA: String? = null

    var onClickListener: Action0? = null

    init {
        // -1 is MATCH_PARENT, so the bar spans the full width, is DP_3 tall and sits at x 0, y 0;
        // WebView extends AbsoluteLayout, which is why these params fit.
        val params = AbsoluteLayout.LayoutParams(-1, DP_3, 0, 0)
        progress.layoutParams = params
        this.addView(progress)
        this.webChromeClient = object : WebChromeClient() {

            override fun onProgressChanged(view: WebView?, newProgress: Int) {
                super.onProgressChanged(view, newProgress)

                // At 100 the bar hides; any other value, say 40, shows the bar again if it was
                // hidden and sets it to 40.
                if (newProgress == 100) {
                    this@MobfoxWebView.progress.visibility = View.GONE
                } else {
                    if (this@MobfoxWebView.progress.visibility == View.GONE)
                        this@MobfoxWebView.progress.visibility = View.VISIBLE

                    this@MobfoxWebView.progress.progress = newProgress
                }
            }

            override fun onConsoleMessage(consoleMessage: ConsoleMessage?): Boolean {
                LogUtil.logError(io.michaelrocks.paranoid.OooO0OO.OooO00o(-80383383119788L) + consoleMessage!!.message() + io.michaelrocks.paranoid.OooO0OO.OooO00o(-80426332792748L) +
                        consoleMessage.lineNumber() + io.michaelrocks.paranoid.OooO0OO.OooO00o(-80490757302188L) +
                        consoleMessage.sourceId()
                )
                // Returning true marks the message as handled, so WebView does not log it itself.
                return true
            }
        }

        this.webViewClient = LoggingWebViewClient()
        val settings = this.settings
        settings.javaScriptEnabled = true
        settings.mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
        settings.defaultTextEncodingName = io.michaelrocks.paranoid.OooO0OO.OooO00o(-74417673545644L)
        settings.userAgentString
        // Keeps the stock user agent string of this WebView for later reading.
        defaultUA = settings.userAgentString
        settings.cacheMode = WebSettings.LOAD_NO_CACHE
        settings.domStorageEnabled = true
    }

    override fun onTouchEvent(event: MotionEvent?): Boolean {
        // Fires only on ACTION_DOWN, so once per touch sequence; the event still goes to super so
        // scrolling and link taps work. A null event throws here.
        if (event!!.action == MotionEvent.ACTION_DOWN) {
            onClickListener?.call()
        }

        return super.onTouchEvent(event)
    }

    // Keeps the progress bar pinned to the visible top edge while scrolling
    public override fun onScrollChanged(l: Int, t: Int, oldl: Int, oldt: Int) {
        val params = this.progress.layoutParams as AbsoluteLayout.LayoutParams
        params.x = l
        params.y = t
        this.progress.layoutParams = params
        super.onScrollChanged(l, t, oldl, oldt)
    }

    class LoggingWebViewClient : WebViewClient() {
        @TargetApi(21)
        override fun shouldInterceptRequest(view: WebView?, request: WebResourceRequest?): WebResourceResponse? {

            val url = request?.url.toString()
            // Only requests the page makes after a user gesture are logged; all requests still
            // load.
            if (request != null ) {
                if(request.hasGesture()) {
                    LogUtil.logError(io.michaelrocks.paranoid.OooO0OO.OooO00o(-80138569983916L) + url)
                }
            }

            // The base class returns null, which lets WebView fetch the resource itself.
            return super.shouldInterceptRequest(view, request)
        }

       override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
            LogUtil.logError(io.michaelrocks.paranoid.OooO0OO.OooO00o(-80121390114732L) + request?.url)

            // The base result is false, so WebView loads the new URL in this view after it is
            // logged.
            return super.shouldOverrideUrlLoading(view, request)
        }
    }
}
