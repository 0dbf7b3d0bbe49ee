/*
 * Loads a banner by building a MobfoxWebView inside a VisibilityContainer and sending an ad
 * request with dp sizes and the web view's user agent. A non-empty response is loaded into the web
 * view, and the wrapped container is handed to the listener's onAdViewed. The container's
 * visibility callback reports the impression only once, guarded by isShown2. Clicks from the web
 * view are posted to the UI thread and reported to the config log, statistics and the listener.
 * Request errors destroy the web view and call markShown, and unless an impression was already
 * reported, they pass the request back to the dispatcher.
 */
package com.github.mitefen.banner

import android.app.Activity
import android.text.TextUtils
import android.view.Gravity
import android.widget.FrameLayout
import com.common.statistics.api.StatManager
import com.common.statistics.constant.PlatformName
import com.common.statistics.constant.PlatformType
import com.common.statistics.repository.beans.AdsStatus
import com.common.statistics.utils.StatisticsReporter
import com.common.statistics.utils.action.Action0
import com.common.statistics.utils.action.Action1
import com.github.mitefen.AdDispatcher
import com.github.mitefen.AdPageManager
import com.github.mitefen.config.AdConfigManager
import com.github.mitefen.utils.AdHelper2
import com.github.mitefen.utils.LogUtil
import com.github.mitefen.utils.MobfoxWebView
import com.github.mitefen.utils.AdHelper.RequestSender
import com.github.mitefen.views.VisibilityContainer
import io.michaelrocks.paranoid.OooO0OO

class BannerMobfoxWeb(activity: Activity, page: String, adid: String, adsStatus: AdsStatus, loader: AdDispatcher, request: AdPageManager) : BaseBannerAd(activity, page, adid, adsStatus, loader, request) {
    /**
     * Re-created on every loadBanner call; renderContent checks it for a previous parent.
     */
    var visibilityContainer: VisibilityContainer? = null
    var webView: MobfoxWebView? = null
    /**
     * Separate from the base isShown and set only when an impression is reported; handleLoadError
     * reads it to decide on fallback.
     */
    var isShown2: Boolean = false
        private set

    fun setShown(shown: Boolean) {
        isShown2 = shown
    }

    fun load() {
        // Posted to the UI thread because loadBanner creates views.
        StatManager.getInstance().postRunOnUiThread(Runnable { this.loadBanner() })
    }

    private fun loadBanner() {
        if (TextUtils.isEmpty(adId)) {
            LogUtil.logError(OooO0OO.OooO00o(-144657568704428L))
            loader!!.handleRequest(request!!)
            return
        }

        val errorCallback = Action1<Exception> { e -> reportError(e) }

        val successCallback = object : Action1<String> {
            override fun call(s: String) {
                // An empty response takes the same error path as a failed request, so it ends in
                // handleLoadError.
                if (TextUtils.isEmpty(s)) {
                    errorCallback.call(Exception(OooO0OO.OooO00o(-151430732130220L)))
                    return
                }
                // Rendering is posted to the UI thread because it touches views and the web view.
                StatManager.getInstance().postRunOnUiThread { renderContent(s) }
            }

            private fun renderContent(s: String) {
                LogUtil.logError(OooO0OO.OooO00o(-151520926443436L))
                // If the activity is gone or the base already marked the ad shown, the ad is
                // dropped without any listener call.
                if (activity!!.isDestroyed || isShown) {
                    webView?.destroy()
                    markShown()
                    LogUtil.logError(OooO0OO.OooO00o(-151606825789356L))
                    return
                }

                // Put the container back into its previous parent while that parent is still attached
                var parentView: android.view.ViewGroup? = null
                if (visibilityContainer != null) {
                    if (visibilityContainer!!.getParent() != null) {
                        parentView = visibilityContainer!!.getParent() as android.view.ViewGroup?
                        parentView?.removeView(visibilityContainer)
                    }
                }
                // This early return skips the content load and onAdViewed, so only the first
                // attach reports the view.
                if (parentView?.isAttachedToWindow() == true) {
                    parentView?.addView(visibilityContainer)
                    return
                }

                val wrapper = wrapInContainer(visibilityContainer)

                // The wrapper is 20dp taller than the ad: 70dp around a 50dp banner, or 270dp
                // around a 250dp rectangle.
                val height = if (isBanner) AdHelper2.dpToPx(activity!!, 70) else AdHelper2.dpToPx(activity!!, 270)

                // Existing layout params are reused with only their height replaced; MATCH_PARENT
                // width applies only when none were set.
                val params = wrapper.layoutParams ?: android.view.ViewGroup.LayoutParams(
                    android.view.ViewGroup.LayoutParams.MATCH_PARENT,
                    height
                )
                params.height = height
                wrapper.layoutParams = params

                // The response body is appended to a fixed prefix and loaded, replacing the
                // initial page loaded at creation.
                webView?.loadUrl(OooO0OO.OooO00o(-151679840233388L) + s)
                // The listener receives the wrapper rather than the web view.
                request!!.listener?.onAdViewed(this@BannerMobfoxWeb, wrapper, adsStatus, page, adId)
            }
        }

        val visibilityCallback = object : Action1<Boolean> {
            override fun call(visible: Boolean) {
                // Only changes to visible are handled; hide events are ignored.
                if (visible) {
                    LogUtil.logError(OooO0OO.OooO00o(-152074977224620L))
                    if (activity!!.isDestroyed) {
                        LogUtil.logError(activity!!.javaClass.toString() + OooO0OO.OooO00o(-152160876570540L))
                        return
                    }
                    // Report the impression only once
                    if (!isShown2) {
                        // Set before reporting, so later visibility events find it true and report
                        // nothing.
                        setShown(true)
                        // With no config, the log and statistics calls are skipped, but the
                        // listener and recordShow still run.
                        val config = AdConfigManager.getInstance().getAdConfig()
                        if (config != null) {
                            config.saveLog(OooO0OO.OooO00o(-152190941341612L), OooO0OO.OooO00o(-152208121210796L), page, OooO0OO.OooO00o(-152229596047276L), PlatformName.getName(adsStatus.name), OooO0OO.OooO00o(-152272545720236L), PlatformType.getName(adsStatus.type), OooO0OO.OooO00o(-152306905458604L), OooO0OO.OooO00o(-152358445066156L))
                            StatisticsReporter.saveEventBasic(activity!!, page, OooO0OO.OooO00o(-152392804804524L), PlatformName.getName(adsStatus.name), PlatformType.getName(adsStatus.type), adId)
                        }
                        if (request!!.listener != null) {
                            request!!.listener!!.onAdShow(adsStatus, page, adId)
                        }
                        request!!.recordShow()
                    }
                }
            }
        }

        // The web view calls this on a click; postClick moves the reporting to the UI thread.
        val clickCallback = Action0 { this.postClick() }

        // The request takes sizes in dp, while the layout below needs pixels; both pairs come from
        // the same isBanner choice.
        val adWidth = if (isBanner) 320 else 300
        val adHeight = if (isBanner) 50 else 250

        val widthPx = if (isBanner) AdHelper2.dpToPx(activity!!, 320) else AdHelper2.dpToPx(activity!!, 300)
        val heightPx = if (isBanner) AdHelper2.dpToPx(activity!!, 50) else AdHelper2.dpToPx(activity!!, 250)

        webView = MobfoxWebView(activity!!, page, adId, adsStatus, loader!!, request!!)
        webView!!.loadUrl(OooO0OO.OooO00o(-144773532821420L))
        webView!!.onClickListener = clickCallback

        visibilityContainer = VisibilityContainer(activity!!)
        visibilityContainer?.setVisibilityChangeListener(visibilityCallback)

        // The web view keeps the ad's pixel size, centred inside the container that the wrapper
        // stretches.
        val webParams = FrameLayout.LayoutParams(widthPx, heightPx)
        webParams.gravity = Gravity.CENTER
        visibilityContainer!!.addView(webView, 0, webParams)

        // The user agent falls back to a fixed string when defaultUA is null; success and failure
        // arrive through the two callbacks.
        RequestSender.sendRequest(activity!!, OooO0OO.OooO00o(-144979691251628L), OooO0OO.OooO00o(-144988281186220L), adsStatus.adid, if (webView == null) OooO0OO.OooO00o(-145065590597548L) else webView!!.defaultUA ?: OooO0OO.OooO00o(-145069885564844L), adWidth, adHeight, successCallback, errorCallback)
    }

    private fun reportError(e: Exception) {
        e.printStackTrace()
        // Handling is posted to the UI thread because it destroys the web view.
        StatManager.getInstance().postRunOnUiThread { this.handleLoadError(e) }
    }

    private fun reportClick() {
        LogUtil.logError(OooO0OO.OooO00o(-144318266288044L))
        val config = AdConfigManager.getInstance().getAdConfig()
        if (config != null) {
            // Both the log entry and the statistics event depend on a non-null config; the
            // listener below does not.
            config.saveLog(OooO0OO.OooO00o(-144395575699372L), OooO0OO.OooO00o(-144412755568556L), page, OooO0OO.OooO00o(-144434230405036L), PlatformName.getName(adsStatus.name), OooO0OO.OooO00o(-144477180077996L), PlatformType.getName(adsStatus.type), OooO0OO.OooO00o(-144511539816364L), OooO0OO.OooO00o(-144563079423916L))
            StatisticsReporter.saveEventBasic(activity!!, page, OooO0OO.OooO00o(-144588849227692L), PlatformName.getName(adsStatus.name), PlatformType.getName(adsStatus.type), adId)
        }
        if (request!!.listener != null) {
            request!!.listener!!.onAdClicked(adsStatus, page, adId)
        }
    }

    private fun handleLoadError(e: Exception) {
        LogUtil.logError(OooO0OO.OooO00o(-144159352498092L) + e.message)
        webView?.destroy()
        markShown()
        // Once an impression has been reported, no fallback is made; otherwise the dispatcher
        // tries its next source, and any exception it throws is only printed.
        if (!isShown2) {
            try {
                loader!!.handleRequest(request!!)
            } catch (ex: Exception) {
                ex.printStackTrace()
            }
        }
    }

    private fun postClick() {
        StatManager.getInstance().postRunOnUiThread(Runnable { this.reportClick() })
    }

    override fun markShown() {
        super.markShown()
    }
}
