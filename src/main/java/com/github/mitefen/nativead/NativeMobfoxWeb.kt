/*
 * Loads one native ad over HTTP, parses the JSON reply into text and image fields, and shows it
 * inside a VisibilityContainer using a layout chosen by the request. startLoad posts loadAd to the
 * UI thread. The request's success callback fills the fields and then posts showAd, which inflates
 * the layout and calls bindViews. When the container becomes visible, the first impression tracker
 * is sent, and its reply triggers the onAdShown reporting. A click sends the first click tracker
 * and opens clickUrl, and that tracker's reply triggers reportClick. Any load or parse failure
 * goes through onError, which hands the request back to the loader.
 */
package com.github.mitefen.nativead

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.bumptech.glide.Glide
import com.common.statistics.api.StatManager
import com.common.statistics.constant.PlatformName
import com.common.statistics.constant.PlatformType
import com.common.statistics.repository.beans.AdsStatus
import com.common.statistics.utils.action.Action1
import com.common.statistics.utils.StatisticsReporter
import com.github.mitefen.AdDispatcher
import com.github.mitefen.AdPageManager
import com.github.mitefen.R
import com.github.mitefen.beans.MobfoxNativeData
import com.github.mitefen.config.AdConfigManager
import com.github.mitefen.utils.AdHelper
import com.github.mitefen.utils.LogUtil
import com.github.mitefen.views.VisibilityContainer
import com.google.gson.Gson

import io.michaelrocks.paranoid.OooO0OO

public class NativeMobfoxWeb(
    activity: Activity, page: String, adid: String, adsStatus: AdsStatus,
    loader: AdDispatcher, request: AdPageManager
) : NativeAdBase(activity, page, adid, adsStatus, loader, request) {

    val tag = OooO0OO.OooO00o(-58113977690028L)
    /**
     * Created in loadAd before the request is sent, so showAd and bindViews can rely on it being
     * non-null; it also reports visibility changes to onVisibilityChanged.
     */
    var container: VisibilityContainer? = null
    /**
     * These fields are filled by the success callback in loadAd and read by bindViews and
     * onAdClick; each stays null when the reply lacks the matching asset or link.
     */
    var iconUrl: String? = null
    var title: String? = null
    var description: String? = null
    var imageUrl: String? = null
    var ctaText: String? = null
    var clickUrl: String? = null

    /**
     * Only the first entry of each list is ever requested; later entries are ignored.
     */
    var clickTrackers : List<String>? =null
    var impTrackers : List<String>? =null

    private fun loadAd(){
        // Without an ad id, the request goes straight back to the loader and no network call is
        // made.
        if(TextUtils.isEmpty(adId)){
            LogUtil.logError(OooO0OO.OooO00o(-59518431995820L))
            loader.handleRequest(request)
            return
        }
        // The callback may run off the UI thread, so onError is posted to the UI thread rather
        // than called directly.
        val errorCallback = Action1<Exception> { e ->
            e.printStackTrace()
            StatManager.getInstance().postRunOnUiThread { onError(e) }
        }
        val successCallback = Action1<String> { response ->
            if (TextUtils.isEmpty(response)) {
                // An empty body is treated as a failure rather than as an empty ad.
                errorCallback.call(Exception(OooO0OO.OooO00o(-34027801094060L)))

                return@Action1
            }
            val ad: MobfoxNativeData
            try {
                ad = Gson().fromJson(response, MobfoxNativeData::class.java)
            } catch (e: Exception) {
                e.printStackTrace()
                errorCallback.call(e)
                return@Action1
            }
            // A non-empty error field means no ad, even when the JSON parsed without error.
            if(!TextUtils.isEmpty(ad.error)){
                errorCallback.call(Exception(ad.error))
                return@Action1
            }
            // Any exception while reading the nested fields goes to the error path, so showAd
            // never runs on partly read data.
            try {
                clickUrl = ad.adm?.nativeE?.link?.url
                clickTrackers = ad.adm?.nativeE?.link?.clicktrackers
                impTrackers = ad.adm?.nativeE?.imptrackers
                // map the native asset ids to the fields shown in the layout
                ad.adm?.nativeE?.assets?.forEach { asset ->
                    when(asset?.id){
                        // Id 29901 fills the title text, and 29902 and 29903 both read img.url,
                        // into iconUrl and imageUrl respectively. Ids with no branch are skipped,
                        // and a later asset with the same id overwrites an earlier one.
                        29901L -> {
                            title = asset?.title?.text
                        }
                        29902L -> {
                            iconUrl = asset?.img?.url
                        }
                        29903L -> {
                            imageUrl = asset?.img?.url
                        }
                        29904L -> {
                            description = asset?.data?.value
                        }
                        // The call-to-action text comes from the data value of this id, matched
                        // exactly as written.
                        299014L -> {
                            ctaText = asset?.data?.value
                        }
                    }
                }
            }catch (e:Exception){
                e.printStackTrace()
                errorCallback.call(e)
                return@Action1
            }
            // Views are only touched on the UI thread, so showAd is posted rather than called
            // here.
            StatManager.getInstance().postRunOnUiThread { showAd() }
        }
        val visibilityCallback = Action1<Boolean> { isVisible -> onVisibilityChanged(isVisible) }
        // The container and its visibility listener exist before the request, so they are ready
        // when showAd adds the layout.
        container = VisibilityContainer(activity)
        container?.setVisibilityChangeListener(visibilityCallback)
        // Requests a 300 by 250 ad with the device user agent, passing both callbacks above.
        AdHelper.sendRequest(activity, OooO0OO.OooO00o(-59634396112812L), OooO0OO.OooO00o(-59642986047404L),
            adsStatus.adid, AdHelper.getUserAgent(activity), 300, 250,
            successCallback, errorCallback)
    }

    private fun showAd() {
        LogUtil.logError(OooO0OO.OooO00o(-34306973968300L))
        // The view is built only while the activity is alive and the ad is not yet marked shown;
        // otherwise the method falls through to markShown.
        if (!activity.isDestroyed && !isShown) {
            val inflater = LayoutInflater.from(activity)
            var layout: RelativeLayout? = null
            // no custom layout set: pick the built-in layout for the configured style
            if (request.layoutId == 0) {
                when (request.selectedIndex) {
                    0 -> layout = inflater.inflate(R.layout.native_ad_style_0, null, false) as RelativeLayout
                    1 -> layout = inflater.inflate(R.layout.native_ad_style_1, null, false) as RelativeLayout
                    2 -> layout = inflater.inflate(R.layout.native_ad_style_2, null, false) as RelativeLayout
                }
            } else {
                layout = inflater.inflate(request.layoutId, null, false) as RelativeLayout
            }
            val config = AdConfigManager.instance.adConfig
            if (config != null) {
                // With no close listener configured, the close button is made INVISIBLE and keeps
                // its space; when adConfig is null the button is left untouched.
                if (config.getCloseClickListener(activity) == null) {
                    layout!!.findViewById<View>(R.id.native_close)!!.visibility = View.INVISIBLE
                } else {
                    layout!!.findViewById<View>(R.id.native_close)!!.visibility = View.VISIBLE
                    layout.findViewById<View>(R.id.native_close)!!.setOnClickListener(config.getCloseClickListener(activity))
                }
            }
            // -2 is WRAP_CONTENT in both directions, so the layout keeps its own size and is
            // centered in the container.
            val params = FrameLayout.LayoutParams(-2, -2)
            params.gravity = Gravity.CENTER
            // Index 0 places the ad beneath any children the container already holds.
            container!!.addView(layout, 0, params)
            bindViews(container!!)
            // onAdViewed is reported as soon as the view is attached, before any impression
            // tracker has answered.
            request.listener?.onAdViewed(this, container, adsStatus, page, adId)
            return
        }
        // Reached only when the activity is destroyed or isShown is already true.
        markShown()
        LogUtil.logError(OooO0OO.OooO00o(-34392873314220L))
    }

    private fun onVisibilityChanged(isVisible: Boolean) {
        // Fires only on a change to visible with a non-empty first tracker URL, and each such
        // change sends another request.
        if(isVisible && impTrackers !=null && impTrackers?.isNotEmpty() == true && !TextUtils.isEmpty(impTrackers?.get(0))){
            AdHelper.postRequest(impTrackers!![0], HashMap(), { onImpressionResponse(it) },
                { e-> logException(e) })
        }
    }

    private fun onImpressionResponse(content: String) {
        // The tracker body is ignored; only a successful reply leads to the shown reporting.
        StatManager.getInstance().postRunOnUiThread { onAdShown() }
    }

    private fun onAdShown() {
        LogUtil.logError(OooO0OO.OooO00o(-59045985593260L))
        // Skips reporting and listener calls if the activity was destroyed while the tracker
        // request was in flight.
        if (activity.isDestroyed) {
            LogUtil.logError(activity.javaClass.toString() + OooO0OO.OooO00o(-59131884939180L))
            return
        }

        //增加展示时上报
        val config = AdConfigManager.instance.adConfig
        if (config != null) {
            config.saveLog(
                OooO0OO.OooO00o(-59161949710252L),
                OooO0OO.OooO00o(-59179129579436L), page,
                OooO0OO.OooO00o(-59200604415916L),
                PlatformName.getName(adsStatus.name),
                OooO0OO.OooO00o(-59243554088876L),
                PlatformType.getName(adsStatus.type),
                OooO0OO.OooO00o(-59277913827244L),
                OooO0OO.OooO00o(-59329453434796L)
            )
            StatisticsReporter.saveEventBasic(
                activity, page, OooO0OO.OooO00o(-59363813173164L),
                PlatformName.getName(adsStatus.name), PlatformType.getName(adsStatus.type), adId
            )
        }
        // The listener and recordShow run even when adConfig is null; only the logging above is
        // skipped.
        request.listener?.onAdShow(adsStatus, page, adId)
        request.recordShow()
    }

    private fun logException(e: Exception) {
        e.printStackTrace()
    }
    private fun onError(e:Exception) {
        LogUtil.logError(OooO0OO.OooO00o(-58887071803308L) + e.message)
        // Marks this controller shown, then asks the loader to handle the same request; exceptions
        // from the loader are printed and swallowed.
        markShown()
        try {
            loader.handleRequest(request)
        }catch (e:Exception){
            e.printStackTrace()
        }
    }

    fun startLoad() {
        // loadAd is posted to the UI thread, where it creates the container and starts the
        // request.
        StatManager.getInstance().postRunOnUiThread { loadAd() }
    }

    /**
     * Time of the last accepted click in epoch milliseconds; the starting value of 0 lets the
     * first click through.
     */
    var lastClickSuccessTime = 0L

    private fun onAdClick(view: View?) {
        // ignore repeated clicks within 6 seconds
        if(System.currentTimeMillis()-lastClickSuccessTime < 6000){
            LogUtil.logError(OooO0OO.OooO00o(-60098252580780L))
            return
        }
        // The time is stored before the tracker request, so even a failed tracker call starts a
        // new 6-second window.
        lastClickSuccessTime = System.currentTimeMillis()
        // Only the first click tracker is sent, and reportClick runs only once its reply arrives.
        if(clickTrackers !=null && clickTrackers?.isNotEmpty() == true && clickTrackers?.get(0) != null){
            AdHelper.postRequest(clickTrackers!![0], HashMap(), { onClickResponse(it) },
                { e-> logFailure(e) })
        }
        // The landing URL opens whatever the tracker outcome.
        if(!TextUtils.isEmpty(clickUrl)) openUrl(clickUrl!!)
    }

    private fun onClickResponse(content: String) {
        StatManager.getInstance().postRunOnUiThread { reportClick() }
    }

    private fun logFailure(e: Exception) {
        e.printStackTrace()
    }

    private fun reportClick() {
        LogUtil.logError(OooO0OO.OooO00o(-59758950164396L))
        val config = AdConfigManager.instance.adConfig
        if (config != null) {
            config.saveLog(
                OooO0OO.OooO00o(-59836259575724L),
                OooO0OO.OooO00o(-59853439444908L), page,
                OooO0OO.OooO00o(-59874914281388L),
                PlatformName.getName(adsStatus.name),
                OooO0OO.OooO00o(-59917863954348L),
                PlatformType.getName(adsStatus.type),
                OooO0OO.OooO00o(-59952223692716L),
                OooO0OO.OooO00o(-60003763300268L)
            )
            StatisticsReporter.saveEventBasic(
                activity, page, OooO0OO.OooO00o(-60029533104044L),
                PlatformName.getName(adsStatus.name), PlatformType.getName(adsStatus.type), adId
            )
        }
        // The listener is notified even when adConfig is null.
        request.listener?.onAdClicked(adsStatus, page, adId)
    }


    private fun openUrl(url:String) {
        val uri = Uri.parse(url)
        // If starting the activity throws, the exception is printed and the click tracker result
        // still stands.
        val intent = Intent(OooO0OO.OooO00o(-58741042915244L), uri)
        try {
            activity.startActivity(intent)
        }catch (e:Exception){
            e.printStackTrace()
        }
    }


    /**
     * Views are looked up by id inside the container, so the inflated layout must contain all five
     * ids or the !! calls throw. Text views keep the layout's default text when a value is null.
     */
    private fun bindViews(container: ViewGroup) {
        val iconView = container.findViewById<ImageView>(R.id.native_icon)!!
        iconUrl?.let {
            Glide.with(activity).load(it).into(iconView)
        }
        val titleView = container.findViewById<TextView>(R.id.native_title)!!
        title?.let { titleView.text = it }
        val descriptionView = container.findViewById<TextView>(R.id.native_description)!!
        description?.let { descriptionView.text = it }
        val imageView = container.findViewById<FrameLayout>(R.id.native_media)!!
        imageUrl?.let {
            // The media image goes into a new child ImageView that fills the FrameLayout (-1 is
            // MATCH_PARENT) with FIT_XY, so the aspect ratio is not kept.
            val mImageView = ImageView(activity)
            mImageView.scaleType = ImageView.ScaleType.FIT_XY
            Glide.with(activity).load(it).into(mImageView)
            imageView.addView(mImageView, LinearLayout.LayoutParams(-1, -1))
        }
        val ctaView = container.findViewById<TextView>(R.id.native_cta)!!
        ctaText?.let { ctaView.text = it }
        val clickListener = View.OnClickListener { it ->
            onAdClick(it)
        }
        // All five views share one listener, so every click passes through the same 6-second check
        // in onAdClick.
        iconView.setOnClickListener(clickListener)
        titleView.setOnClickListener(clickListener)
        descriptionView.setOnClickListener(clickListener)
        imageView.setOnClickListener(clickListener)
        ctaView.setOnClickListener(clickListener)
    }
}
