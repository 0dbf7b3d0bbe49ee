package com.common.statistics;

import android.content.Context;
import android.text.TextUtils;

import com.common.statistics.api.StatManager;
import com.common.statistics.api.StatisticsApi;
import com.common.statistics.constant.PlatformName;
import com.common.statistics.platform.banner.BannerAdcolony;
import com.common.statistics.platform.banner.BannerAdmob;
import com.common.statistics.platform.banner.BannerInmobi;
import com.common.statistics.platform.banner.BannerIronSource;
import com.common.statistics.platform.banner.BannerMax;
import com.common.statistics.platform.banner.BannerMintegral;
import com.common.statistics.platform.banner.BannerMobfox;
import com.common.statistics.platform.banner.BannerMobileFuse;
import com.common.statistics.platform.banner.BannerPangle;
import com.common.statistics.platform.banner.BannerSmaato;
import com.common.statistics.platform.banner.BannerVungle;
import com.common.statistics.platform.full.FullAdcolony;
import com.common.statistics.platform.full.FullAdmob;
import com.common.statistics.platform.full.FullInmobi;
import com.common.statistics.platform.full.FullIronSource;
import com.common.statistics.platform.full.FullMax;
import com.common.statistics.platform.full.FullMintegral;
import com.common.statistics.platform.full.FullMobfox;
import com.common.statistics.platform.full.FullMobileFuse;
import com.common.statistics.platform.full.FullPangle;
import com.common.statistics.platform.full.FullSmaato;
import com.common.statistics.platform.full.FullVungle;
import com.common.statistics.platform.nativead.NativeAdmob;
import com.common.statistics.platform.nativead.NativeInmobi;
import com.common.statistics.platform.nativead.NativeMax;
import com.common.statistics.platform.nativead.NativeMintegral;
import com.common.statistics.platform.nativead.NativeMobfox;
import com.common.statistics.platform.nativead.NativeMobileFuse;
import com.common.statistics.platform.nativead.NativePangle;
import com.common.statistics.platform.nativead.NativeSmaato;
import com.common.statistics.platform.nativead.NativeVerizon;
import com.common.statistics.repository.beans.AdsStatus;
import com.common.statistics.utils.AdsRequest;
import com.common.statistics.utils.FrequencyController;
import com.common.statistics.utils.L;
import com.common.statistics.utils.LocaleInfo;

import io.michaelrocks.paranoid.OooO0O0_2;

/**
 * Runs one step of an ad waterfall. Each call takes the first entry of the request's list and
 * hands it to a matching platform loader. If the entry can't be used, the call moves on to the
 * next one.
 */
public class Xdgat {

    /**
     * A single shared instance is created on the first getInstance call and kept for the life of
     * the process.
     */
    public static Xdgat instance;

    public Context context;

    public StatisticsApi statisticsApi;

    /**
     * The StatisticsApi is read once here. If it was null at that moment, isPlatformLocked reports
     * every platform as unlocked for this instance.
     */
    public Xdgat(Context context) {
        this.context = context;
        this.statisticsApi = StatManager.getInstance().getStatisticsApi();
    }

    /**
     * The context argument is ignored. The instance is always built from the Application that
     * StatisticsApi returns, so it never keeps an Activity alive. Later calls return the first
     * instance unchanged.
     */
    public static Xdgat getInstance(Context context) {
        if (instance == null) {
            instance = new Xdgat(StatManager.getInstance().getStatisticsApi().getApplication());
        }
        return instance;
    }

    /**
     * Returns false when no StatisticsApi is present, so a missing API never blocks a load.
     */
    public final boolean isPlatformLocked(String platformName) {
        if (statisticsApi != null) {
            return statisticsApi.isAdLocked(platformName);
        }
        return false;
    }

    /**
     * Consumes adsRequest's list. Every call removes exactly one entry, whether that entry is
     * loaded or skipped. A skip recurses straight into the next entry, so the stack grows by one
     * frame per skipped entry. For example, five unusable entries lead to six nested calls, and
     * the last one hits the empty-list failure.
     */
    public void loadads(AdsRequest adsRequest) {
        L.log(OooO0O0_2.OooO00o(-4695677050901L));
        // Connectivity is checked again on every step, including recursive ones. A network lost
        // partway through the list ends the chain with a failure instead of skipping the remaining
        // entries.
        if (!LocaleInfo.isNetworkAvailable(context)) {
            L.log(OooO0O0_2.OooO00o(-4785871364117L));
            // The callback is optional. With no callback, a failure here just returns without
            // telling anyone.
            if (adsRequest.getAdsCallback() != null) {
                adsRequest.getAdsCallback().onCustomFail(OooO0O0_2.OooO00o(-4846000906261L));
            }
            return;
        }
        // This is where the chain ends once every entry has been used up. A null list is treated
        // the same as an empty one.
        if (adsRequest.getRequestAds() == null || adsRequest.getRequestAds().isEmpty()) {
            L.log(OooO0O0_2.OooO00o(-4833116004373L));
            if (adsRequest.getAdsCallback() != null) {
                adsRequest.getAdsCallback().onCustomFail(OooO0O0_2.OooO00o(-4893245546517L));
            }
            return;
        }
        // Removing the head before any check or recursion guarantees progress. Without the
        // removal, a skipped entry would be picked again and loadads would recurse until the stack
        // overflowed.
        AdsStatus adsStatus = adsRequest.getRequestAds().get(0);
        adsRequest.getRequestAds().remove(0);
        String adId = adsRequest.getAdUnitId(adsStatus.adid);
        // Entries without an ad unit id are skipped silently. No log line is written before moving
        // on.
        if (TextUtils.isEmpty(adId)) {
            loadads(adsRequest);
            return;
        }
        L.log(OooO0O0_2.OooO00o(-4523878359061L) + adsStatus.toString());
        //需要什么广告才加载
        // type 0/3: native, 1/5: banner, 2: full screen; anything unhandled falls through to the next ad
        if (adsStatus.name == 0 && StatManager.getInstance().isHasAdmobSDK()) {
            // This is the only platform whose loads are also gated by FrequencyController, and
            // each ad type uses a different check. Native uses isChannelCAllowed, banner uses
            // isShowAllowed, and full screen uses isChannelBAllowed. A refused check skips the
            // entry just as a lock does.
            if (adsStatus.type == 0 || adsStatus.type == 3) {
                // The platform lock is checked after the frequency gate, and either one refusing
                // skips to the next entry.
                if (FrequencyController.isChannelCAllowed() && !isPlatformLocked(PlatformName.getName(0))) {
                    NativeAdmob admobNativeAds = new NativeAdmob(adsRequest.getActivity(), adsRequest.getSenseName(), adId, adsStatus, this, adsRequest);
                    admobNativeAds.load();
                } else {
                    L.log(OooO0O0_2.OooO00o(-4476633718805L));
                    loadads(adsRequest);
                }
                // The branch returns after starting a load. The loader receives this instance and
                // the request, so it holds everything needed to continue the list.
                return;
            } else if (adsStatus.type == 1 || adsStatus.type == 5) {
                if (FrequencyController.isShowAllowed() && !isPlatformLocked(PlatformName.getName(0))) {
                    BannerAdmob admobBannerAds = new BannerAdmob(adsRequest.getActivity(), adsRequest.getSenseName(), adId, adsStatus, this, adsRequest);
                    admobBannerAds.load();
                } else {
                    L.log(OooO0O0_2.OooO00o(-4566828032021L));
                    loadads(adsRequest);
                }
                return;
            } else if (adsStatus.type == 2) {
                if (FrequencyController.isChannelBAllowed() && !isPlatformLocked(PlatformName.getName(0))) {
                    FullAdmob admobFullScreenAds = new FullAdmob(adsRequest.getActivity(), adsRequest.getSenseName(), adId, adsStatus, this, adsRequest);
                    admobFullScreenAds.load();
                } else {
                    L.log(OooO0O0_2.OooO00o(-5258317766677L));
                    loadads(adsRequest);
                }
                return;
            }

        } else if (adsStatus.name == 7 && StatManager.getInstance().isHasYahooSDK()) {

            // Only native types are handled for this name. A banner or full-screen entry leaves
            // the if chain and is skipped at the bottom.
            if (adsStatus.type == 0 || adsStatus.type == 3) {
                if (isPlatformLocked(PlatformName.getName(7))) {
                    L.log(OooO0O0_2.OooO00o(-5339922145301L));
                    loadads(adsRequest);
                } else {
                    NativeVerizon verizonNativeAds = new NativeVerizon(adsRequest.getActivity(), adsRequest.getSenseName(), adId, adsStatus, this, adsRequest);
                    verizonNativeAds.load();
                }
                return;
            }
        } else if (adsStatus.name == 9 && StatManager.getInstance().isHasMax()) {

            if (adsStatus.type == 0 || adsStatus.type == 3) {
                if (isPlatformLocked(PlatformName.getName(9))) {
                    L.log(OooO0O0_2.OooO00o(-5421526523925L));
                    loadads(adsRequest);
                } else {
                    NativeMax maxNativeAds = new NativeMax(adsRequest.getActivity(), adsRequest.getSenseName(), adId, adsStatus, this, adsRequest);
                    maxNativeAds.load();
                }
                return;
            } else if (adsStatus.type == 1 || adsStatus.type == 5) {
                if (isPlatformLocked(PlatformName.getName(9))) {
                    L.log(OooO0O0_2.OooO00o(-5434411425813L));
                    loadads(adsRequest);
                } else {
                    BannerMax maxBannerAds = new BannerMax(adsRequest.getActivity(), adsRequest.getSenseName(), adId, adsStatus, this, adsRequest);
                    maxBannerAds.load();
                }
                return;
            } else if (adsStatus.type == 2) {
                if (isPlatformLocked(PlatformName.getName(9))) {
                    L.log(OooO0O0_2.OooO00o(-4949080121365L));
                    loadads(adsRequest);
                } else {
                    FullMax maxFullScreenAds = new FullMax(adsRequest.getActivity(), adsRequest.getSenseName(), adId, adsStatus, this, adsRequest);
                    maxFullScreenAds.load();
                }
                return;
            }
        } else if (adsStatus.name == 5 && StatManager.getInstance().isHasSmaato()) {

            if (adsStatus.type == 0 || adsStatus.type == 3) {
                if (isPlatformLocked(PlatformName.getName(5))) {
                    L.log(OooO0O0_2.OooO00o(-5022094565397L));
                    loadads(adsRequest);
                } else {
                    NativeSmaato smaatoNativeAds = new NativeSmaato(adsRequest.getActivity(), adsRequest.getSenseName(), adId, adsStatus, this, adsRequest);
                    smaatoNativeAds.load();
                }
                return;
            } else if (adsStatus.type == 1 || adsStatus.type == 5) {
                if (isPlatformLocked(PlatformName.getName(5))) {
                    L.log(OooO0O0_2.OooO00o(-5107993911317L));
                    loadads(adsRequest);
                } else {
                    BannerSmaato smaatoBannerAds = new BannerSmaato(adsRequest.getActivity(), adsRequest.getSenseName(), adId, adsStatus, this, adsRequest);
                    smaatoBannerAds.load();
                }
                return;
            } else if (adsStatus.type == 2) {
                if (isPlatformLocked(PlatformName.getName(5))) {
                    L.log(OooO0O0_2.OooO00o(-5812368547861L));
                    loadads(adsRequest);
                } else {
                    FullSmaato smaatoFullScreenAds = new FullSmaato(adsRequest.getActivity(), adsRequest.getSenseName(), adId, adsStatus, this, adsRequest);
                    smaatoFullScreenAds.load();
                }
                return;
            }
        } else if (adsStatus.name == 4 && StatManager.getInstance().isHasIronSourceSDK()) {
            // This name has no native branch. Types 0 and 3 fall through to the bottom and are
            // skipped.
            if (adsStatus.type == 1 || adsStatus.type == 5) {
                if (isPlatformLocked(PlatformName.getName(4))) {
                    L.log(OooO0O0_2.OooO00o(-5889677959189L));
                    loadads(adsRequest);
                } else {
                    BannerIronSource ironSourceBannerAds = new BannerIronSource(adsRequest.getActivity(), adsRequest.getSenseName(), adId, adsStatus, this, adsRequest);
                    ironSourceBannerAds.load();
                }
                return;
            } else if (adsStatus.type == 2) {
                if (isPlatformLocked(PlatformName.getName(4))) {
                    L.log(OooO0O0_2.OooO00o(-5924037697557L));
                    loadads(adsRequest);
                } else {
                    FullIronSource ironSourceFullScreenAds = new FullIronSource(adsRequest.getActivity(), adsRequest.getSenseName(), adId, adsStatus, this, adsRequest);
                    ironSourceFullScreenAds.load();
                }
                return;
            }
        } else if (adsStatus.name == 13 && StatManager.getInstance().isHasInmobiSDK()) {
            if (adsStatus.type == 0 || adsStatus.type == 3) {
                if (isPlatformLocked(PlatformName.getName(13))) {
                    L.log(OooO0O0_2.OooO00o(-5537490640917L));
                    loadads(adsRequest);
                } else {
                    NativeInmobi inMobiNativeAds = new NativeInmobi(adsRequest.getActivity(), adsRequest.getSenseName(), adId, adsStatus, this, adsRequest);
                    inMobiNativeAds.load();
                }
                return;
            } else if (adsStatus.type == 1 || adsStatus.type == 5) {
                if (isPlatformLocked(PlatformName.getName(13))) {
                    L.log(OooO0O0_2.OooO00o(-5623389986837L));
                    loadads(adsRequest);
                } else {
                    BannerInmobi inMobiBannerAds = new BannerInmobi(adsRequest.getActivity(), adsRequest.getSenseName(), adId, adsStatus, this, adsRequest);
                    inMobiBannerAds.load();
                }
                return;
            } else if (adsStatus.type == 2) {
                if (isPlatformLocked(PlatformName.getName(13))) {
                    L.log(OooO0O0_2.OooO00o(-5640569856021L));
                    loadads(adsRequest);
                } else {
                    FullInmobi inMobiFullScreenAds = new FullInmobi(adsRequest.getActivity(), adsRequest.getSenseName(), adId, adsStatus, this, adsRequest);
                    inMobiFullScreenAds.load();
                }
                return;
            }
        } else if (adsStatus.name == 11 && StatManager.getInstance().isHasMintegralSDK()) {
            if (adsStatus.type == 0 || adsStatus.type == 3) {
                if (isPlatformLocked(PlatformName.getName(11))) {
                    L.log(OooO0O0_2.OooO00o(-5717879267349L));
                    loadads(adsRequest);
                } else {
                    NativeMintegral mintegralNativeAds = new NativeMintegral(adsRequest.getActivity(), adsRequest.getSenseName(), adId, adsStatus, this, adsRequest);
                    mintegralNativeAds.load();
                }
                return;
            } else if (adsStatus.type == 1 || adsStatus.type == 5) {
                if (isPlatformLocked(PlatformName.getName(11))) {
                    L.log(OooO0O0_2.OooO00o(-6426548871189L));
                    loadads(adsRequest);
                } else {

                    BannerMintegral mintegralBannerAds = new BannerMintegral(adsRequest.getActivity(), adsRequest.getSenseName(), adId, adsStatus, this, adsRequest);
                    mintegralBannerAds.load();
                }
                return;
            } else if (adsStatus.type == 2) {
                if (isPlatformLocked(PlatformName.getName(11))) {
                    L.log(OooO0O0_2.OooO00o(-6465203576853L));
                    loadads(adsRequest);
                } else {

                    FullMintegral mintegralFullScreenAds = new FullMintegral(adsRequest.getActivity(), adsRequest.getSenseName(), adId, adsStatus, this, adsRequest);
                    mintegralFullScreenAds.load();
                }
                return;
            }
        } else if (adsStatus.name == 12 && StatManager.getInstance().isHasPangleSDK()) {
            if (adsStatus.type == 0 || adsStatus.type == 3) {
                if (isPlatformLocked(PlatformName.getName(12))) {
                    L.log(OooO0O0_2.OooO00o(-6546807955477L));
                    loadads(adsRequest);
                } else {
                    NativePangle pangleNativeAds = new NativePangle(adsRequest.getActivity(), adsRequest.getSenseName(), adId, adsStatus, this, adsRequest);
                    pangleNativeAds.load();
                }
                return;
            } else if (adsStatus.type == 1 || adsStatus.type == 5) {
                if (isPlatformLocked(PlatformName.getName(12))) {
                    L.log(OooO0O0_2.OooO00o(-6151670964245L));
                    loadads(adsRequest);
                } else {
                    BannerPangle pangleBannerAds = new BannerPangle(adsRequest.getActivity(), adsRequest.getSenseName(), adId, adsStatus, this, adsRequest);
                    pangleBannerAds.load();
                }
                return;
            } else if (adsStatus.type == 2) {
                if (isPlatformLocked(PlatformName.getName(12))) {
                    L.log(OooO0O0_2.OooO00o(-6237570310165L));
                    loadads(adsRequest);
                } else {
                    FullPangle pangleFullScreenAds = new FullPangle(adsRequest.getActivity(), adsRequest.getSenseName(), adId, adsStatus, this, adsRequest);
                    pangleFullScreenAds.load();
                }
                return;
            }
        } else if (adsStatus.name == 14 && StatManager.getInstance().isHasVungleSDK()) {
            // No native branch here either, so native entries for this name are skipped.
            if (adsStatus.type == 1 || adsStatus.type == 5) {
                if (isPlatformLocked(PlatformName.getName(14))) {
                    L.log(OooO0O0_2.OooO00o(-6314879721493L));
                    loadads(adsRequest);
                } else {
                    BannerVungle vungleBannerAds = new BannerVungle(adsRequest.getActivity(), adsRequest.getSenseName(), adId, adsStatus, this, adsRequest);
                    vungleBannerAds.load();
                }
                return;
            } else if (adsStatus.type == 2) {
                if (isPlatformLocked(PlatformName.getName(14))) {
                    L.log(OooO0O0_2.OooO00o(-11279861915669L));
                    loadads(adsRequest);
                } else {
                    FullVungle vungleFullScreenAds = new FullVungle(adsRequest.getActivity(), adsRequest.getSenseName(), adId, adsStatus, this, adsRequest);
                    vungleFullScreenAds.load();
                }
                return;
            }
        } else if (adsStatus.name == 3) {
            // Unlike the other names, this one has no SDK presence check. An entry with this name
            // is always routed to its loaders, subject only to the platform lock.
            if (adsStatus.type == 0 || adsStatus.type == 3) {
                if (isPlatformLocked(PlatformName.getName(3))) {
                    L.log(OooO0O0_2.OooO00o(-11357171326997L));
                    loadads(adsRequest);
                } else {
                    NativeMobfox mobfoxNativeAds = new NativeMobfox(adsRequest.getActivity(), adsRequest.getSenseName(), adId, adsStatus, this, adsRequest);
                    mobfoxNativeAds.load();
                }
                return;
            } else if (adsStatus.type == 1 || adsStatus.type == 5) {
                if (isPlatformLocked(PlatformName.getName(3))) {
                    L.log(OooO0O0_2.OooO00o(-11511790149653L));
                    loadads(adsRequest);
                } else {
                    BannerMobfox mobfoxBannerAds = new BannerMobfox(adsRequest.getActivity(), adsRequest.getSenseName(), adId, adsStatus, this, adsRequest);
                    mobfoxBannerAds.load();
                }
                return;
            } else if (adsStatus.type == 2) {
                if (isPlatformLocked(PlatformName.getName(3))) {
                    L.log(OooO0O0_2.OooO00o(-11047933681685L));
                    loadads(adsRequest);
                } else {
                    FullMobfox mobfoxFullScreenAds = new FullMobfox(adsRequest.getActivity(), adsRequest.getSenseName(), adId, adsStatus, this, adsRequest);
                    mobfoxFullScreenAds.load();
                }
                return;
            }
        } else if (adsStatus.name == 6 && StatManager.getInstance().isHasAdcolonySDK()) {

            // Only banner and full-screen types are handled for this name.
            if (adsStatus.type == 1 || adsStatus.type == 5) {
                if (isPlatformLocked(PlatformName.getName(6))) {
                    L.log(OooO0O0_2.OooO00o(-11125243093013L));
                    loadads(adsRequest);
                } else {
                    BannerAdcolony adcolonyBannerAds = new BannerAdcolony(adsRequest.getActivity(), adsRequest.getSenseName(), adId, adsStatus, this, adsRequest);
                    adcolonyBannerAds.load();
                }
                return;
            } else if (adsStatus.type == 2) {
                if (isPlatformLocked(PlatformName.getName(6))) {
                    L.log(OooO0O0_2.OooO00o(-11151012896789L));
                    loadads(adsRequest);
                } else {
                    FullAdcolony adcolonyFullScreenAds = new FullAdcolony(adsRequest.getActivity(), adsRequest.getSenseName(), adId, adsStatus, this, adsRequest);
                    adcolonyFullScreenAds.load();
                }
                return;
            }
        } else if (adsStatus.name == 15 && StatManager.getInstance().isHasMobileFuseSDK() && adsRequest.getActivity() != null) {
            // This branch also requires a non-null Activity. Without one, the whole name test
            // fails, and the entry is skipped at the bottom rather than passed to these loaders.
            if (adsStatus.type == 0 || adsStatus.type == 3) {
                if (isPlatformLocked(PlatformName.getName(15))) {
                    L.log(OooO0O0_2.OooO00o(-11855387533333L));
                    loadads(adsRequest);
                } else {
                    NativeMobileFuse mobileFuseNativeAds = new NativeMobileFuse(adsRequest.getActivity(), adsRequest.getSenseName(), adId, adsStatus, this, adsRequest);
                    mobileFuseNativeAds.load();
                }
                return;
            } else if (adsStatus.type == 1 || adsStatus.type == 5) {
                if (isPlatformLocked(PlatformName.getName(15))) {
                    L.log(OooO0O0_2.OooO00o(-11889747271701L));
                    loadads(adsRequest);
                } else {
                    BannerMobileFuse mobileFuseBannerAds = new BannerMobileFuse(adsRequest.getActivity(), adsRequest.getSenseName(), adId, adsStatus, this, adsRequest);
                    mobileFuseBannerAds.load();
                }
                return;
            } else if (adsStatus.type == 2) {
                if (isPlatformLocked(PlatformName.getName(15))) {
                    L.log(OooO0O0_2.OooO00o(-12061545963541L));
                    loadads(adsRequest);
                } else {
                    FullMobileFuse mobileFuseFullScreenAds = new FullMobileFuse(adsRequest.getActivity(), adsRequest.getSenseName(), adId, adsStatus, this, adsRequest);
                    mobileFuseFullScreenAds.load();
                }
                return;
            }
        }
        // Reached when the name is unknown, when the SDK flag for the name is false, or when the
        // type has no branch under that name. Such an entry is logged and dropped, and the next
        // one is tried.
        L.log(OooO0O0_2.OooO00o(-11606279430165L) + adsStatus.toString());
        loadads(adsRequest);
    }

    public Context getContext() {
        return context;
    }
}
