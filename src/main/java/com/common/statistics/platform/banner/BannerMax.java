/*
 * Loads a banner or medium-rectangle ad through the AppLovin MAX ad view and gives the loaded view
 * to the request's callback. load posts loadAd to the UI thread. loadAd checks the statistics API,
 * the ad id and the activity, then starts the SDK. It then builds a listener, creates the ad view
 * sized by isBanner and starts the load. The listener wraps the view in a fixed-size container or
 * puts it back in its current parent, reports the first display and every click, and on failure
 * destroys the view and asks the loader for another ad unless one was already shown. The shared
 * adView field is replaced on each loadAd and cleared by onDestroy and on load failure.
 */
package com.common.statistics.platform.banner;

import android.app.Activity;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxAdView;
import com.applovin.sdk.AppLovinSdk;
import com.common.statistics.Xdgat;
import com.common.statistics.api.StatManager;
import com.common.statistics.constant.PlatformName;
import com.common.statistics.constant.PlatformType;
import com.common.statistics.platform.base.BaseBannerUtils;
import com.common.statistics.repository.beans.AdsStatus;
import com.common.statistics.utils.AdsRequest;
import com.common.statistics.utils.L;
import com.common.statistics.utils.StatisticsReporter;

import io.michaelrocks.paranoid.OooO0O0_2;

/**
 * Banner广告信息
 */
public class BannerMax extends BaseBannerUtils {
    public BannerMax(Activity activity, String senseName, String adid, AdsStatus adsStatus, Xdgat loader, AdsRequest request) {
        super(activity, senseName, adid, adsStatus, loader, request);
    }

    /**
     * Set on the first display only. It limits the show report to once per instance and stops a
     * later load failure from asking the loader for a replacement.
     */
    public boolean shown;//是否展示

    /**
     * Created in loadAd and read by the listener callbacks. It becomes null after onDestroy or a
     * failed load.
     */
    public MaxAdView adView;

    @Override
    public void load() {
        // The ad view is created, sized and attached below, so the whole load runs on the UI
        // thread.
        StatManager.getInstance().postRunOnUiThread(() -> loadAd());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The null check lets onDestroy run more than once, for example from onAdLoaded and again
        // from onAdLoadFailed, without destroying the view twice.
        if (null != adView) {
            adView.destroy();
            adView = null;
        }
    }

    private void loadAd() {
        // Without the statistics API, revenue reporting in reportAdRevenue would have nothing to
        // call, so the load is dropped with no fallback.
        if (StatManager.getInstance().getStatisticsApi() == null) {
            return;
        }

        // An empty ad id is only logged. The loader is not asked for another ad here, unlike the
        // null-activity case below.
        if (TextUtils.isEmpty(adid)) {
            L.log(OooO0O0_2.OooO00o(-23816871452693L));
            return;
        }
        // The activity supplies the display metrics for sizing, so without it the request goes
        // back to the loader.
        if (null == activity) {
            loader.loadads(request);
            return;
        }

        // The provider is set and the SDK initialized on every load. Any exception is printed and
        // the load continues.
        try {
            AppLovinSdk.getInstance(loader.getContext()).setMediationProvider(OooO0O0_2.OooO00o(-23851231191061L));
            AppLovinSdk.initializeSdk(loader.getContext(), configuration -> {
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

        MaxAdViewAdListener listener = new MaxAdViewAdListener() {
            @Override
            public void onAdExpanded(MaxAd maxAd) {

            }

            @Override
            public void onAdCollapsed(MaxAd maxAd) {

            }

            @Override
            public void onAdLoaded(MaxAd maxAd) {
                L.log(OooO0O0_2.OooO00o(-808731648021L));

                // If the screen or this wrapper is already gone, the fresh view is torn down
                // instead of being delivered.
                if (activity.isDestroyed() || destroyed) {
                    onDestroy();
                    L.log(OooO0O0_2.OooO00o(-1440091840533L));
                    return;
                }
                // On a later onAdLoaded the view may still sit in the container it was given
                // before. It is detached first, and put back only if that container is still
                // attached to a window. Otherwise a new container goes to the callback.
                ViewGroup p = null;
                if (adView.getParent() != null) {
                    p = (ViewGroup) adView.getParent();
                    p.removeView(adView);
                }

                if (p == null || !p.isAttachedToWindow()) {

                    // Dips become pixels by screen density. For example, 320x50 at density 2.0
                    // gives 640x100 px, and 300x250 at 2.0 gives 600x500. The int cast drops any
                    // fraction.
                    int wFixed = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, isBanner() ? 320 : 300, activity.getResources().getDisplayMetrics());
                    int hFixed = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, isBanner() ? 50 : 250, activity.getResources().getDisplayMetrics());

                    LinearLayout bannerView = new LinearLayout(loader.getContext());
                    bannerView.setOrientation(LinearLayout.VERTICAL);
                    bannerView.setLayoutParams(new ViewGroup.LayoutParams(wFixed, hFixed));
                    bannerView.setGravity(Gravity.CENTER_HORIZONTAL);
                    bannerView.addView(adView);
                    // The tag lets code that only holds the container reach the ad view.
                    bannerView.setTag(adView);

                    if (request.getAdsCallback() != null) {
                        request.getAdsCallback().onAdLoadWithAdid(BannerMax.this, bannerView, adsStatus, senseName, adid);
                    }
                } else {
                    p.addView(adView);
                }
            }

            @Override
            public void onAdLoadFailed(String s, MaxError maxError) {
                // maxError is null when this is called from the catch block at the end of loadAd.
                L.log(OooO0O0_2.OooO00o(-1272588115989L) + (maxError != null ? maxError.getMessage() : null));
                if (adView != null) {
                    adView.destroy();
                    adView = null;
                }
                // adView is already null here, so this call only runs the base class cleanup.
                onDestroy();
                //重新加载
                if (!shown) {
                    try {
                        loader.loadads(request);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onAdDisplayed(MaxAd ad) {
                L.log(OooO0O0_2.OooO00o(-1500221382677L));
                if (activity.isDestroyed()) {
                    L.log(activity.getClass().getName() + OooO0O0_2.OooO00o(-1564645892117L));
                    return;
                }
                if (!shown) {
                    shown = true;
                    StatisticsReporter.saveEventBasic(loader.getContext(), senseName, OooO0O0_2.OooO00o(-1534581121045L), PlatformName.getName(adsStatus.name) + OooO0O0_2.OooO00o(-1543171055637L) + ad.getNetworkName(), PlatformType.getName(adsStatus.type), adid);
                    if (request.getAdsCallback() != null) {
                        request.getAdsCallback().onAdShow(adsStatus, senseName, adid);
                    }
                }
            }

            @Override
            public void onAdHidden(MaxAd maxAd) {
                L.log(OooO0O0_2.OooO00o(-1620480466965L));
                if (activity.isDestroyed()) {
                    L.log(activity.getClass().getName() + OooO0O0_2.OooO00o(-1160918966293L));
                    return;
                }

                if (request.getAdsCallback() != null) {
                    request.getAdsCallback().onAdClose(BannerMax.this, adsStatus, senseName, adid);
                }
            }

            @Override
            public void onAdClicked(MaxAd ad) {
                L.log(OooO0O0_2.OooO00o(-1130854195221L));
                // Unlike displays, every click is recorded and forwarded, with no guard.
                StatisticsReporter.saveEventBasic(loader.getContext(), senseName, OooO0O0_2.OooO00o(-1186688770069L), PlatformName.getName(adsStatus.name) + OooO0O0_2.OooO00o(-1195278704661L) + ad.getNetworkName(), PlatformType.getName(adsStatus.type), adid);
                if (request.getAdsCallback() != null) {
                    request.getAdsCallback().onAdClicked(adsStatus, senseName, adid);
                }
            }

            @Override
            public void onAdDisplayFailed(MaxAd maxAd, MaxError maxError) {
                // A display failure is only logged. No callback fires and no retry is made.
                L.log(OooO0O0_2.OooO00o(-1362782429205L) + maxError.getMessage());
            }
        };

        // isBanner picks both the format and the size: 320x50 dp for a banner, 300x250 dp for a
        // rectangle.
        adView = new MaxAdView(adid, isBanner() ? MaxAdFormat.BANNER : MaxAdFormat.MREC, loader.getContext());
        adView.setRevenueListener(this::reportAdRevenue);
        adView.setListener(listener);

        int width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, isBanner() ? 320 : 300, activity.getResources().getDisplayMetrics());
        int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, isBanner() ? 50 : 250, activity.getResources().getDisplayMetrics());

        adView.setLayoutParams(new LinearLayout.LayoutParams(width, height));

        // Load the ad
        try {
            if (null != activity) {
                adView.setPlacement(activity.getClass().getSimpleName());
            }
            adView.loadAd();
        } catch (Exception e) {
            // A synchronous failure goes through the listener with a null error, so it gets the
            // same cleanup and retry as an asynchronous one.
            listener.onAdLoadFailed(adid, null);
            e.printStackTrace();
        }
    }

    private void reportAdRevenue(MaxAd ad) {
        // The statistics API is checked only when loadAd starts, not here.
        StatManager.getInstance().getStatisticsApi().onAdRevenueCall(ad);
    }
}
