/*
 * Loads a Mintegral native ad through MBNativeHandler on the UI thread and reports clicks to
 * StatisticsReporter and to the request's ads callback. load posts loadNativeAd, which builds a
 * properties map for the ad id, creates the handler, attaches an ad listener and a tracking
 * listener, and then calls load. A successful load only sets pendingState; no campaign or view is
 * passed to the callback here. A failure releases the handler through onDestroy and returns the
 * request to the loader.
 */
package com.common.statistics.platform.nativead;

import android.app.Activity;
import android.text.TextUtils;

import com.common.statistics.Xdgat;
import com.common.statistics.api.StatManager;
import com.common.statistics.constant.PlatformName;
import com.common.statistics.constant.PlatformType;
import com.common.statistics.platform.base.BaseNativeUtils;
import com.common.statistics.repository.beans.AdsStatus;
import com.common.statistics.utils.AdsRequest;
import com.common.statistics.utils.L;
import com.common.statistics.utils.StatisticsReporter;
import com.mbridge.msdk.out.Campaign;
import com.mbridge.msdk.out.MBNativeHandler;
import com.mbridge.msdk.out.NativeListener;

import io.michaelrocks.paranoid.OooO0O0_2;

import java.util.Map;

/**
 * 信息流广告对象 mintegral 广告
 **/

public class NativeMintegral extends BaseNativeUtils {

    /**
     * A new handler is created on each load; onDestroy releases it and sets it to null.
     */
    public MBNativeHandler nativeHandler;
    /**
     * Holds -1 before any result, 1 after a successful load and 0 after a failed one.
     */
    public int pendingState = -1;

    public NativeMintegral(Activity activity, String adid, String senseName, AdsStatus adsStatus, Xdgat loader, AdsRequest request) {
        super(activity, adid, senseName, adsStatus, loader, request);
    }

    @Override
    public void load() {
        StatManager.getInstance().postRunOnUiThread(this::loadNativeAd);
    }

    private void loadNativeAd() {
        // Without a statistics API, the method returns without loading and without calling the
        // loader.
        if(StatManager.getInstance().getStatisticsApi()==null){return;}
        if (TextUtils.isEmpty(adid)) {
            L.log(OooO0O0_2.OooO00o(-21755287150613L));
            loader.loadads(request);
            return;
        }
        // Any exception while building or loading is printed and the request is handed back
        // to the loader.
        try {
            // The SDK builds the map for this ad id, and then four fixed entries are added with
            // the values 1, 720, 480 and true.
            Map<String, Object> map = MBNativeHandler.getNativeProperties(OooO0O0_2.OooO00o(-21815416692757L), adid);
            map.put(OooO0O0_2.OooO00o(-21905611005973L), 1);
            map.put(OooO0O0_2.OooO00o(-21875546234901L), 720);
            map.put(OooO0O0_2.OooO00o(-21948560678933L), 480);
            map.put(OooO0O0_2.OooO00o(-21553423687701L), true);
            nativeHandler = new MBNativeHandler(map, loader.getContext());
            nativeHandler.setAdListener(new NativeListener.NativeAdListener() {
                @Override
                public void onLoadSuccessed(Campaign campaign, int i) {
                    L.log(OooO0O0_2.OooO00o(-21471522064661L));
                    // Success only records state; nothing is shown and no callback is made.
                    pendingState = 1;

                }
                @Override
                public void onLoadFailed(String s, int i) {
                    L.log(String.format(OooO0O0_2.OooO00o(-21436417772245L), s, i));
                    // Failure sets the state to 0, releases the handler through onDestroy, and
                    // passes the request back to the loader. An exception from the loader is only
                    // printed.
                    pendingState = 0;
                    onDestroy();
                    try {
                        loader.loadads(request);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                @Override
                public void onAdClick(Campaign campaign) {
                    L.log(OooO0O0_2.OooO00o(-21496596848757L));
                    // The click event names the campaign's app and uses the platform type alone,
                    // without a layout suffix.
                    StatisticsReporter.saveEventBasic(loader.getContext(),senseName, OooO0O0_2.OooO00o(-21337098062165L),PlatformName.getName(adsStatus.name)+OooO0O0_2.OooO00o(-21280558493589L)+campaign.getAppName(), PlatformType.getName(adsStatus.type),adid);
                    if(request.getAdsCallback()!=null){
                        request.getAdsCallback().onAdClicked(adsStatus,senseName,adid);
                    }
                }
                @Override
                public void onLoggingImpression(int adSourceType) {
                    L.log(OooO0O0_2.OooO00o(-21587766095989L));
                }
            });
            // Each tracking callback only logs or does nothing at all.
            nativeHandler.setTrackingListener(new NativeListener.NativeTrackingListener() {
                @Override
                public void onDownloadStart(Campaign campaign) {
                    L.log(OooO0O0_2.OooO00o(-21480112199253L));
                }
                @Override
                public void onDownloadFinished(Campaign campaign, String s) {
                    L.log(OooO0O0_2.OooO00o(-21378762971541L));
                }
                @Override
                public void onInstalled(Campaign campaign, String s) {
                    L.log(OooO0O0_2.OooO00o(-21669940755861L));
                }
                @Override
                public boolean onInterceptDefaultLoadingDialog() {
                    return false;
                }
                @Override
                public void onShowLoading(Campaign campaign) {
                    L.log(OooO0O0_2.OooO00o(-21630028478869L));
                }
                @Override
                public void onDismissLoading(Campaign campaign) {
                    L.log(OooO0O0_2.OooO00o(-21611158770901L));
                }
                @Override
                public void onStartRedirection(Campaign campaign, String s) {
                }
                @Override
                public void onFinishRedirection(Campaign campaign, String s) {
                    L.log(OooO0O0_2.OooO00o(-21551747013205L));
                }
                @Override
                public void onRedirectionFailed(Campaign campaign, String s) {
                    L.log(OooO0O0_2.OooO00o(-21509933332373L));
                }
            });
            // Both listeners are attached before load is called, so this load's callbacks reach
            // them.
            nativeHandler.load();
        } catch (Exception e) {
            e.printStackTrace();
            loader.loadads(request);
        }
    }

    @Override
    public void onDestroy() {
        // After the base cleanup, the handler is released and set to null, so a second call skips
        // the release.
        super.onDestroy();
        if (nativeHandler != null) {
            nativeHandler.release();
            nativeHandler = null;
        }
    }
}
