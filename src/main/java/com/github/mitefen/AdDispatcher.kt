/*
 * Runs an ad waterfall: handleRequest takes the head AdsStatus entry from an AdPageManager's ads
 * queue and starts one platform loader for it. The loader is chosen by two integer codes,
 * itemAds.name for the platform and itemAds.type for the format. Each entry must pass a set of
 * gates before a loader starts: network, a loaded config, the page not already loading, a
 * per-platform SDK flag from AdConfigManager, the platform lock, and for platform 0 also
 * FrequencyController. An entry that fails a gate is dropped and the method recurses on the
 * shortened queue. Every loader receives this dispatcher and the same pageManager, whose ads list
 * and extraId field are the state shared across calls.
 */
package com.github.mitefen

import android.text.TextUtils
import com.common.statistics.api.StatManager
import com.common.statistics.constant.PlatformName
import com.common.statistics.repository.beans.AdsStatus
import com.common.statistics.utils.FrequencyController
import com.github.mitefen.banner.BannerMobfoxWeb
import com.github.mitefen.banner.GoogleBannerAd
import com.github.mitefen.banner.NativeBannerAd
import com.github.mitefen.banner.AdColonyBanner
import com.github.mitefen.banner.MobileFuseBannerHolder
import com.github.mitefen.banner.PangleBannerHolder
import com.github.mitefen.banner.UnityBannerAd
import com.github.mitefen.banner.VungleBannerAd
import com.github.mitefen.banner.SmaatoBannerAd
import com.github.mitefen.banner.YahooBannerAd
import com.github.mitefen.banner.InMobiBannerAd
import com.github.mitefen.banner.IronSourceBannerAd
import com.github.mitefen.banner.AppLovinBannerAd
import com.github.mitefen.banner.MintegralBannerAd
import com.github.mitefen.config.AdConfigManager
import com.github.mitefen.full.FullMobfoxWeb
import com.github.mitefen.full.AdMobInterstitialAdapter
import com.github.mitefen.full.NativeFullAd
import com.github.mitefen.full.MobileFuseFullAd
import com.github.mitefen.full.UnityFullAd
import com.github.mitefen.full.CachedInterstitialAd
import com.github.mitefen.full.CachedPagInterstitialAd
import com.github.mitefen.full.VungleAd
import com.github.mitefen.full.YahooInterstitial
import com.github.mitefen.full.IronSourceInterstitial
import com.github.mitefen.full.MintegralInterstitial
import com.github.mitefen.full.InMobiInterstitialPage
import com.github.mitefen.full.AppLovinInterstitialPage
import com.github.mitefen.full.AdColonyInterstitialAdapter
import com.github.mitefen.full.PlatformFullAd
import com.github.mitefen.nativead.NativeMobfoxWeb
import com.github.mitefen.nativead.SmaatoNativeAd
import com.github.mitefen.nativead.PangleNativeAd
import com.github.mitefen.nativead.YahooNativeAd
import com.github.mitefen.nativead.AppLovinNativeAdProvider
import com.github.mitefen.nativead.NativeAdLoader
import com.github.mitefen.nativead.MobileFuseNativeAdProvider
import com.github.mitefen.nativead.InMobiNativeAdProvider
import com.github.mitefen.nativead.NativeAdRenderer
import com.github.mitefen.nativead.NativeAdController
import com.github.mitefen.open.AppOpenAdLoader
import com.github.mitefen.open.AppOpenAdLoader2
import com.github.mitefen.open.SplashAdLoader
import com.github.mitefen.rewarded.AdMobRewardedAd
import com.github.mitefen.rewarded.AdColonyRewardedAd
import com.github.mitefen.rewarded.PangleRewardedAd
import com.github.mitefen.rewarded.MobileFuseRewardedAdapter
import com.github.mitefen.rewarded.SmaatoRewardedAdapter
import com.github.mitefen.rewarded.VungleRewardedAd
import com.github.mitefen.rewarded.UnityRewardedAd
import com.github.mitefen.rewarded.InMobiRewardedAd
import com.github.mitefen.rewarded.IronSourceRewardedAd
import com.github.mitefen.rewarded.MBridgeRewardedAd
import com.github.mitefen.rewarded.MaxRewardedAdWrapper
import com.github.mitefen.rewarded.RewardedActivityAd
import com.github.mitefen.utils.LogUtil
import com.github.dranorix.utils.DeviceUtils
import java.util.Random
import kotlin.LazyThreadSafetyMode

/**
 * 广告调度器 - 单例模式
 * 负责根据广告平台和类型分发到具体的加载器
 */
class AdDispatcher private constructor() {

    /**
     * Holds the single dispatcher; the private constructor makes getInstance the only way to get
     * one.
     */
    companion object {
        /**
         * SYNCHRONIZED lazy builds the instance once on first access. Threads that race on that
         * first access block until it is built, so all callers share one dispatcher.
         */
        private val instance: Lazy<AdDispatcher> = lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            AdDispatcher()
        }

        /**
         * Returns the shared instance and creates it on the first call. The dispatcher has no
         * fields, so this sharing carries no state between pages; all per-request state lives in
         * the AdPageManager passed in.
         */
        fun getInstance(): AdDispatcher {
            return instance.value
        }
    }

    /**
     * Reads adConfig with !!, so it throws if the config is not loaded yet. Inside handleRequest
     * this cannot happen, because the adConfig null check returns before any lock check runs. Any
     * other caller must make sure the config is loaded first.
     */
    fun isPlatformLocked(platformName: String): Boolean {
        return AdConfigManager.getInstance().adConfig!!.isAdLocked(platformName)
    }

    /**
     * This walks pageManager.ads as a waterfall. Each call takes the head entry and either starts
     * one loader for it or recurses to try the next entry. The recursion ends when a loader is
     * started or when ads is empty. Every skip adds a stack frame, so the stack grows with the
     * number of skipped entries.
     */
    fun handleRequest(pageManager: AdPageManager) {
        // Logs the whole remaining queue on every call, including each recursive skip, so the log
        // shows the queue shrinking one entry at a time.
        LogUtil.logError(io.michaelrocks.paranoid.OooO0OO.OooO00o(-62920046094252L) + pageManager.ads)
        // This check runs before the empty-list check. When the device is offline, the listener
        // gets the network failure even if ads is already empty. Nothing is removed from ads, so
        // the queue is intact for a later retry.
        if (!DeviceUtils.isNetworkConnected(pageManager.activity)) {
            LogUtil.logError(io.michaelrocks.paranoid.OooO0OO.OooO00o(-62958700799916L))
            // The safe call means a page with no listener gets no failure callback at all, and the
            // request ends silently.
            pageManager.listener?.onCustomFail(io.michaelrocks.paranoid.OooO0OO.OooO00o(-63018830342060L))
            return
        }
        // This is the normal end of a waterfall where nothing started. For example, ads = [A, B]
        // with both platforms locked: the first call removes A and recurses, the second removes B
        // and recurses, and the third lands here and reports one failure.
        if (pageManager.ads.isEmpty()) {
            LogUtil.logError(io.michaelrocks.paranoid.OooO0OO.OooO00o(-63066074982316L))
            pageManager.listener?.onCustomFail(io.michaelrocks.paranoid.OooO0OO.OooO00o(-63126204524460L))
            return
        }
        // Must run before any isPlatformLocked or isSdk* call below, since isPlatformLocked
        // dereferences adConfig with !!.
        if (AdConfigManager.getInstance().adConfig == null) {
            LogUtil.logError(io.michaelrocks.paranoid.OooO0OO.OooO00o(-63237873674156L))
            pageManager.listener?.onCustomFail(io.michaelrocks.paranoid.OooO0OO.OooO00o(-63392492496812L))
            return
        }
        // A request made while pageManager is still loading fails at once. It is not queued, and
        // ads is left untouched.
        if (pageManager.loading) {
            // This method never sets loading itself; the flag only gates entry here.
            LogUtil.logError(io.michaelrocks.paranoid.OooO0OO.OooO00o(-63521341515692L))
            pageManager.listener?.onCustomFail(io.michaelrocks.paranoid.OooO0OO.OooO00o(-63598650927020L))
            return
        }
        // The entry is read with !!, so ads must not hold null elements. A null at the head
        // throws instead of being skipped.
        val itemAds: AdsStatus = pageManager.ads[0]!!
        // The head is removed before any platform or format check, so every entry is used up
        // exactly once whether it starts a loader or is skipped. This removal is what shortens the
        // list on each recursion and lets the walk end.
        pageManager.ads.removeAt(0)
        // The entry's adid is handed to pageManager.pickRandomId, and the returned id is the one
        // passed to the loader unless debug mode replaces it below.
        var adId = pageManager.pickRandomId(itemAds.adid)
        // TextUtils.isEmpty is true for both null and "", so an entry that yields no id is skipped
        // like a locked platform.
        if (TextUtils.isEmpty(adId)) {
            handleRequest(pageManager)
            return
        }

        LogUtil.logError(io.michaelrocks.paranoid.OooO0OO.OooO00o(-63817694259116L) + itemAds)
        // Platform codes are matched with an if/else chain. Each platform branch except codes 3,
        // -1 and -2 first checks its own SDK-enabled flag, and the flag names are not in the same
        // order as the codes: 0 uses isSdkOne, 7 isSdkTwo, 9 isSdkThree, 5 isSdkFour and 4
        // isSdkFive.
        if (itemAds.name == 0) {
            // A disabled SDK skips the entry without touching the listener. The failure only
            // reaches the listener if the queue runs out.
            if (!AdConfigManager.getInstance().isSdkOne()) {
                handleRequest(pageManager)
                return
            }
            // Format codes handled for platform 0: 0 goes to NativeAdController, 1 and 5 both go
            // to GoogleBannerAd, 2 to AdMobInterstitialAdapter, 4 to AdMobRewardedAd and 6 to
            // AppOpenAdLoader. Any other code skips the entry.
            when (itemAds.type) {
                5 -> {
                    // Same gate as type 1 (isShowAllowed and not locked), written as an early
                    // return. Type 5 and type 1 therefore behave the same apart from the debug id
                    // they substitute.
                    if (!FrequencyController.isShowAllowed() || isPlatformLocked(
                            PlatformName.getName(
                                0
                            )
                        )
                    ) {
                        LogUtil.logError(io.michaelrocks.paranoid.OooO0OO.OooO00o(-64345975236524L))
                        handleRequest(pageManager)
                        return
                    }
                    // statisticsApi is checked for null before isAdDebug is read, so a missing
                    // statistics API simply means no debug override. In debug mode the fixed id
                    // replaces the one pickRandomId returned.
                    if (StatManager.getInstance().statisticsApi != null && StatManager.getInstance().statisticsApi.isAdDebug) {
                        adId = io.michaelrocks.paranoid.OooO0OO.OooO00o(-64418989680556L)
                    }
                    // adId is a nullable var, so !! is needed here. The non-debug value already
                    // passed the emptiness check above.
                    GoogleBannerAd(pageManager.activity, pageManager.page, adId!!, itemAds, this, pageManager).load()
                }
                // Rewarded requests (type 4) skip the frequency and lock checks. The same holds in
                // every platform branch that handles type 4, so a locked platform can still start
                // a rewarded load.
                4 -> {
                    if (StatManager.getInstance().statisticsApi != null && StatManager.getInstance().statisticsApi.isAdDebug) {
                        adId = io.michaelrocks.paranoid.OooO0OO.OooO00o(-64994515298220L)
                    }
                    AdMobRewardedAd(pageManager.activity, pageManager.page, adId!!, itemAds, this, pageManager).loadOnUiThread()
                }
                2 -> {
                    // Interstitials on platform 0 use a different frequency gate,
                    // isChannelBAllowed, than banners (isShowAllowed) or native
                    // (isChannelCAllowed).
                    if (FrequencyController.isChannelBAllowed() && !isPlatformLocked(
                            PlatformName.getName(
                                0
                            )
                        )
                    ) {
                        // In debug mode one of two fixed ids is chosen. nextInt(100) returns 0 to
                        // 99, 50 of which are even, so each id is picked with equal chance. A new
                        // Random is created on each call.
                        if (StatManager.getInstance().statisticsApi != null
                            && StatManager.getInstance().statisticsApi.isAdDebug
                        ) { adId = if (Random().nextInt(100) % 2 == 0) io.michaelrocks.paranoid.OooO0OO.OooO00o(-64659507849132L) else io.michaelrocks.paranoid.OooO0OO.OooO00o(-64827011573676L) }
                        AdMobInterstitialAdapter(pageManager.activity, pageManager.page, adId!!, itemAds, this, pageManager).loadOnUiThread()
                    } else {
                        // A blocked interstitial moves on to the next entry. Because this
                        // recursion is the last statement of the branch, nothing runs after it
                        // returns.
                        LogUtil.logError(io.michaelrocks.paranoid.OooO0OO.OooO00o(-64586493405100L))
                        handleRequest(pageManager)
                    }
                }
                1 -> {
                    // Banner gate for format 1: both the show frequency and the platform lock must
                    // allow it, otherwise the entry is skipped.
                    if (FrequencyController.isShowAllowed() && !isPlatformLocked(
                            PlatformName.getName(
                                0
                            )
                        )
                    ) {
                        if (StatManager.getInstance().statisticsApi != null && StatManager.getInstance().statisticsApi.isAdDebug) {
                            adId = io.michaelrocks.paranoid.OooO0OO.OooO00o(-64178471511980L)
                        }
                        GoogleBannerAd(pageManager.activity, pageManager.page, adId!!, itemAds, this, pageManager).load()
                    } else {
                        LogUtil.logError(io.michaelrocks.paranoid.OooO0OO.OooO00o(-64096867133356L))
                        handleRequest(pageManager)
                    }
                }
                0 -> {
                    // Native format 0 on this platform is gated by isChannelCAllowed plus the
                    // lock.
                    if (FrequencyController.isChannelCAllowed() && !isPlatformLocked(
                            PlatformName.getName(
                                0
                            )
                        )
                    ) {
                        if (StatManager.getInstance().statisticsApi != null && StatManager.getInstance().statisticsApi.isAdDebug) {
                            adId = io.michaelrocks.paranoid.OooO0OO.OooO00o(-63929363408812L)
                        }
                        NativeAdController(pageManager.activity, pageManager.page, adId!!, itemAds, this, pageManager).startLoad()
                    } else {
                        LogUtil.logError(io.michaelrocks.paranoid.OooO0OO.OooO00o(-63847759030188L))
                        handleRequest(pageManager)
                    }
                }
                6 -> {
                    // Format 6 checks only the lock, with no FrequencyController gate, unlike
                    // formats 0, 1, 2 and 5 on this platform.
                    if (!isPlatformLocked(PlatformName.getName(0))) {
                        if (StatManager.getInstance().statisticsApi != null && StatManager.getInstance().statisticsApi.isAdDebug) {
                            adId = io.michaelrocks.paranoid.OooO0OO.OooO00o(-65235033466796L)
                        }
                        AppOpenAdLoader(pageManager.activity, pageManager.page, adId!!, itemAds, this, pageManager).startLoad()
                    } else {
                        LogUtil.logError(io.michaelrocks.paranoid.OooO0OO.OooO00o(-65162019022764L))
                        handleRequest(pageManager)
                    }
                }
                else -> {
                    // Unknown format codes are skipped. Since the head was already removed, the
                    // recursion always works on a shorter list and ends.
                    handleRequest(pageManager)
                }
            }
        } else if (itemAds.name == 7) {
            if (!AdConfigManager.getInstance().isSdkTwo()) {
                handleRequest(pageManager)
                return
            }
            when (itemAds.type) {
                5 -> {
                    // For this platform the lock check is the only gate; FrequencyController is
                    // not consulted in this branch.
                    if (!isPlatformLocked(PlatformName.getName(7))) {
                        if (StatManager.getInstance().statisticsApi != null && StatManager.getInstance().statisticsApi.isAdDebug) {
                            adId = io.michaelrocks.paranoid.OooO0OO.OooO00o(-65724659738540L)
                        }
                        // Formats 5 and 1 both start YahooBannerAd with startLoad and differ only
                        // in the debug id used.
                        YahooBannerAd(pageManager.activity, pageManager.page, adId!!, itemAds, this, pageManager).startLoad()
                    } else {
                        LogUtil.logError(io.michaelrocks.paranoid.OooO0OO.OooO00o(-65643055359916L))
                        handleRequest(pageManager)
                    }
                }
                3 -> {
                    if (!isPlatformLocked(PlatformName.getName(7))) {
                        if (StatManager.getInstance().statisticsApi != null && StatManager.getInstance().statisticsApi.isAdDebug) {
                            adId = io.michaelrocks.paranoid.OooO0OO.OooO00o(-65866393659308L)
                        }
                        // Format 3 starts NativeFullAd through postLoad. Each loader class has its
                        // own start method name, and the dispatcher only calls it, then returns.
                        NativeFullAd(pageManager.activity, pageManager.page, adId!!, itemAds, this, pageManager).postLoad()
                    } else {
                        LogUtil.logError(io.michaelrocks.paranoid.OooO0OO.OooO00o(-65754724509612L))
                        handleRequest(pageManager)
                    }
                }
                2 -> {
                    if (!isPlatformLocked(PlatformName.getName(7))) {
                        if (StatManager.getInstance().statisticsApi != null && StatManager.getInstance().statisticsApi.isAdDebug) {
                            adId = io.michaelrocks.paranoid.OooO0OO.OooO00o(-65978062809004L)
                        }
                        // The interstitial starts through postLoadOnUiThread. The dispatcher does
                        // not wait for any result.
                        YahooInterstitial(pageManager.activity, pageManager.page, adId!!, itemAds, this, pageManager).postLoadOnUiThread()
                    } else {
                        LogUtil.logError(io.michaelrocks.paranoid.OooO0OO.OooO00o(-65896458430380L))
                        handleRequest(pageManager)
                    }
                }
                1 -> {
                    if (!isPlatformLocked(PlatformName.getName(7))) {
                        if (StatManager.getInstance().statisticsApi != null && StatManager.getInstance().statisticsApi.isAdDebug) {
                            adId = io.michaelrocks.paranoid.OooO0OO.OooO00o(-65612990588844L)
                        }
                        YahooBannerAd(pageManager.activity, pageManager.page, adId!!, itemAds, this, pageManager).startLoad()
                    } else {
                        LogUtil.logError(io.michaelrocks.paranoid.OooO0OO.OooO00o(-65522796275628L))
                        handleRequest(pageManager)
                    }
                }
                0 -> {
                    if (!isPlatformLocked(PlatformName.getName(7))) {
                        if (StatManager.getInstance().statisticsApi != null && StatManager.getInstance().statisticsApi.isAdDebug) {
                            adId = io.michaelrocks.paranoid.OooO0OO.OooO00o(-65492731504556L)
                        }
                        // Native format 0 uses YahooNativeAd; a lock on platform 7 sends the walk
                        // to the next entry instead.
                        YahooNativeAd(pageManager.activity, pageManager.page, adId!!, itemAds, this, pageManager).loadAdOnUiThread()
                    } else {
                        LogUtil.logError(io.michaelrocks.paranoid.OooO0OO.OooO00o(-65402537191340L))
                        handleRequest(pageManager)
                    }
                }
                else -> {
                    handleRequest(pageManager)
                }
            }
        } else if (itemAds.name == 9) {
            if (!AdConfigManager.getInstance().isSdkThree()) {
                handleRequest(pageManager)
                return
            }
            when (itemAds.type) {
                6 -> {
                    if (!isPlatformLocked(PlatformName.getName(9))) {
                        // Format 6 on this platform uses AppOpenAdLoader2 with loadAsync, not the
                        // AppOpenAdLoader used for platform 0.
                        AppOpenAdLoader2(pageManager.activity, pageManager.page, adId!!, itemAds, this, pageManager).loadAsync()
                    } else {
                        LogUtil.logError(io.michaelrocks.paranoid.OooO0OO.OooO00o(-66283005487020L))
                        handleRequest(pageManager)
                    }
                }
                5 -> {
                    if (!isPlatformLocked(PlatformName.getName(9))) {
                        // Formats 5 and 1 both map to AppLovinBannerAd.loadAdOnUiThread behind the
                        // same lock check.
                        AppLovinBannerAd(pageManager.activity, pageManager.page, adId!!, itemAds, this, pageManager).loadAdOnUiThread()
                    } else {
                        LogUtil.logError(io.michaelrocks.paranoid.OooO0OO.OooO00o(-66154156468140L))
                        handleRequest(pageManager)
                    }
                }
                4 -> {
                    // Rewarded on platform 9 starts with no lock check, in line with the other
                    // rewarded branches.
                    MaxRewardedAdWrapper(pageManager.activity, pageManager.page, adId!!, itemAds, this, pageManager).loadOnMainThread()
                }
                2 -> {
                    if (!isPlatformLocked(PlatformName.getName(9))) {
                        // The interstitial is started with postLoad after the platform 9 lock
                        // check.
                        AppLovinInterstitialPage(pageManager.activity, pageManager.page, adId!!, itemAds, this, pageManager).postLoad()
                    } else {
                        LogUtil.logError(io.michaelrocks.paranoid.OooO0OO.OooO00o(-66218580977580L))
                        handleRequest(pageManager)
                    }
                }
                1 -> {
                    if (!isPlatformLocked(PlatformName.getName(9))) {
                        AppLovinBannerAd(pageManager.activity, pageManager.page, adId!!, itemAds, this, pageManager).loadAdOnUiThread()
                    } else {
                        LogUtil.logError(io.michaelrocks.paranoid.OooO0OO.OooO00o(-66081142024108L))
                        handleRequest(pageManager)
                    }
                }
                0 -> {
                    if (!isPlatformLocked(PlatformName.getName(9))) {
                        // The native ad starts through loadAdOnUiThread; a lock skips to the next
                        // queued entry.
                        AppLovinNativeAdProvider(pageManager.activity, pageManager.page, adId!!, itemAds, this, pageManager).loadAdOnUiThread()
                    } else {
                        LogUtil.logError(io.michaelrocks.paranoid.OooO0OO.OooO00o(-66008127580076L))
                        handleRequest(pageManager)
                    }
                }
                else -> {
                    handleRequest(pageManager)
                }
            }
        } else if (itemAds.name == 5) {
            if (!AdConfigManager.getInstance().isSdkFour()) {
                handleRequest(pageManager)
                return
            }
            when (itemAds.type) {
                5 -> {
                    if (!isPlatformLocked(PlatformName.getName(5))) {
                        if (StatManager.getInstance().statisticsApi != null && StatManager.getInstance().statisticsApi.isAdDebug) {
                            adId = io.michaelrocks.paranoid.OooO0OO.OooO00o(-66682437445548L)
                        }
                        // SmaatoBannerAd serves both banner codes 5 and 1 through loadOnUiThread.
                        SmaatoBannerAd(pageManager.activity, pageManager.page, adId!!, itemAds, this, pageManager).loadOnUiThread()
                    } else {
                        LogUtil.logError(io.michaelrocks.paranoid.OooO0OO.OooO00o(-66605128034220L))
                        handleRequest(pageManager)
                    }
                }
                4 -> {
                    if (StatManager.getInstance().statisticsApi != null && StatManager.getInstance().statisticsApi.isAdDebug) {
                        adId = io.michaelrocks.paranoid.OooO0OO.OooO00o(-66845646202796L)
                    }
                    // Rewarded format 4 still applies the debug id swap but has no lock check
                    // before loadAsync.
                    SmaatoRewardedAdapter(pageManager.activity, pageManager.page, adId!!, itemAds, this, pageManager).loadAsync()
                }
                2 -> {
                    if (!isPlatformLocked(PlatformName.getName(5))) {
                        if (StatManager.getInstance().statisticsApi != null && StatManager.getInstance().statisticsApi.isAdDebug) {
                            adId = io.michaelrocks.paranoid.OooO0OO.OooO00o(-66802696529836L)
                        }
                        // Interstitial format 2 on this platform is loaded by
                        // CachedInterstitialAd.
                        CachedInterstitialAd(pageManager.activity, pageManager.page, adId!!, itemAds, this, pageManager).loadOnUiThread()
                    } else {
                        LogUtil.logError(io.michaelrocks.paranoid.OooO0OO.OooO00o(-66725387118508L))
                        handleRequest(pageManager)
                    }
                }
                1 -> {
                    if (!isPlatformLocked(PlatformName.getName(5))) {
                        if (StatManager.getInstance().statisticsApi != null && StatManager.getInstance().statisticsApi.isAdDebug) {
                            adId = io.michaelrocks.paranoid.OooO0OO.OooO00o(-66562178361260L)
                        }
                        SmaatoBannerAd(pageManager.activity, pageManager.page, adId!!, itemAds, this, pageManager).loadOnUiThread()
                    } else {
                        LogUtil.logError(io.michaelrocks.paranoid.OooO0OO.OooO00o(-66476279015340L))
                        handleRequest(pageManager)
                    }
                }
                0 -> {
                    if (!isPlatformLocked(PlatformName.getName(5))) {
                        if (StatManager.getInstance().statisticsApi != null && StatManager.getInstance().statisticsApi.isAdDebug) {
                            adId = io.michaelrocks.paranoid.OooO0OO.OooO00o(-66433329342380L)
                        }
                        // SmaatoNativeAd handles format 0 and is skipped when platform 5 is
                        // locked.
                        SmaatoNativeAd(pageManager.activity, pageManager.page, adId!!, itemAds, this, pageManager).loadAdOnUiThread()
                    } else {
                        LogUtil.logError(io.michaelrocks.paranoid.OooO0OO.OooO00o(-66347429996460L))
                        handleRequest(pageManager)
                    }
                }
                else -> {
                    handleRequest(pageManager)
                }
            }
        } else if (itemAds.name == 4) {
            if (!AdConfigManager.getInstance().isSdkFive()) {
                handleRequest(pageManager)
                return
            }
            when (itemAds.type) {
                5 -> {
                    if (!isPlatformLocked(PlatformName.getName(4))) {
                        // Banner codes 5 and 1 both start IronSourceBannerAd.startLoad.
                        IronSourceBannerAd(pageManager.activity, pageManager.page, adId!!, itemAds, this, pageManager).startLoad()
                    } else {
                        LogUtil.logError(io.michaelrocks.paranoid.OooO0OO.OooO00o(-66991675090860L))
                        handleRequest(pageManager)
                    }
                }
                4 -> {
                    // Rewarded starts through onUiThread with no lock check.
                    IronSourceRewardedAd(pageManager.activity, pageManager.page, adId!!, itemAds, this, pageManager).onUiThread()
                }
                2 -> {
                    if (!isPlatformLocked(PlatformName.getName(4))) {
                        // The interstitial is started through postLoadOnUiThread once the lock
                        // check passes.
                        IronSourceInterstitial(pageManager.activity, pageManager.page, adId!!, itemAds, this, pageManager).postLoadOnUiThread()
                    } else {
                        LogUtil.logError(io.michaelrocks.paranoid.OooO0OO.OooO00o(-67086164371372L))
                        handleRequest(pageManager)
                    }
                }
                1 -> {
                    if (!isPlatformLocked(PlatformName.getName(4))) {
                        IronSourceBannerAd(pageManager.activity, pageManager.page, adId!!, itemAds, this, pageManager).startLoad()
                    } else {
                        LogUtil.logError(io.michaelrocks.paranoid.OooO0OO.OooO00o(-66888595875756L))
                        handleRequest(pageManager)
                    }
                }
                else -> {
                    handleRequest(pageManager)
                }
            }
        } else if (itemAds.name == 3) {
            when (itemAds.type) {
                5 -> {
                    if (!isPlatformLocked(PlatformName.getName(3))) {
                        // BannerMobfoxWeb.load serves both banner codes 5 and 1.
                        BannerMobfoxWeb(pageManager.activity, pageManager.page, adId!!, itemAds, this, pageManager).load()
                    } else {
                        LogUtil.logError(io.michaelrocks.paranoid.OooO0OO.OooO00o(-67352452343724L))
                        handleRequest(pageManager)
                    }
                }
                2 -> {
                    if (!isPlatformLocked(PlatformName.getName(3))) {
                        // The full-screen format 2 starts with loadAdAsync.
                        FullMobfoxWeb(pageManager.activity, pageManager.page, adId!!, itemAds, this, pageManager).loadAdAsync()
                    } else {
                        LogUtil.logError(io.michaelrocks.paranoid.OooO0OO.OooO00o(-67429761755052L))
                        handleRequest(pageManager)
                    }
                }
                1 -> {
                    if (!isPlatformLocked(PlatformName.getName(3))) {
                        BannerMobfoxWeb(pageManager.activity, pageManager.page, adId!!, itemAds, this, pageManager).load()
                    } else {
                        LogUtil.logError(io.michaelrocks.paranoid.OooO0OO.OooO00o(-67266552997804L))
                        handleRequest(pageManager)
                    }
                }
                0 -> {
                    if (!isPlatformLocked(PlatformName.getName(3))) {
                        // Native format 0 on platform 3 uses NativeMobfoxWeb.startLoad.
                        NativeMobfoxWeb(pageManager.activity, pageManager.page, adId!!, itemAds, this, pageManager).startLoad()
                    } else {
                        LogUtil.logError(io.michaelrocks.paranoid.OooO0OO.OooO00o(-67180653651884L))
                        handleRequest(pageManager)
                    }
                }
                else -> {
                    handleRequest(pageManager)
                }
            }
        } else if (itemAds.name == 10) {
            if (!AdConfigManager.getInstance().isSdkEight()) {
                handleRequest(pageManager)
                return
            }
            when (itemAds.type) {
                5 -> {
                    if (!isPlatformLocked(PlatformName.getName(10))) {
                        // UnityBannerAd.loadOnUiThread serves both banner codes.
                        UnityBannerAd(pageManager.activity, pageManager.page, adId!!, itemAds, this, pageManager).loadOnUiThread()
                    } else {
                        LogUtil.logError(io.michaelrocks.paranoid.OooO0OO.OooO00o(-67588675545004L))
                        handleRequest(pageManager)
                    }
                }
                4 -> {
                    // Rewarded starts with no lock check.
                    UnityRewardedAd(pageManager.activity, pageManager.page, adId!!, itemAds, this, pageManager).loadAdOnUiThread()
                }
                2 -> {
                    if (!isPlatformLocked(PlatformName.getName(10))) {
                        // Interstitial format 2 starts UnityFullAd.postLoad after the platform 10
                        // lock check.
                        UnityFullAd(pageManager.activity, pageManager.page, adId!!, itemAds, this, pageManager).postLoad()
                    } else {
                        LogUtil.logError(io.michaelrocks.paranoid.OooO0OO.OooO00o(-67661689989036L))
                        handleRequest(pageManager)
                    }
                }
                1 -> {
                    if (!isPlatformLocked(PlatformName.getName(10))) {
                        UnityBannerAd(pageManager.activity, pageManager.page, adId!!, itemAds, this, pageManager).loadOnUiThread()
                    } else {
                        LogUtil.logError(io.michaelrocks.paranoid.OooO0OO.OooO00o(-67507071166380L))
                        handleRequest(pageManager)
                    }
                }
                else -> {
                    handleRequest(pageManager)
                }
            }
        } else if (itemAds.name == 11) {
            if (!AdConfigManager.getInstance().isSdkNine()) {
                handleRequest(pageManager)
                return
            }
            when (itemAds.type) {
                6 -> {
                    if (!isPlatformLocked(PlatformName.getName(11))) {
                        if (StatManager.getInstance().statisticsApi != null && StatManager.getInstance().statisticsApi.isAdDebug) {
                            adId = io.michaelrocks.paranoid.OooO0OO.OooO00o(-68503503579052L)
                            // extraId is written on the shared pageManager only in debug mode.
                            // This method never clears it, so a value set here stays on
                            // pageManager for later requests.
                            pageManager.extraId = io.michaelrocks.paranoid.OooO0OO.OooO00o(-68537863317420L)
                        }
                        // Format 6 here is served by SplashAdLoader through loadAsync, a different
                        // loader from the code-6 loaders of platforms 0 and 9.
                        SplashAdLoader(pageManager.activity, pageManager.page, adId!!, itemAds, this, pageManager).loadAsync()
                    } else {
                        LogUtil.logError(io.michaelrocks.paranoid.OooO0OO.OooO00o(-68413309265836L))
                        handleRequest(pageManager)
                    }
                }
                5 -> {
                    if (!isPlatformLocked(PlatformName.getName(11))) {
                        if (StatManager.getInstance().statisticsApi != null && StatManager.getInstance().statisticsApi.isAdDebug) {
                            adId = io.michaelrocks.paranoid.OooO0OO.OooO00o(-68142726326188L)
                            pageManager.extraId = io.michaelrocks.paranoid.OooO0OO.OooO00o(-68172791097260L)
                        }
                        // MintegralBannerAd handles banner codes 5 and 1, each with its own pair
                        // of debug values.
                        MintegralBannerAd(pageManager.activity, pageManager.page, adId!!, itemAds, this, pageManager).loadAdOnUiThread()
                    } else {
                        LogUtil.logError(io.michaelrocks.paranoid.OooO0OO.OooO00o(-68052532012972L))
                        handleRequest(pageManager)
                    }
                }
                4 -> {
                    if (StatManager.getInstance().statisticsApi != null && StatManager.getInstance().statisticsApi.isAdDebug) {
                        adId = io.michaelrocks.paranoid.OooO0OO.OooO00o(-68353179723692L)
                        pageManager.extraId = io.michaelrocks.paranoid.OooO0OO.OooO00o(-68383244494764L)
                    }
                    // Rewarded goes through MBridgeRewardedAd.onUiThread with no lock check,
                    // though the debug values are still applied.
                    MBridgeRewardedAd(pageManager.activity, pageManager.page, adId!!, itemAds, this, pageManager).onUiThread()
                }
                2 -> {
                    if (!isPlatformLocked(PlatformName.getName(11))) {
                        if (StatManager.getInstance().statisticsApi != null && StatManager.getInstance().statisticsApi.isAdDebug) {
                            adId = io.michaelrocks.paranoid.OooO0OO.OooO00o(-68293050181548L)
                            pageManager.extraId = io.michaelrocks.paranoid.OooO0OO.OooO00o(-68323114952620L)
                        }
                        // The interstitial starts with postLoadOnUiThread once platform 11 is not
                        // locked.
                        MintegralInterstitial(pageManager.activity, pageManager.page, adId!!, itemAds, this, pageManager).postLoadOnUiThread()
                    } else {
                        LogUtil.logError(io.michaelrocks.paranoid.OooO0OO.OooO00o(-68202855868332L))
                        handleRequest(pageManager)
                    }
                }
                1 -> {
                    if (!isPlatformLocked(PlatformName.getName(11))) {
                        if (StatManager.getInstance().statisticsApi != null && StatManager.getInstance().statisticsApi.isAdDebug) {
                            adId = io.michaelrocks.paranoid.OooO0OO.OooO00o(-67992402470828L)
                            pageManager.extraId = io.michaelrocks.paranoid.OooO0OO.OooO00o(-68022467241900L)
                        }
                        MintegralBannerAd(pageManager.activity, pageManager.page, adId!!, itemAds, this, pageManager).loadAdOnUiThread()
                    } else {
                        LogUtil.logError(io.michaelrocks.paranoid.OooO0OO.OooO00o(-67893618223020L))
                        handleRequest(pageManager)
                    }
                }
                0 -> {
                    if (!isPlatformLocked(PlatformName.getName(11))) {
                        if (StatManager.getInstance().statisticsApi != null && StatManager.getInstance().statisticsApi.isAdDebug) {
                            adId = io.michaelrocks.paranoid.OooO0OO.OooO00o(-67833488680876L)
                            pageManager.extraId = io.michaelrocks.paranoid.OooO0OO.OooO00o(-67863553451948L)
                        }
                        // NativeAdLoader handles format 0 for this platform. It is a different
                        // class from NativeAdController, which platform 0 uses.
                        NativeAdLoader(pageManager.activity, pageManager.page, adId!!, itemAds, this, pageManager).startLoad()
                    } else {
                        LogUtil.logError(io.michaelrocks.paranoid.OooO0OO.OooO00o(-67734704433068L))
                        handleRequest(pageManager)
                    }
                }
                else -> {
                    handleRequest(pageManager)
                }
            }
        } else if (itemAds.name == 12) {
            if (!AdConfigManager.getInstance().isSdkTen()) {
                handleRequest(pageManager)
                return
            }
            when (itemAds.type) {
                5 -> {
                    if (!isPlatformLocked(PlatformName.getName(12))) {
                        // PangleBannerHolder.startLoad serves both banner codes.
                        PangleBannerHolder(pageManager.activity, pageManager.page, adId!!, itemAds, this, pageManager).startLoad()
                    } else {
                        LogUtil.logError(io.michaelrocks.paranoid.OooO0OO.OooO00o(-68739726780332L))
                        handleRequest(pageManager)
                    }
                }
                4 -> {
                    // Rewarded starts with no lock check.
                    PangleRewardedAd(pageManager.activity, pageManager.page, adId!!, itemAds, this, pageManager).loadOnUiThread()
                }
                2 -> {
                    if (!isPlatformLocked(PlatformName.getName(12))) {
                        // Interstitials on this platform go through
                        // CachedPagInterstitialAd.loadOnUiThread.
                        CachedPagInterstitialAd(pageManager.activity, pageManager.page, adId!!, itemAds, this, pageManager).loadOnUiThread()
                    } else {
                        LogUtil.logError(io.michaelrocks.paranoid.OooO0OO.OooO00o(-68817036191660L))
                        handleRequest(pageManager)
                    }
                }
                1 -> {
                    if (!isPlatformLocked(PlatformName.getName(12))) {
                        PangleBannerHolder(pageManager.activity, pageManager.page, adId!!, itemAds, this, pageManager).startLoad()
                    } else {
                        LogUtil.logError(io.michaelrocks.paranoid.OooO0OO.OooO00o(-68653827434412L))
                        handleRequest(pageManager)
                    }
                }
                0 -> {
                    if (!isPlatformLocked(PlatformName.getName(12))) {
                        // Native format 0 uses PangleNativeAd and is skipped when locked.
                        PangleNativeAd(pageManager.activity, pageManager.page, adId!!, itemAds, this, pageManager).loadAdOnUiThread()
                    } else {
                        LogUtil.logError(io.michaelrocks.paranoid.OooO0OO.OooO00o(-68567928088492L))
                        handleRequest(pageManager)
                    }
                }
                else -> {
                    handleRequest(pageManager)
                }
            }
        } else if (itemAds.name == 13) {
            if (!AdConfigManager.getInstance().isSdkEleven()) {
                handleRequest(pageManager)
                return
            }
            when (itemAds.type) {
                5 -> {
                    if (!isPlatformLocked(PlatformName.getName(13))) {
                        if (StatManager.getInstance().statisticsApi != null && StatManager.getInstance().statisticsApi.isAdDebug) {
                            adId = io.michaelrocks.paranoid.OooO0OO.OooO00o(-69203583248300L)
                        }
                        // Banner codes 5 and 1 both start through initAndLoad.
                        InMobiBannerAd(pageManager.activity, pageManager.page, adId!!, itemAds, this, pageManager).initAndLoad()
                    } else {
                        LogUtil.logError(io.michaelrocks.paranoid.OooO0OO.OooO00o(-69126273836972L))
                        handleRequest(pageManager)
                    }
                }
                4 -> {
                    if (StatManager.getInstance().statisticsApi != null && StatManager.getInstance().statisticsApi.isAdDebug) {
                        adId = io.michaelrocks.paranoid.OooO0OO.OooO00o(-69401151743916L)
                    }
                    // Rewarded begins with initSdk and no lock check; the debug id swap still
                    // applies.
                    InMobiRewardedAd(pageManager.activity, pageManager.page, adId!!, itemAds, this, pageManager).initSdk()
                }
                2 -> {
                    if (!isPlatformLocked(PlatformName.getName(13))) {
                        if (StatManager.getInstance().statisticsApi != null && StatManager.getInstance().statisticsApi.isAdDebug) {
                            adId = io.michaelrocks.paranoid.OooO0OO.OooO00o(-69341022201772L)
                        }
                        // The interstitial also starts with initSdk, which is the entry point the
                        // dispatcher uses for this class.
                        InMobiInterstitialPage(pageManager.activity, pageManager.page, adId!!, itemAds, this, pageManager).initSdk()
                    } else {
                        LogUtil.logError(io.michaelrocks.paranoid.OooO0OO.OooO00o(-69263712790444L))
                        handleRequest(pageManager)
                    }
                }
                1 -> {
                    if (!isPlatformLocked(PlatformName.getName(13))) {
                        if (StatManager.getInstance().statisticsApi != null && StatManager.getInstance().statisticsApi.isAdDebug) {
                            adId = io.michaelrocks.paranoid.OooO0OO.OooO00o(-69066144294828L)
                        }
                        InMobiBannerAd(pageManager.activity, pageManager.page, adId!!, itemAds, this, pageManager).initAndLoad()
                    } else {
                        LogUtil.logError(io.michaelrocks.paranoid.OooO0OO.OooO00o(-68980244948908L))
                        handleRequest(pageManager)
                    }
                }
                0 -> {
                    if (!isPlatformLocked(PlatformName.getName(13))) {
                        // Native has no debug substitution here, so the picked id is always used.
                        InMobiNativeAdProvider(pageManager.activity, pageManager.page, adId!!, itemAds, this, pageManager).initSdkAndLoad()
                    } else {
                        LogUtil.logError(io.michaelrocks.paranoid.OooO0OO.OooO00o(-68894345602988L))
                        handleRequest(pageManager)
                    }
                }
                else -> {
                    handleRequest(pageManager)
                }
            }
        } else if (itemAds.name == 14) {
            if (!AdConfigManager.getInstance().isSdkTwelve()) {
                handleRequest(pageManager)
                return
            }
            when (itemAds.type) {
                5 -> {
                    if (!isPlatformLocked(PlatformName.getName(14))) {
                        // VungleBannerAd.loadOrInit serves both banner codes.
                        VungleBannerAd(pageManager.activity, pageManager.page, adId!!, itemAds, this, pageManager).loadOrInit()
                    } else {
                        LogUtil.logError(io.michaelrocks.paranoid.OooO0OO.OooO00o(-69547180631980L))
                        handleRequest(pageManager)
                    }
                }
                4 -> {
                    // Rewarded starts through initSdk with no lock check.
                    VungleRewardedAd(pageManager.activity, pageManager.page, adId!!, itemAds, this, pageManager).initSdk()
                }
                2 -> {
                    if (!isPlatformLocked(PlatformName.getName(14))) {
                        // Interstitial format 2 starts VungleAd through initialize.
                        VungleAd(pageManager.activity, pageManager.page, adId!!, itemAds, this, pageManager).initialize()
                    } else {
                        LogUtil.logError(io.michaelrocks.paranoid.OooO0OO.OooO00o(-69624490043308L))
                        handleRequest(pageManager)
                    }
                }
                1 -> {
                    if (!isPlatformLocked(PlatformName.getName(14))) {
                        VungleBannerAd(pageManager.activity, pageManager.page, adId!!, itemAds, this, pageManager).loadOrInit()
                    } else {
                        LogUtil.logError(io.michaelrocks.paranoid.OooO0OO.OooO00o(-69461281286060L))
                        handleRequest(pageManager)
                    }
                }
                else -> {
                    handleRequest(pageManager)
                }
            }
        } else if (itemAds.name == 6) {
            if (!AdConfigManager.getInstance().isSdkThirteen()) {
                handleRequest(pageManager)
                return
            }
            when (itemAds.type) {
                5 -> {
                    if (!isPlatformLocked(PlatformName.getName(6))) {
                        // AdColonyBanner.load serves both banner codes 5 and 1.
                        AdColonyBanner(pageManager.activity, pageManager.page, adId!!, itemAds, this, pageManager).load()
                    } else {
                        LogUtil.logError(io.michaelrocks.paranoid.OooO0OO.OooO00o(-69796288735148L))
                        handleRequest(pageManager)
                    }
                }
                4 -> {
                    // Rewarded starts with no lock check.
                    AdColonyRewardedAd(pageManager.activity, pageManager.page, adId!!, itemAds, this, pageManager).loadOnUiThread()
                }
                2 -> {
                    if (!isPlatformLocked(PlatformName.getName(6))) {
                        // The interstitial is loaded on the UI thread after the platform 6 lock
                        // check.
                        AdColonyInterstitialAdapter(pageManager.activity, pageManager.page, adId!!, itemAds, this, pageManager).loadOnUiThread()
                    } else {
                        LogUtil.logError(io.michaelrocks.paranoid.OooO0OO.OooO00o(-69882188081068L))
                        handleRequest(pageManager)
                    }
                }
                1 -> {
                    if (!isPlatformLocked(PlatformName.getName(6))) {
                        AdColonyBanner(pageManager.activity, pageManager.page, adId!!, itemAds, this, pageManager).load()
                    } else {
                        LogUtil.logError(io.michaelrocks.paranoid.OooO0OO.OooO00o(-69701799454636L))
                        handleRequest(pageManager)
                    }
                }
                else -> {
                    handleRequest(pageManager)
                }
            }
        } else if (itemAds.name == 15) {
            if (!AdConfigManager.getInstance().isSdkFourteen()) {
                handleRequest(pageManager)
                return
            }
            when (itemAds.type) {
                5 -> {
                    if (!isPlatformLocked(PlatformName.getName(15))) {
                        // MobileFuseBannerHolder.startLoad serves both banner codes.
                        MobileFuseBannerHolder(pageManager.activity, pageManager.page, adId!!, itemAds, this, pageManager).startLoad()
                    } else {
                        LogUtil.logError(io.michaelrocks.paranoid.OooO0OO.OooO00o(-70174245857196L))
                        handleRequest(pageManager)
                    }
                }
                4 -> {
                    // Rewarded starts through initAsync with no lock check.
                    MobileFuseRewardedAdapter(pageManager.activity, pageManager.page, adId!!, itemAds, this, pageManager).initAsync()
                }
                2 -> {
                    if (!isPlatformLocked(PlatformName.getName(15))) {
                        // The full-screen format 2 starts MobileFuseFullAd.postLoad.
                        MobileFuseFullAd(pageManager.activity, pageManager.page, adId!!, itemAds, this, pageManager).postLoad()
                    } else {
                        LogUtil.logError(io.michaelrocks.paranoid.OooO0OO.OooO00o(-70268735137708L))
                        handleRequest(pageManager)
                    }
                }
                1 -> {
                    if (!isPlatformLocked(PlatformName.getName(15))) {
                        MobileFuseBannerHolder(pageManager.activity, pageManager.page, adId!!, itemAds, this, pageManager).startLoad()
                    } else {
                        LogUtil.logError(io.michaelrocks.paranoid.OooO0OO.OooO00o(-70071166642092L))
                        handleRequest(pageManager)
                    }
                }
                0 -> {
                    if (!isPlatformLocked(PlatformName.getName(15))) {
                        // Native format 0 uses MobileFuseNativeAdProvider.loadAdOnUiThread and is
                        // skipped when locked.
                        MobileFuseNativeAdProvider(pageManager.activity, pageManager.page, adId!!, itemAds, this, pageManager).loadAdOnUiThread()
                    } else {
                        LogUtil.logError(io.michaelrocks.paranoid.OooO0OO.OooO00o(-69968087426988L))
                        handleRequest(pageManager)
                    }
                }
                else -> {
                    handleRequest(pageManager)
                }
            }
        } else if (itemAds.name == -1) {
            when (itemAds.type) {
                5 -> {
                    if (!isPlatformLocked(PlatformName.getName(-1))) {
                        // NativeBannerAd.loadAd serves both banner codes on this platform.
                        NativeBannerAd(pageManager.activity, pageManager.page, adId!!, itemAds, this, pageManager).loadAd()
                    } else {
                        LogUtil.logError(io.michaelrocks.paranoid.OooO0OO.OooO00o(-70535023110060L))
                        handleRequest(pageManager)
                    }
                }
                4 -> {
                    // Rewarded uses RewardedActivityAd.loadOnMainThread with no lock check.
                    RewardedActivityAd(pageManager.activity, pageManager.page, adId!!, itemAds, this, pageManager).loadOnMainThread()
                }
                2 -> {
                    if (!isPlatformLocked(PlatformName.getName(-1))) {
                        // Format 2 starts PlatformFullAd through postLoad.
                        PlatformFullAd(pageManager.activity, pageManager.page, adId!!, itemAds, this, pageManager).postLoad()
                    } else {
                        LogUtil.logError(io.michaelrocks.paranoid.OooO0OO.OooO00o(-70612332521388L))
                        handleRequest(pageManager)
                    }
                }
                1 -> {
                    if (!isPlatformLocked(PlatformName.getName(-1))) {
                        NativeBannerAd(pageManager.activity, pageManager.page, adId!!, itemAds, this, pageManager).loadAd()
                    } else {
                        LogUtil.logError(io.michaelrocks.paranoid.OooO0OO.OooO00o(-70449123764140L))
                        handleRequest(pageManager)
                    }
                }
                0 -> {
                    if (!isPlatformLocked(PlatformName.getName(-1))) {
                        // Native format 0 uses NativeAdRenderer.loadAd.
                        NativeAdRenderer(pageManager.activity, pageManager.page, adId!!, itemAds, this, pageManager).loadAd()
                    } else {
                        LogUtil.logError(io.michaelrocks.paranoid.OooO0OO.OooO00o(-70363224418220L))
                        handleRequest(pageManager)
                    }
                }
                else -> {
                    handleRequest(pageManager)
                }
            }
        } else if (itemAds.name == -2) {
            when (itemAds.type) {
                5 -> {
                    // Both banner codes 5 and 1 start NativeBannerAd with no gate.
                    NativeBannerAd(pageManager.activity, pageManager.page, adId!!, itemAds, this, pageManager).loadAd()
                }
                4 -> {
                    RewardedActivityAd(pageManager.activity, pageManager.page, adId!!, itemAds, this, pageManager).loadOnMainThread()
                }
                2 -> {
                    // Format 2 starts PlatformFullAd with no lock check, unlike the -1 branch.
                    PlatformFullAd(pageManager.activity, pageManager.page, adId!!, itemAds, this, pageManager).postLoad()
                }
                1 -> {
                    NativeBannerAd(pageManager.activity, pageManager.page, adId!!, itemAds, this, pageManager).loadAd()
                }
                0 -> {
                    // Native format 0 goes straight to NativeAdRenderer.
                    NativeAdRenderer(pageManager.activity, pageManager.page, adId!!, itemAds, this, pageManager).loadAd()
                }
                else -> {
                    // Unknown formats on platform -2 still skip to the next entry.
                    handleRequest(pageManager)
                }
            }
        } else {
            // An unrecognized platform code is skipped. The queue is already one shorter, so the
            // walk moves on and reaches the empty-list failure if nothing else starts.
            handleRequest(pageManager)
        }
    }
}
