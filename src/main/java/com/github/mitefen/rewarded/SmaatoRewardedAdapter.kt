/*
 * Wraps a Smaato rewarded interstitial in the rewarded-ad base class. loadAsync posts the
 * companion loadInterstitial(this) to the UI thread. loadInterstitial rejects an empty adId,
 * reuses a cached adapter whose ad is under 30 minutes old and still presentable, and otherwise
 * starts the timeout and calls RewardedInterstitial.loadAd with a listener bound to the adapter.
 * That listener stores the loaded ad on the adapter, caches the adapter, and reports start, click,
 * reward and close to request.listener, recording starts and clicks. On ad errors it passes the
 * request back to loader. The private adCache is keyed by adId and shared by all instances.
 */
package com.github.mitefen.rewarded

import android.app.Activity
import android.text.TextUtils
import com.common.statistics.api.StatManager
import com.common.statistics.repository.beans.AdsStatus
import com.common.statistics.utils.StatisticsReporter
import com.github.mitefen.AdDispatcher
import com.github.mitefen.AdPageManager
import com.github.mitefen.config.AdConfigManager
import com.github.mitefen.utils.LogUtil
import com.smaato.sdk.rewarded.EventListener
import com.smaato.sdk.rewarded.RewardedError
import com.smaato.sdk.rewarded.RewardedInterstitial
import com.smaato.sdk.rewarded.RewardedInterstitialAd
import com.smaato.sdk.rewarded.RewardedRequestError
import java.util.Date

class SmaatoRewardedAdapter : AbstractRewardedAd {
	var ad: RewardedInterstitialAd? = null
	constructor(activity: Activity, page: String, adid: String, adsStatus: AdsStatus,
	                    loader: AdDispatcher, request: AdPageManager
	) : super(activity, page, adid, adsStatus, loader, request) {
	}

	/**
	 * Stops the timeout and drops the ad unless some adapter is still cached under this adId, so a
	 * cached ad survives for reuse.
	 */
	override fun markShown() {
		super.markShown()
		cancelTimeout()
		if (!adCache.containsKey(adId)) {
			ad = null
		}
	}

	companion object {
		/**
		 * Holds, per adId, the adapter whose ad most recently loaded; entries are removed when
		 * stale, started or TTL-expired.
		 */
		private var adCache = mutableMapOf<String, SmaatoRewardedAdapter>()
		/**
		 * Runs in the companion, so every bit of state is read and written through the adapter
		 * argument, never through this.
		 */
		private fun loadInterstitial(adapter: SmaatoRewardedAdapter) {
			if (TextUtils.isEmpty(adapter.adId)) {
				LogUtil.logError(io.michaelrocks.paranoid.OooO0OO.OooO00o(-93710666639276L))
				adapter.loader.handleRequest(adapter.request)
				return
			}
			var loaderItem = adCache[adapter.adId]
			if (loaderItem != null) {
				// For example, an ad loaded 20 minutes ago gives 1200000, below 1800000, so it
				// passes the age test; it must also still report isAvailableForPresentation.
				var cacheValidInterval = System.currentTimeMillis() - loaderItem.loadTime
				// a cached ad is reused for up to 30 minutes
				if (cacheValidInterval < 1800000L && loaderItem.ad != null && loaderItem.ad!!.isAvailableForPresentation) {
					// The cached adapter is rebound to the new caller, so its listener callbacks
					// report to the current request and page.
					loaderItem.activity = adapter.activity
					loaderItem.page = adapter.page
					loaderItem.adsStatus = adapter.adsStatus
					loaderItem.loader = adapter.loader
					loaderItem.request = adapter.request
					LogUtil.logError(io.michaelrocks.paranoid.OooO0OO.OooO00o(-93835220690860L) + Date(loaderItem.loadTime))
					val listener = adapter.request.listener
					if (listener != null) {
						listener.onAdViewed(loaderItem, null, adapter.adsStatus, adapter.page, adapter.adId)
					}
					return
				}
				// This is reached when the entry is too old, has no ad, or its ad cannot be
				// presented; removing it forces a new load.
				LogUtil.logError(io.michaelrocks.paranoid.OooO0OO.OooO00o(-93985544546220L))
				adCache.remove(adapter.adId)
			}

			val adListener: EventListener = object : EventListener {
				override fun onAdLoaded(rewardedInterstitialAd: RewardedInterstitialAd) {
					LogUtil.logError(io.michaelrocks.paranoid.OooO0OO.OooO00o(-103885444163500L))
					// The cache entry is written before the give-up check, so a late ad can still
					// serve a later request for this adId.
					adapter.loadTime = System.currentTimeMillis()
					adCache.put(adapter.adId, adapter)
					adapter.ad = rewardedInterstitialAd
					// This branch returns after the ad is stored on the adapter.
					if (adapter.activity.isDestroyed || adapter.isShown || adapter.timedOut) {
						// markShown keeps the ad here because the adapter was cached just above.
						adapter.markShown()
						LogUtil.logError(io.michaelrocks.paranoid.OooO0OO.OooO00o(-103979933444012L))
						return
					}
					adapter.ad = rewardedInterstitialAd
					adapter.loaded = true
					adapter.cancelTimeout()
					val listener = adapter.request.listener
					if (listener != null) {
						listener.onAdViewed(
							adapter,
							null,
							adapter.adsStatus,
							adapter.page,
							adapter. adId
						)
					}
				}

				override fun onAdFailedToLoad(requestError: RewardedRequestError) {
					LogUtil.logError(io.michaelrocks.paranoid.OooO0OO.OooO00o(-104151732135852L) + requestError.rewardedError.name)
				}

				// The start of playback counts as the impression: it is logged, the show is
				// recorded and reported, and the entry is evicted so it is not reused.
				override fun onAdStarted(ad: RewardedInterstitialAd) {
					LogUtil.logError(io.michaelrocks.paranoid.OooO0OO.OooO00o(-105186819254188L));
					var config = AdConfigManager.getInstance().adConfig
					if (config != null) {
						config.saveLog(
							io.michaelrocks.paranoid.OooO0OO.OooO00o(-105281308534700L),
							io.michaelrocks.paranoid.OooO0OO.OooO00o(-105298488403884L),
							adapter.page,
							io.michaelrocks.paranoid.OooO0OO.OooO00o(-105319963240364L),
							com.common.statistics.constant.PlatformName.getName(adapter.adsStatus.name),
							io.michaelrocks.paranoid.OooO0OO.OooO00o(-105362912913324L),
							com.common.statistics.constant.PlatformType.getName(adapter.adsStatus.type),
							io.michaelrocks.paranoid.OooO0OO.OooO00o(-105397272651692L),
							io.michaelrocks.paranoid.OooO0OO.OooO00o(-105448812259244L)
						)
						StatisticsReporter.saveEventBasic(
							adapter.activity,
							adapter.page,
							io.michaelrocks.paranoid.OooO0OO.OooO00o(-105483171997612L),
							com.common.statistics.constant.PlatformName.getName(adapter.adsStatus.name),
							com.common.statistics.constant.PlatformType.getName(adapter.adsStatus.type),
							adapter.adId
						)
						// recordShow runs only when a config exists, whereas the listener is told
						// of the show either way.
						adapter.request.recordShow()
					}
					val listener = adapter.request.listener
					if (listener != null) {
						listener.onAdShow(adapter.adsStatus, adapter.page, adapter.adId)
					}
					adCache.remove(adapter.adId)
				}

				override fun onAdError(ad: RewardedInterstitialAd, error: RewardedError) {
					LogUtil.logError(io.michaelrocks.paranoid.OooO0OO.OooO00o(-104409430173612L) + error.name)
					// A show or ad error passes the request to the next source, unless timedOut is
					// set.
					adapter.markShown()
					if (adapter.timedOut) return
					try {
						adapter.loader.handleRequest(adapter.request)
					} catch (e: Exception) {
						e.printStackTrace()
					}
				}

				override fun onAdClosed(ad: RewardedInterstitialAd) {
					LogUtil.logError(io.michaelrocks.paranoid.OooO0OO.OooO00o(-104606998669228L))
					var listener = adapter.request.listener
					if (listener != null) {
						// A close is reported to the listener through onAdRequest.
						listener.onAdRequest(adapter, adapter.adsStatus, adapter.page, adapter.adId)
					}
				}

				override fun onAdClicked(ad: RewardedInterstitialAd) {
					LogUtil.logError(io.michaelrocks.paranoid.OooO0OO.OooO00o(-104800272197548L))
					var config = AdConfigManager.getInstance().adConfig
					if (config != null) {
						config.saveLog(
							io.michaelrocks.paranoid.OooO0OO.OooO00o(-104886171543468L),
							io.michaelrocks.paranoid.OooO0OO.OooO00o(-104903351412652L),
							adapter.page,
							io.michaelrocks.paranoid.OooO0OO.OooO00o(-104924826249132L),
							com.common.statistics.constant.PlatformName.getName(adapter.adsStatus.name),
							io.michaelrocks.paranoid.OooO0OO.OooO00o(-104967775922092L),
							com.common.statistics.constant.PlatformType.getName(adapter.adsStatus.type),
							io.michaelrocks.paranoid.OooO0OO.OooO00o(-105002135660460L),
							io.michaelrocks.paranoid.OooO0OO.OooO00o(-105053675268012L)
						)
						StatisticsReporter.saveEventBasic(
							adapter.activity,
							adapter.page,
							io.michaelrocks.paranoid.OooO0OO.OooO00o(-105079445071788L),
							com.common.statistics.constant.PlatformName.getName(adapter.adsStatus.name),
							com.common.statistics.constant.PlatformType.getName(adapter.adsStatus.type),
							adapter.adId
						)
					}
					var listener = adapter.request.listener
					if (listener != null) {
						listener.onAdClicked(adapter.adsStatus, adapter.page, adapter.adId)
					}
				}

				override fun onAdTTLExpired(ad: RewardedInterstitialAd) {
					LogUtil.logError(io.michaelrocks.paranoid.OooO0OO.OooO00o(-105783819708332L))
					// Evicting the expired ad makes the next loadInterstitial for this adId start
					// a fresh load.
					adCache.remove(adapter.adId)
				}

				override fun onAdReward(ad: RewardedInterstitialAd) {
					LogUtil.logError(io.michaelrocks.paranoid.OooO0OO.OooO00o(-105590546180012L))
					var listener = adapter.request.listener
					if (listener != null) {
						// The reward reaches the listener through onAdLoaded; a finished load is
						// reported through onAdViewed instead.
						listener.onAdLoaded(adapter.adsStatus, adapter.page, adapter.adId)
					}
				}
			}
			// The timeout starts before the load so that a slow load sets timedOut, which
			// onAdLoaded and onAdError check.
			adapter.startTimeout()
			try {
				RewardedInterstitial.loadAd(
					adapter.adId,
					adListener
				)
			} catch (e: Exception) {
				// An exception from starting the load is printed and the method ends; this catch
				// does not pass the request to the loader.
				e.printStackTrace()
			}
		}
	}

	override fun show() {
		// This does nothing unless an ad is stored and still available for presentation.
		ad?.let {
			if (it.isAvailableForPresentation) {
				it.showAd()
			}
		}

	}

	fun loadAsync() {
		// The load is posted to the UI thread rather than run on the caller's thread.
		StatManager.getInstance().postRunOnUiThread(
			Runnable { loadInterstitial(this) })
	}
}
