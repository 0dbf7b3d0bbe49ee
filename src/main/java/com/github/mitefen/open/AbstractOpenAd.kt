/*
 * Base for open-screen ad loaders that adds load-time tracking and a fixed reuse window to
 * BaseAdController.
 */
package com.github.mitefen.open

import android.app.Activity
import com.common.statistics.repository.beans.AdsStatus
import com.github.mitefen.AdDispatcher
import com.github.mitefen.AdPageManager
import com.github.mitefen.BaseAdController

abstract class AbstractOpenAd : BaseAdController {
    /**
     * Epoch milliseconds set when an ad finishes loading; it stays 0 until then.
     */
    var loadedAtMillis: Long = 0
    /**
     * 1800000 ms is 30 minutes. AppOpenAdLoader reuses a cached ad only while less than this has
     * passed since loadedAtMillis.
     */
    val timeoutMillis: Long = 1800000

    constructor(
        activity: Activity,
        name: String,
        adId: String,
        adsStatus: AdsStatus,
        adManager: AdDispatcher,
        request: AdPageManager
    ) : super(activity, name, adId, adsStatus, adManager, request)
}
