package com.github.mitefen

import android.app.Activity
import com.common.statistics.repository.beans.AdsStatus

abstract class BaseAdController (
    var activity: Activity, var page: String,
    var adId: String, var adsStatus: AdsStatus, var loader: AdDispatcher,
    var request: AdPageManager
) {

    /**
     * Only this class can set it; other code goes through markShown.
     */
    var isShown: Boolean = false
        private set

    open fun markShown() {
        isShown = true
    }
}
