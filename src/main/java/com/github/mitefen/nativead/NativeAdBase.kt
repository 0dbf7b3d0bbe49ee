/*
 * Abstract base for native ad controllers that adds no members of its own and passes every
 * constructor argument straight to BaseAdController.
 */
package com.github.mitefen.nativead

import android.app.Activity
import com.common.statistics.repository.beans.AdsStatus
import com.github.mitefen.AdDispatcher
import com.github.mitefen.AdPageManager
import com.github.mitefen.BaseAdController

public abstract class NativeAdBase(
    activity: Activity, page: String, adid: String,
    adsStatus: AdsStatus, loader: AdDispatcher, request: AdPageManager
) : BaseAdController(activity, page, adid, adsStatus, loader, request)
