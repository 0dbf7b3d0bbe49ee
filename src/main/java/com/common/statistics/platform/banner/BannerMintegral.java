/*
 * Creates a Mintegral banner view at banner or rectangle size, starts its load, and forwards
 * pause, resume and destroy to it. load posts loadBanner to the UI thread. loadBanner returns when
 * there is no statistics API, and sends an empty ad id back to the loader. Otherwise it builds and
 * initializes the view, attaches a listener, sets its pixel size and calls load.
 */
package com.common.statistics.platform.banner;

import android.app.Activity;
import android.text.TextUtils;
import android.util.TypedValue;
import android.widget.LinearLayout;

import com.common.statistics.Xdgat;
import com.common.statistics.api.StatManager;
import com.common.statistics.platform.base.BaseBannerUtils;
import com.common.statistics.repository.beans.AdsStatus;
import com.common.statistics.utils.AdsRequest;
import com.common.statistics.utils.L;
import com.mbridge.msdk.out.BannerAdListener;
import com.mbridge.msdk.out.BannerSize;
import com.mbridge.msdk.out.MBBannerView;
import com.mbridge.msdk.out.MBridgeIds;

import io.michaelrocks.paranoid.OooO0O0_2;

public class BannerMintegral extends BaseBannerUtils {
    public BannerMintegral(Activity activity, String senseName, String adid, AdsStatus adsStatus, Xdgat loader, AdsRequest request) {
        super(activity, senseName, adid, adsStatus, loader, request);
    }

    /**
     * Assigned on each loadBanner call. It is released and set to null by onDestroy, and pause and
     * resume reach it only while it is non-null.
     */
    public MBBannerView bannerView;

    @Override
    public void load() {
        StatManager.getInstance().postRunOnUiThread(() -> loadBanner());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (null != bannerView) {
            bannerView.release();
            bannerView = null;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (null != bannerView) {
            // The view follows the host's pause and resume. The null check skips this before a
            // load or after destroy.
            bannerView.onPause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (null != bannerView) {
            bannerView.onResume();
        }
    }

    private void loadBanner() {
        if (StatManager.getInstance().getStatisticsApi() == null) {
            return;
        }

        // Unlike BannerMax, an empty ad id hands the request back to the loader right away.
        if (TextUtils.isEmpty(adid)) {
            L.log(OooO0O0_2.OooO00o(-33837030154261L));
            loader.loadads(request);
            return;
        }

        try {
            bannerView = new MBBannerView(loader.getContext());
            OooO0O0_2.OooO00o(-33965879173141L);
            // size type 4 for the 320x50 banner, 2 for the 300x250 rectangle
            bannerView.init(new BannerSize(isBanner() ? 4 : 2, 0, 0),
                    isBanner() ? OooO0O0_2.OooO00o(-34073253355541L) : OooO0O0_2.OooO00o(-34026008715285L),
                    adid);

            bannerView.setBannerAdListener(new BannerAdListener() {
                @Override
                public void onLoadFailed(MBridgeIds mBridgeIds, String s) {
                }

                @Override
                public void onLoadSuccessed(MBridgeIds mBridgeIds) {

                }

                @Override
                public void onLogImpression(MBridgeIds mBridgeIds) {

                }

                @Override
                public void onClick(MBridgeIds mBridgeIds) {
                }

                @Override
                public void onLeaveApp(MBridgeIds mBridgeIds) {

                }

                @Override
                public void showFullScreen(MBridgeIds mBridgeIds) {

                }

                @Override
                public void closeFullScreen(MBridgeIds mBridgeIds) {

                }

                @Override
                public void onCloseBanner(MBridgeIds mBridgeIds) {
                }
            });

            // The activity's display metrics turn dips into pixels. For example, 300x250 at
            // density 3.0 gives 900x750 px, and 320x50 gives 960x150.
            int wFixed = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, isBanner() ? 320 : 300, activity.getResources().getDisplayMetrics());
            int hFixed = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, isBanner() ? 50 : 250, activity.getResources().getDisplayMetrics());
            bannerView.setLayoutParams(new LinearLayout.LayoutParams(wFixed, hFixed));
            // Any exception thrown in this block is only printed. bannerView keeps whatever was
            // assigned before the failure, and onDestroy still releases it.
            bannerView.load();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
