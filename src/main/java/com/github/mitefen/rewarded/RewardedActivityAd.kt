/*
 * Provides a rewarded ad that the app renders in its own activity instead of through an ad SDK.
 * load fetches a PlatformMessage for the ad id, downloads its media, and passes the resulting
 * parameter map to onParamsReceived, which tells the request listener the ad is ready. show hands
 * this object to AdPlatformRewardedActivity through a static setter and then starts that activity.
 * An error in either fetch stage marks the ad shown and returns the request to the loader.
 */
package com.github.mitefen.rewarded

import android.app.Activity
import android.content.Intent
import android.text.TextUtils
import com.common.statistics.api.StatManager
import com.common.statistics.repository.beans.AdsStatus
import com.common.statistics.utils.action.Action1
import com.github.mitefen.AdDispatcher
import com.github.mitefen.AdPageManager
import com.github.mitefen.beans.PlatformMessage
import com.github.mitefen.custom.config.PlatformMessageCache
import com.github.mitefen.custom.rewarded.AdPlatformRewardedActivity
import com.github.mitefen.utils.LogUtil
import io.michaelrocks.paranoid.OooO0OO

class RewardedActivityAd(
	activity: Activity,
	page: String,
	adId: String,
	adsStatus: AdsStatus,
	loader: AdDispatcher,
	request: AdPageManager
) : AbstractRewardedAd(activity, page, adId, adsStatus, loader, request) {
	/**
	 * Set only through onParamsReceived once the media download succeeds.
	 */
	var params: Map<String, String>? = null
		private set
	var message: PlatformMessage? = null
	override fun markShown() {
		super.markShown()
	}

	/**
	 * Readiness is reported only if the ad is not shown and the activity is alive. Otherwise the
	 * activity class and isShown are logged.
	 */
	fun onParamsReceived(map: Map<String, String>) {
		this.params = map
		if (!isShown && !activity.isDestroyed) {
			LogUtil.logError(OooO0OO.OooO00o(-94844538005420L))
			request.listener?.onAdViewed(this, null, adsStatus, page, adId)
		} else {
			LogUtil.logError(activity.javaClass.toString() + OooO0OO.OooO00o(-94775818528684L) + isShown)
		}
	}

	override fun show() {
		// The ad is registered before the activity starts so the activity can read it. If the host
		// activity is destroyed, nothing starts and no callback follows.
		AdPlatformRewardedActivity.setCurrentAd(this)
		val rewardedIntent = Intent(activity, AdPlatformRewardedActivity::class.java)
		rewardedIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
		try {
			if (!activity.isDestroyed) {
				activity.startActivity(rewardedIntent)
			}
		} catch (e: Exception) {
			e.printStackTrace()
		}
	}

	fun loadOnMainThread() {
		StatManager.getInstance().postRunOnUiThread { load(this) }
	}

	companion object {
		private fun load(oo: RewardedActivityAd) {
			// An empty ad id skips the fetch and passes the request straight back to the loader.
			if (TextUtils.isEmpty(oo.adId)) {
				LogUtil.logError(OooO0OO.OooO00o(-95299804538796L))
				oo.loader.handleRequest(oo.request)
				return
			}
			// One error handler serves both the message fetch and the media download, so either
			// failure ends in onLoadError.
			val apiError = Action1 { throwable: Throwable -> onLoadError(oo, throwable) }
			PlatformMessageCache.loadMessage(
				oo.adId,
				{ message: PlatformMessage? ->
					requestConfig(
						oo,
						apiError,
						message
					)
				},
				apiError
			)
		}

		private fun requestConfig(oo: RewardedActivityAd, apiError: Action1<Throwable>,
			message: PlatformMessage?) {
			// The message is stored before downloading. A null message throws at the !! below.
			oo.message = message
			PlatformMessageCache.downloadMedia(
				message!!,
				{ map: Map<String, String>? ->
					handleParams(
						oo,
						map
					)
				},
				apiError
			)
		}

		private fun handleParams(oo: RewardedActivityAd, params: Map<String, String>?) {
			// A null map throws here instead of reaching onParamsReceived.
			oo.onParamsReceived(params!!)
		}

		private fun onLoadError(oo: RewardedActivityAd, throwable: Throwable) {
			LogUtil.logError(OooO0OO.OooO00o(-94956207155116L) + throwable.message)
			// The ad is marked shown before the fallback, so a late onParamsReceived only logs.
			// Exceptions from handleRequest are printed.
			oo.markShown()
			try {
				oo.loader.handleRequest(oo.request)
			} catch (e: Exception) {
				e.printStackTrace()
			}
		}
	}
}
