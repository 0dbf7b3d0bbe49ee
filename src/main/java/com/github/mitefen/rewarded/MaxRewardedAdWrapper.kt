/*
 * Wraps an AppLovin MAX rewarded ad for one ad unit and forwards its load, display, reward, click
 * and revenue callbacks to the request's listener and to the statistics reporters.
 * loadOnMainThread posts load to the UI thread. load initialises the SDK, then either reuses a
 * ready ad cached for the same unit or creates a MaxRewardedAd, attaches a listener, starts the
 * timeout and loads it. The companion map loadedAds is shared by every wrapper: a successful load
 * stores the wrapper, while display, hide or an expired entry removes it. Load failures hand the
 * request back to loader.handleRequest.
 */
package com.github.mitefen.rewarded

import android.app.Activity
import android.text.TextUtils
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxError
import com.applovin.mediation.MaxReward
import com.applovin.mediation.MaxRewardedAdListener
import com.applovin.mediation.ads.MaxRewardedAd
import com.applovin.sdk.AppLovinSdk
import com.applovin.sdk.AppLovinSdkConfiguration
import com.common.statistics.api.StatManager
import com.common.statistics.constant.PlatformName
import com.common.statistics.constant.PlatformType
import com.common.statistics.repository.beans.AdsStatus
import com.common.statistics.utils.StatisticsReporter
import com.github.mitefen.AdDispatcher
import com.github.mitefen.AdPageManager
import com.github.mitefen.config.AdConfigManager
import com.github.mitefen.custom.rewarded.CloseRewardedActivity
import com.github.mitefen.utils.LogUtil
import io.michaelrocks.paranoid.OooO0OO
import java.util.Date

class MaxRewardedAdWrapper(
	activity: Activity,
	page: String,
	adId: String,
	adsStatus: AdsStatus,
	loader: AdDispatcher,
	request: AdPageManager
) : AbstractRewardedAd(activity, page, adId, adsStatus, loader, request) {
	/**
	 * Created lazily by load and released by markShown only while no wrapper is cached for this
	 * adId.
	 */
	var rewardedAd: MaxRewardedAd? = null

	/**
	 * Cancels the timeout, then destroys the MAX ad only if loadedAds has no entry for this unit,
	 * so a cached ad survives for reuse.
	 */
	override fun markShown() {
		super.markShown()
		cancelTimeout()
		if (loadedAds[adId] == null) {
			if (rewardedAd != null) rewardedAd!!.destroy()
			rewardedAd = null
		}
	}

	/**
	 * Nothing happens when the ad is missing or not ready. The CloseRewardedActivity flags are
	 * reset before showing so that onUserRewarded and onAdDisplayFailed see this display's state.
	 */
	override fun show() {
		val rewardedAd = rewardedAd
		if (rewardedAd != null) {
			if (rewardedAd.isReady) {
				CloseRewardedActivity.isCloseDialogShowing = true
				CloseRewardedActivity.isRewardGiven = false
				try {
					// A non-empty page is passed to showAd as the MAX placement.
					if (!TextUtils.isEmpty(page)) {
						rewardedAd.showAd(page)
					} else {
						rewardedAd.showAd()
					}
				} catch (e: Exception) {
					// A throwing showAd is only printed, and the listener gets no failure
					// callback.
					e.printStackTrace()
				}
			}
		}
	}

	fun loadOnMainThread() {
		StatManager.getInstance().postRunOnUiThread { load(this) }
	}

	companion object {
		/**
		 * Holds one entry per ad unit id, so a later successful load for the same unit replaces
		 * the earlier wrapper.
		 */
		private val loadedAds: MutableMap<String, MaxRewardedAdWrapper> = LinkedHashMap()

		private fun load(oo: MaxRewardedAdWrapper) {
			// An empty ad unit id skips MAX entirely and passes the request straight back to the
			// loader.
			if (TextUtils.isEmpty(oo.adId)) {
				LogUtil.logError(OooO0OO.OooO00o(-115383071614892L))
				oo.loader.handleRequest(oo.request)
				return
			}
			// The SDK is initialised on every load. Errors are printed and loading continues.
			try {
				AppLovinSdk.getInstance(oo.activity)
					.setMediationProvider(OooO0OO.OooO00o(-115494740764588L))
				AppLovinSdk.initializeSdk(oo.activity) { configuration: AppLovinSdkConfiguration? -> onSdkInitialized(configuration) }
			} catch (e: Exception) {
				e.printStackTrace()
			}
			val vv = loadedAds[oo.adId]
			if (vv != null) {
				// Reuse an ad loaded for this unit within the last 30 minutes if it is still ready
				if (System.currentTimeMillis() - vv.loadTime < 30 * 60 * 1000 && vv.rewardedAd != null && vv.rewardedAd!!.isReady) {
					// The cached wrapper is re-pointed at the new caller, so its later callbacks
					// report to the new request rather than the old one.
					vv.activity = oo.activity
					vv.page = oo.page
					vv.adsStatus = oo.adsStatus
					vv.loader = oo.loader
					vv.request = oo.request
					LogUtil.logError(OooO0OO.OooO00o(-115511920633772L) + Date(vv.loadTime))
					// The listener receives the cached wrapper vv, not oo, and oo never loads.
					oo.request.listener?.onAdViewed(vv, null, oo.adsStatus, oo.page, oo.adId)
					return
				}
				LogUtil.logError(OooO0OO.OooO00o(-115649359587244L))
				// A stale or unready entry is discarded, and a fresh load follows.
				loadedAds.remove(oo.adId)
			}

			val adListener = object : MaxRewardedAdListener {
				override fun onAdLoaded(ad: MaxAd?) {
					LogUtil.logError(OooO0OO.OooO00o(-100797362677676L))
					// The wrapper is cached before the checks, so markShown in the else branch
					// finds an entry and keeps the ad alive for reuse by a later request.
					oo.loadTime = System.currentTimeMillis()
					loadedAds[oo.adId] = oo
					// The ready callback is delivered only if the activity is alive, the ad has
					// not been shown and the timeout has not fired.
					if (!oo.activity.isDestroyed && !oo.isShown && !oo.timedOut) {
						oo.loaded = true
						oo.cancelTimeout()
						oo.request.listener?.onAdViewed(oo, null, oo.adsStatus, oo.page, oo.adId)
					} else {
						oo.markShown()
						LogUtil.logError(OooO0OO.OooO00o(-100878967056300L))
					}
				}

				override fun onRewardedVideoStarted(ad: MaxAd?) {
					LogUtil.logError(OooO0OO.OooO00o(-100393635751852L))
				}

				override fun onRewardedVideoCompleted(ad: MaxAd?) {
					LogUtil.logError(OooO0OO.OooO00o(-100552549541804L))
					oo.request.listener?.onAdRequest(oo, oo.adsStatus, oo.page, oo.adId)
				}

				override fun onUserRewarded(ad: MaxAd?, reward: MaxReward?) {
					LogUtil.logError(OooO0OO.OooO00o(-100634153920428L))
					// The reward reaches the listener only when MAX supplies one and
					// CloseRewardedActivity.isRewardGiven is still false.
					if (reward != null && !CloseRewardedActivity.isRewardGiven) {
						oo.request.listener?.onAdLoaded(oo.adsStatus, oo.page, oo.adId)
					} else {
						LogUtil.logError(OooO0OO.OooO00o(-100715758299052L))
					}
				}

				override fun onAdDisplayed(ad: MaxAd?) {
					LogUtil.logError(OooO0OO.OooO00o(-100947686533036L))
					// The config log, the statistics event and recordShow run only when an ad
					// config exists. onAdShow fires either way.
					val adConfig = AdConfigManager.getInstance().getAdConfig()
					if (adConfig != null) {
						adConfig.saveLog(
							OooO0OO.OooO00o(-101029290911660L),
							OooO0OO.OooO00o(-101046470780844L),
							oo.page,
							OooO0OO.OooO00o(-101067945617324L),
							PlatformName.getName(oo.adsStatus.name) + '-' + ad?.networkName,
							OooO0OO.OooO00o(-101110895290284L),
							PlatformType.getName(oo.adsStatus.type),
							OooO0OO.OooO00o(-101145255028652L),
							OooO0OO.OooO00o(-101196794636204L)
						)
						StatisticsReporter.saveEventBasic(
							oo.activity,
							oo.page,
							OooO0OO.OooO00o(-101231154374572L),
							PlatformName.getName(oo.adsStatus.name) + '-' + ad?.networkName,
							PlatformType.getName(oo.adsStatus.type),
							oo.adId
						)
						oo.request.recordShow()
					}
					oo.request.listener?.onAdShow(oo.adsStatus, oo.page, oo.adId)
					// A displayed ad is not kept for reuse.
					loadedAds.remove(oo.adId)
				}

				override fun onAdHidden(ad: MaxAd?) {
					LogUtil.logError(OooO0OO.OooO00o(-101239744309164L))
					loadedAds.remove(oo.adId)
				}

				override fun onAdClicked(ad: MaxAd?) {
					LogUtil.logError(OooO0OO.OooO00o(-101347118491564L))
					// Click logging mirrors the display path and is likewise skipped without an ad
					// config.
					val adConfig = AdConfigManager.getInstance().getAdConfig()
					if (adConfig != null) {
						adConfig.saveLog(
							OooO0OO.OooO00o(-101420132935596L),
							OooO0OO.OooO00o(-101437312804780L),
							oo.page,
							OooO0OO.OooO00o(-101458787641260L),
							PlatformName.getName(oo.adsStatus.name) + '-' + ad?.networkName,
							OooO0OO.OooO00o(-101501737314220L),
							PlatformType.getName(oo.adsStatus.type),
							OooO0OO.OooO00o(-101536097052588L),
							OooO0OO.OooO00o(-101587636660140L)
						)
						StatisticsReporter.saveEventBasic(
							oo.activity,
							oo.page,
							OooO0OO.OooO00o(-101613406463916L),
							PlatformName.getName(oo.adsStatus.name) + '-' + ad?.networkName,
							PlatformType.getName(oo.adsStatus.type),
							oo.adId
						)
					}
					oo.request.listener?.onAdClicked(oo.adsStatus, oo.page, oo.adId)
				}

				override fun onAdLoadFailed(
					adUnitId: String?,
					error: MaxError?,
				) {
					LogUtil.logError(OooO0OO.OooO00o(-101621996398508L) + error?.message)
					// markShown cancels the timeout and destroys the ad, since nothing is cached
					// for this unit. The loader fallback is skipped once timedOut is set.
					oo.markShown()
					if (oo.timedOut) return
					try {
						oo.loader.handleRequest(oo.request)
					} catch (e: Exception) {
						e.printStackTrace()
					}
				}

				override fun onAdDisplayFailed(ad: MaxAd?, error: MaxError?) {
					LogUtil.logError(OooO0OO.OooO00o(-101707895744428L) + error?.message)
					// This clears the flag that show set, because no ad screen is open.
					CloseRewardedActivity.isCloseDialogShowing = false
					oo.markShown()
					if (oo.activity.isFinishing) return
					// The failure is not reported when the activity is finishing.
					oo.request.listener?.onCustomFail(error?.message)
				}
			}

			// A wrapper that already holds an ad issues no new loadAd call.
			if (oo.rewardedAd == null) {
				oo.rewardedAd = MaxRewardedAd.getInstance(oo.adId, oo.activity)
				oo.rewardedAd?.setListener(adListener)
				oo.rewardedAd?.setRevenueListener { ad: MaxAd? -> reportRevenue(oo, ad) }
				try {
					// The timeout starts before loadAd. A throwing loadAd is routed through
					// onAdLoadFailed with a null error, which triggers the loader fallback.
					oo.startTimeout()
					oo.rewardedAd?.loadAd()
				} catch (e: Exception) {
					adListener.onAdLoadFailed(oo.adId, null)
					e.printStackTrace()
				}
			}
		}

		private fun onSdkInitialized(configuration: AppLovinSdkConfiguration?) {
		}

		/**
		 * This expects a non-null ad, because both onDebugLog and the revenue string dereference
		 * it with !!. Revenue is reported as the string form of ad.revenue.
		 */
		private fun reportRevenue(oo: MaxRewardedAdWrapper, ad: MaxAd?) {
			oo.request.listener?.onDebugLog(ad!!)
			StatisticsReporter.saveEventWithParams(
				oo.activity,
				oo.page,
				OooO0OO.OooO00o(-115344416909228L),
				PlatformName.getName(oo.adsStatus.name) + '-' + ad?.networkName,
				PlatformType.getName(oo.adsStatus.type),
				oo.adId,
				null,
				null,
				ad!!.revenue.toString()
			)
		}
	}
}
