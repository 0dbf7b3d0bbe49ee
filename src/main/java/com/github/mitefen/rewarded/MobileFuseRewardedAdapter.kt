/*
 * Wraps a MobileFuse rewarded ad in the rewarded-ad base class. initAsync posts initMobileFuse to
 * the UI thread, which sets the privacy preferences, initializes the SDK when needed, and then
 * calls loadAd. loadAd first tries to reuse an adapter already cached under the same adId; if none
 * is usable, it builds an SDK ad, starts the base timeout and loads it. The SDK callbacks report
 * load, show, click and dismiss to request.listener, record clicks and impressions, and hand the
 * request back to loader when a load fails. The companion adCache is shared by every instance: an
 * adapter enters it when its ad loads and leaves it when the ad is shown, expires or goes stale.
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
import com.mobilefuse.sdk.AdError
import com.mobilefuse.sdk.MobileFuse
import com.mobilefuse.sdk.MobileFuseRewardedAd
import com.mobilefuse.sdk.MobileFuseSettings
import com.mobilefuse.sdk.SdkInitListener
import com.mobilefuse.sdk.privacy.MobileFusePrivacyPreferences
import java.util.Date

class MobileFuseRewardedAdapter : AbstractRewardedAd {
	private var rewardedAd: MobileFuseRewardedAd? = null

	constructor(activity: Activity, page: String, adid: String, adsStatus: AdsStatus,
	            loader: AdDispatcher, request: AdPageManager
	) : super(activity, page, adid, adsStatus, loader, request) {
	}

	/**
	 * Besides the base handling, this stops the timeout and drops the SDK ad. The ad is kept if
	 * some adapter is still cached under this adId, so a cached ad stays reusable.
	 */
	override fun markShown() {
		super.markShown()
		cancelTimeout()
		if (!adCache.containsKey(adId)) {
			rewardedAd = null
		}
	}

	fun loadAd() {
		try {
			var loaderItem = adCache[adId]
			if (loaderItem != null) {
				// This is the age of the cached load in ms. For example, a load 10 minutes ago
				// gives 600000, which is below 1800000, so the ad is reused; at 30 minutes or more
				// the entry is evicted.
				var cacheValidInterval = System.currentTimeMillis() - loaderItem.loadTime
				// a cached ad is reused for up to 30 minutes
				if (cacheValidInterval < 1800000L) {
					var loadedAd = loaderItem.rewardedAd
					if (loadedAd != null && loadedAd.isLoaded) {
						// The cached adapter is rebound to the current caller, so its callbacks
						// report to this request and page rather than the earlier one.
						loaderItem.activity = activity
						loaderItem.page = page
						loaderItem.adsStatus = adsStatus
						loaderItem.loader = loader
						loaderItem.request = request
						LogUtil.logError(io.michaelrocks.paranoid.OooO0OO.OooO00o(-98675648833452L) + Date(loaderItem.loadTime))
						val listener = request.listener
						if (listener != null) {
							// The cached adapter, not this new instance, is handed to the listener
							// as the ready ad.
							listener.onAdViewed(loaderItem, null, adsStatus, page, adId)
						}
						return
					}
				}
				// This is reached when the entry is too old or its ad is not loaded; removing it
				// forces the fresh load below.
				LogUtil.logError(io.michaelrocks.paranoid.OooO0OO.OooO00o(-98843152557996L))
				adCache.remove(adId)
			}

			rewardedAd = MobileFuseRewardedAd(activity, adId)
			rewardedAd?.setListener(object: MobileFuseRewardedAd.Listener {
				override fun onAdLoaded(ad: MobileFuseRewardedAd) {
					LogUtil.logError("Rewarded: MobileFuse onAdLoaded")
					// loadTime and the cache entry are set before the give-up check, so an ad that
					// arrives late is still reusable by a later request for the same adId.
					loadTime = System.currentTimeMillis()
					adCache.put(adId, this@MobileFuseRewardedAdapter)
					// If the ad arrives after the activity is gone, after a show or after the
					// timeout, it is not reported. markShown keeps rewardedAd because the adapter
					// was just cached.
					if (activity.isDestroyed || isShown || timedOut) {
						markShown()
						LogUtil.logError("Rewarded: MobileFuse if activity destroyed give up loaded ad")
						return
					}
					loaded = true
					cancelTimeout()
					val listener = request.listener
					if (listener != null) {
						listener.onAdViewed(this@MobileFuseRewardedAdapter, null, adsStatus, page, adId)
					}
				}

				override fun onAdRewarded(ad: MobileFuseRewardedAd) {
					LogUtil.logError("Rewarded: MobileFuse onAdRewarded")
				}

				override fun onAdDismissed(ad: MobileFuseRewardedAd) {
					LogUtil.logError("Rewarded: MobileFuse onAdDismissed")
					var listener = request.listener
					if (listener != null) {
						// A dismissal is reported to the listener through onAdRequest.
						listener.onAdRequest(this@MobileFuseRewardedAdapter, adsStatus, page, adId)
					}
				}

				override fun onAdLoadFailed(
					ad: MobileFuseRewardedAd,
					adError: AdError
				) {
					LogUtil.logError("Rewarded: MobileFuse onAdLoadFailed message: ${adError?.message}")
					// A failed load passes the request to the loader for the next source, unless
					// timedOut is set.
					markShown()
					if (timedOut) return
					try {
						loader.handleRequest(request)
					} catch (e: Exception) {
						e.printStackTrace()
					}
				}

				override fun onAdFilled(ad: MobileFuseRewardedAd) {
					LogUtil.logError("Rewarded: MobileFuse onAdFilled")
				}

				override fun onAdClicked(ad: MobileFuseRewardedAd) {
					LogUtil.logError("Rewarded: MobileFuse onAdClicked")
					var config = AdConfigManager.getInstance().adConfig
					// A click is recorded twice, under KEY_SHOWCLK in the config log and as an
					// ACTION_CLICK basic event, and then forwarded to the listener.
					config?.saveLog(
						KEY_SHOWCLK,
						"page",
						page,
						"platformName",
						com.common.statistics.constant.PlatformName.getName(adsStatus.name),
						"platformType",
						com.common.statistics.constant.PlatformType.getName(adsStatus.type),
						"pageType",
						"ACTION_CLICK"
					)
					StatisticsReporter.saveEventBasic(
						activity,
						page,
						"ACTION_CLICK",
						com.common.statistics.constant.PlatformName.getName(adsStatus.name),
						com.common.statistics.constant.PlatformType.getName(adsStatus.type),
						adId
					)
					var listener = request.listener
					if (listener != null) {
						listener.onAdClicked(adsStatus, page, adId)
					}
				}

				override fun onAdExpired(ad: MobileFuseRewardedAd) {
					LogUtil.logError("Rewarded: MobileFuse onAdExpired")
					// Evicting the expired ad makes the next loadAd for this adId build a new one.
					adCache.remove(adId)
				}

				override fun onAdDisplayed(ad: MobileFuseRewardedAd) {
					LogUtil.logError("Rewarded: MobileFuse onAdDisplayed")
					val config = AdConfigManager.getInstance().adConfig
					config?.saveLog(
						KEY_SHOWIMP,
						"page",
						page,
						"platformName",
						com.common.statistics.constant.PlatformName.getName(adsStatus.name),
						"platformType",
						com.common.statistics.constant.PlatformType.getName(adsStatus.type),
						"pageType",
						"ACTION_SHOW"
					)
					StatisticsReporter.saveEventBasic(
						activity,
						page,
						"ACTION_SHOW",
						com.common.statistics.constant.PlatformName.getName(adsStatus.name),
						com.common.statistics.constant.PlatformType.getName(adsStatus.type),
						adId
					)
					request.recordShow()
					val listener = request.listener
					if (listener != null) {
						listener.onAdShow(adsStatus, page, adId)
					}
					// The entry is removed after display so that a later loadAd does not hand out
					// this already-shown ad.
					adCache.remove(adId)
				}
			});
			// The timeout starts before the load so that a slow load sets timedOut, which
			// onAdLoaded and onAdLoadFailed both check.
			startTimeout()
			rewardedAd?.loadAd();
		} catch (e: Exception) {
			// Any exception while building or starting the load passes the request straight to the
			// next source; a second failure there is only printed.
			e.printStackTrace()
			try {
				loader.handleRequest(request)
			} catch (e1: Exception) {
				e1.printStackTrace()
			}
		}
	}

	override fun show() {
		// This does nothing unless an SDK ad exists and reports itself loaded.
		rewardedAd?.let {
			if (it.isLoaded) {
				it.showAd()
			}
		}
	}

	fun initAsync() {
		StatManager.getInstance().postRunOnUiThread(this::initMobileFuse)
	}

	private fun initMobileFuse() {
		// Without an ad unit id nothing is loaded and the dispatcher moves on at once.
		if (TextUtils.isEmpty(adId)) {
			LogUtil.logError(io.michaelrocks.paranoid.OooO0OO.OooO00o(-98989181446060L))
			loader.handleRequest(request)
			return
		}
		// A missing config also hands the request on without loading.
		val adConfig = AdConfigManager.getInstance().adConfig ?: run { loader.handleRequest(request); return }
		if (adConfig.isAdDebug) {
            MobileFuseSettings.setTestMode(true)
			// In debug builds the prefix is added only when adId lacks it, so repeated calls do
			// not stack it.
			if (!adId.contains(io.michaelrocks.paranoid.OooO0OO.OooO00o(-99130915366828L))) {
                adId = io.michaelrocks.paranoid.OooO0OO.OooO00o(-99156685170604L) + adId
			}
        }
		// Privacy preferences are applied before the SDK is initialized
		val privacyPreferences: MobileFusePrivacyPreferences =
			MobileFusePrivacyPreferences.Builder()
				.setSubjectToCoppa(false)
				.setUsPrivacyConsentString(io.michaelrocks.paranoid.OooO0OO.OooO00o(-99182454974380L))
				.build()
		MobileFuse.setPrivacyPreferences(privacyPreferences)

		// When AdConfigManager reports it is initialized, MobileFuse.init is skipped and the load
		// starts directly.
		if (AdConfigManager.isInitialized()) {
			loadAd()
			return
		}

		// Both init success and init error lead to loadAd, so a failed init still attempts a load,
		// and its failure then reaches the dispatcher through onAdLoadFailed.
		MobileFuse.init(activity, AdConfigManager.getInstance().adConfig?.mobileFuseAppKey, object: SdkInitListener {
			override fun onInitSuccess() {
				loadAd()
			}

			override fun onInitError() {
				loadAd()
			}

		});
	}

	companion object {
		/**
		 * Maps adId to the adapter whose ad finished loading; it is shared by all instances and is
		 * public and mutable.
		 */
		var adCache = mutableMapOf<String, MobileFuseRewardedAdapter>()

		/** saveLog keys of the click and impression events. */
		const val KEY_SHOWCLK = "KEY_SHOWCLK"
		const val KEY_SHOWIMP = "KEY_SHOWIMP"
	}
}
