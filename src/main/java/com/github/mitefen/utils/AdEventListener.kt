/*
 * Declares callbacks an implementer receives for ad request, load, view, show and click events,
 * plus debug logs and custom failure messages; event methods carry a nullable status, ad id and
 * page.
 */
package com.github.mitefen.utils

import android.view.View
import com.common.statistics.repository.beans.AdsStatus
import com.github.mitefen.BaseAdController

interface AdEventListener {
    fun onAdLoaded(adsStatus: AdsStatus?, adId:String?, page:String?)

    fun onDebugLog(mesage:Any)

    fun onAdRequest(adController: BaseAdController?, adsStatus: AdsStatus?, adId:String?, page:String?)

    fun onAdViewed(adController: BaseAdController?, view: View?, adsStatus: AdsStatus?, adId:String?, page:String?)

    fun onAdClicked(adsStatus: AdsStatus?, adId:String?, page:String?)

    fun onAdShow(adsStatus: AdsStatus?, adId:String?, page:String?)

    fun onCustomFail(message:String?)
}
