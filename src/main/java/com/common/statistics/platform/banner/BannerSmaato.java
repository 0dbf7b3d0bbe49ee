/*
 * Shows a Smaato banner and reports its events. load posts requestAd through the manager's
 * UI-thread post. requestAd stops when there is no statistics API, uses a fixed ad id in ad-debug
 * mode, and sends the request back to loader.loadads when the id is empty; otherwise it builds a
 * BannerView, attaches the listener and starts the load. The listener puts a loaded view in the
 * previous view's parent or passes it to the ads callback, and falls back to the loader on
 * failures before the first impression. bannerView, currentView and shown are shared between the
 * listener and onDestroy.
 */
package com.common.statistics.platform.banner;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.common.statistics.Xdgat;
import com.common.statistics.api.StatManager;
import com.common.statistics.constant.PlatformName;
import com.common.statistics.constant.PlatformType;
import com.common.statistics.constant.TableName;
import com.common.statistics.platform.base.BaseBannerUtils;
import com.common.statistics.repository.beans.AdsStatus;
import com.common.statistics.utils.AdsRequest;
import com.common.statistics.utils.L;
import com.common.statistics.utils.StatisticsReporter;
import com.smaato.sdk.banner.ad.BannerAdSize;
import com.smaato.sdk.banner.widget.BannerError;
import com.smaato.sdk.banner.widget.BannerView;

import io.michaelrocks.paranoid.OooO0O0_2;

public class BannerSmaato extends BaseBannerUtils {

    /**
     * The view built by the latest requestAd call; each call replaces this reference, and
     * onDestroy destroys it.
     */
    public BannerView bannerView;

    /**
     * Set on the first impression, so an instance reports at most one impression and stops falling
     * back on later load failures.
     */
    public boolean shown;
    /**
     * The view last placed by onAdLoaded; it can be an older object than bannerView once a newer
     * request has loaded.
     */
    public BannerView currentView;

    public BannerSmaato(Activity activity, String senseName, String adid, AdsStatus adsStatus, Xdgat loader, AdsRequest request) {
        super(activity, senseName, adid, adsStatus, loader, request);
    }

    @Override
    public void load() {
        // requestAd runs later through the UI-thread post, not inside this call.
        StatManager.getInstance().postRunOnUiThread(this::requestAd);
    }

    private void requestAd() {
        // Without a statistics API nothing is requested, and the loader is not called back either.
        if ((StatManager.getInstance().getStatisticsApi() == null)) {
            return;
        }
        if (StatManager.getInstance().getStatisticsApi().isAdDebug()) {
            adid = OooO0O0_2.OooO00o(-1929718112277L);
        }
        // With no ad id, no view is created and the request goes straight back to the loader.
        if (TextUtils.isEmpty(adid)) {
            L.log(OooO0O0_2.OooO00o(-2037092294677L));
            loader.loadads(request);
            return;
        }
        BannerView view = new BannerView(loader.getContext());
        bannerView = view;
        view.setEventListener(new BannerView.EventListener() {
            @Override
            public void onAdLoaded(@NonNull BannerView bannerView) {
                L.log(OooO0O0_2.OooO00o(-23868411060245L));
                // A load that finishes after the activity or this instance is destroyed releases
                // both views and drops the ad.
                if (activity.isDestroyed() || destroyed) {
                    onDestroy();
                    L.log(OooO0O0_2.OooO00o(-28970832207893L));
                    return;
                }
                // Example: if the earlier banner sits in a container, it is removed, destroyed if
                // it is a different object, and the new view goes into the same container.
                ViewGroup mAdMobView = null;
                if (currentView != null && currentView.getParent() != null) {
                    mAdMobView = (ViewGroup) currentView.getParent();
                    mAdMobView.removeView(currentView);
                }
                if (currentView != null && currentView != bannerView) {
                    currentView.destroy();
                }
                currentView = bannerView;
                // A container that is no longer attached is skipped, and the ads callback receives
                // the view so the caller can place it.
                if (mAdMobView != null && mAdMobView.isAttachedToWindow()) {
                    mAdMobView.addView(bannerView);
                } else {
                    if (request.getAdsCallback() != null) {
                        request.getAdsCallback().onAdLoadWithAdid(BannerSmaato.this, bannerView, adsStatus, senseName, adid);
                    }
                }
            }

            @Override
            public void onAdFailedToLoad(@NonNull BannerView bannerView, @NonNull BannerError bannerError) {
                L.log(OooO0O0_2.OooO00o(-29035256717333L) + bannerError.toString());
                // Once an impression has been counted, a failure keeps the banner shown and does
                // not fall back to xdgat.loadads.
                if (!shown) {
                    onDestroy();
                    try {
                        loader.loadads(request);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onAdImpression(@NonNull BannerView bannerView) {
                L.log(OooO0O0_2.OooO00o(-29134040965141L));
                // Impressions after the activity is destroyed are only logged, so shown stays
                // false.
                if (activity.isDestroyed()) {
                    L.log(activity.getClass().getName() + OooO0O0_2.OooO00o(-28601465020437L));
                    return;
                }
                if (!shown) {
                    shown = true;
                    StatisticsReporter.saveEventBasic(activity, senseName, OooO0O0_2.OooO00o(-28691659333653L),
                            PlatformName.getName(adsStatus.name), PlatformType.getName(adsStatus.type), adid);
                    if (request.getAdsCallback() != null) {
                        request.getAdsCallback().onAdShow(adsStatus, senseName, adid);
                    }
                }
            }

            @Override
            public void onAdClicked(@NonNull BannerView bannerView) {
                L.log(OooO0O0_2.OooO00o(-28700249268245L));
                StatisticsReporter.saveEventBasic(activity, senseName, OooO0O0_2.OooO00o(-28777558679573L),
                        PlatformName.getName(adsStatus.name), PlatformType.getName(adsStatus.type), adid);
                if (request.getAdsCallback() != null) {
                    request.getAdsCallback().onAdClicked(adsStatus, senseName, adid);
                }
                try {
                    // The broadcast goes out 1500 ms after the click on the main looper; a failure
                    // to post is only printed.
                    new Handler(Looper.getMainLooper()).postDelayed(this::sendTableBroadcast, 1500);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onAdTTLExpired(@NonNull BannerView bannerView) {
                // Expiry is reported to the caller as a close, passing this instance.
                L.log(OooO0O0_2.OooO00o(-28786148614165L));
                if (request.getAdsCallback() != null) {
                    request.getAdsCallback().onAdClose(BannerSmaato.this, adsStatus, senseName, adid);
                }
            }

            // Broadcast sent after a click; the action depends on the table the ad id belongs to
            private void sendTableBroadcast() {
                // The sense name is checked against table 1 first, then table 3; a name matching
                // neither sends no broadcast.
                if (TableName.checkTable(senseName, 1)) {
                    loader.getContext().sendBroadcast(new Intent(OooO0O0_2.OooO00o(-29464753446933L)));
                } else if (TableName.checkTable(senseName, 3)) {
                    loader.getContext().sendBroadcast(new Intent(OooO0O0_2.OooO00o(-29520588021781L)));
                }
            }
        });
        // isBanner selects the 320x50 size, otherwise the 300x250 medium rectangle.
        view.loadAd(adid, isBanner() ? BannerAdSize.XX_LARGE_320x50 : BannerAdSize.MEDIUM_RECTANGLE_300x250);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // currentView is skipped when it is the same object as bannerView, so that view is
        // destroyed only once, below.
        if (currentView != null && currentView != bannerView) {
            currentView.destroy();
        }
        // Once cleared, a later onAdLoaded has no earlier view to remove.
        currentView = null;
        if (bannerView != null) {
            bannerView.destroy();
            bannerView = null;
        }
    }
}
