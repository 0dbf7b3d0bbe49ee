/*
 * Loads an InMobi banner for the shared BaseBannerUtils flow. load posts loadInMobiBanner to the
 * UI thread. If the InMobi SDK is not yet initialized, that method first initializes it with a
 * consent object and, on success, calls load again, so the second pass takes the build branch. The
 * build branch creates the banner from the numeric adid, converts its size from dp to pixels,
 * attaches a listener and starts the load. The listener places the loaded view, reports the first
 * display and every click, and hands failures back to loader.loadads. onDestroy releases the
 * banner and calls cancelTimeout.
 */
package com.common.statistics.platform.banner;

import android.app.Activity;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.common.statistics.Xdgat;
import com.common.statistics.api.StatManager;
import com.common.statistics.constant.PlatformName;
import com.common.statistics.constant.PlatformType;
import com.common.statistics.platform.base.BaseBannerUtils;
import com.common.statistics.repository.beans.AdsStatus;
import com.common.statistics.utils.AdsRequest;
import com.common.statistics.utils.FrequencyController;
import com.common.statistics.utils.L;
import com.common.statistics.utils.StatisticsReporter;
import com.inmobi.ads.AdMetaData;
import com.inmobi.ads.InMobiAdRequestStatus;
import com.inmobi.ads.InMobiBanner;
import com.inmobi.ads.listeners.BannerAdEventListener;
import com.inmobi.sdk.InMobiSdk;
import com.inmobi.sdk.SdkInitializationListener;

import io.michaelrocks.paranoid.OooO0O0_2;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Banner广告-inmobi
 */
public class BannerInmobi extends BaseBannerUtils {
    /**
     * Null until the initialized-SDK branch builds it, and null again after onDestroy.
     */
    public InMobiBanner inMobiBanner;

    public BannerInmobi(Activity activity, String senseName, String adid, AdsStatus adsStatus, Xdgat loader, AdsRequest request) {
        super(activity, senseName, adid, adsStatus, loader, request);
    }

    @Override
    public void load() {
        // The build creates views, so it runs on the UI thread; the init listener re-enters
        // through load, so the pass after initialization is posted the same way.
        StatManager.getInstance().postRunOnUiThread(this::loadInMobiBanner);
    }

    /**
     * 加载banner广告
     */
    private void loadInMobiBanner() {
        // With no statistics API there is no InMobi app id to initialize with, so nothing loads
        // and the loader is not called.
        if (StatManager.getInstance().getStatisticsApi() == null) {
            return;
        }
        // An empty adid passes the request back to loader.loadads before any SDK work.
        if (TextUtils.isEmpty(adid)) {
            L.log(OooO0O0_2.OooO00o(-4128741367829L));
            loader.loadads(request);
            return;
        }
        // Any exception thrown in this block is only printed and the loader is not called, so the
        // request ends with no callback; one example is Long.parseLong failing on a non-numeric
        // adid.
        try {
            // Two separate paths: an initialized SDK builds and loads the banner now, otherwise
            // this call starts SDK initialization and loads once it succeeds.
            if (InMobiSdk.isSDKInitialized()) {
                // The placement id is adid parsed as a long, so "1234" becomes 1234L; a
                // non-numeric adid throws here and lands in the outer catch.
                inMobiBanner = new InMobiBanner(loader.getContext(), Long.parseLong(adid));
                inMobiBanner.setAnimationType(InMobiBanner.AnimationType.ROTATE_HORIZONTAL_AXIS);
                inMobiBanner.setListener(new BannerAdEventListener() {
                    // Belongs to this listener instance, so it starts false again for each newly
                    // built banner; it limits the show report to the first display.
                    private boolean adShown;

                    /**
                     * Notifies the app developers if a banner ad is successfully loaded
                     * @param adMettaData meta data about the ad. Like Content-Type and size of the ad etc.
                     */
                    @Override
                    public void onAdLoadSucceeded(@NonNull InMobiBanner inMobiBanner, @NonNull AdMetaData adMettaData) {
                        super.onAdLoadSucceeded(inMobiBanner, adMettaData);
                        L.log(OooO0O0_2.OooO00o(-3737894338069L));
                        // A load that finishes after the activity or this wrapper was destroyed
                        // releases the banner instead of placing it.
                        if (activity.isDestroyed() || destroyed) {
                            onDestroy();
                            L.log(OooO0O0_2.OooO00o(-3825973667189L));
                            return;
                        }
                        // Here inMobiBanner is the callback parameter, which shadows the field. A
                        // banner already in a parent is detached and re-added when that parent is
                        // attached to a window; otherwise, as on the first load, the view goes to
                        // onAdLoadWithAdid for the caller to place.
                        ViewGroup adInfoParentView = null;
                        if (inMobiBanner.getParent() != null) {
                            adInfoParentView = (ViewGroup) inMobiBanner.getParent();
                            adInfoParentView.removeView(inMobiBanner);
                        }
                        if (adInfoParentView != null && adInfoParentView.isAttachedToWindow()) {
                            adInfoParentView.addView(inMobiBanner);
                        } else {
                            if (request.getAdsCallback() != null) {
                                request.getAdsCallback().onAdLoadWithAdid(BannerInmobi.this, inMobiBanner, adsStatus, senseName, adid);
                            }
                        }
                    }

                    /**
                     * Indicates that the ad loading failed
                     *
                     * @param inMobiAdRequestStatus This tells the app dev what went wrong.
                     * @param inMobiBanner          On which ad failed to load
                     */
                    @Override
                    public void onAdLoadFailed(@NonNull InMobiBanner inMobiBanner, @NonNull InMobiAdRequestStatus inMobiAdRequestStatus) {
                        super.onAdLoadFailed(inMobiBanner, inMobiAdRequestStatus);
                        L.log(OooO0O0_2.OooO00o(-3669174859349L) + inMobiAdRequestStatus.getMessage());
                        // The banner is destroyed on every failure. The request goes back to
                        // loader.loadads for every status code except AD_ACTIVE; with AD_ACTIVE
                        // nothing further is called.
                        onDestroy();
                        // Status codes are compared by their enum names.
                        if (!inMobiAdRequestStatus.getStatusCode().name().equals(InMobiAdRequestStatus.StatusCode.AD_ACTIVE.name())) {
                            try {
                                loader.loadads(request);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    /**
                     * Indicates that the ad has been clicked by the user.
                     *
                     * @param map           Additional parameters from the ad network.
                     * @param inMobiBanner  On which ad was clicked
                     * @param adMetaData    Meta data about the ad. Like Content-Type and size of the ad etc.
                     */
                    @Override
                    public void onAdClicked(@NonNull InMobiBanner inMobiBanner, @NonNull Map<Object, Object> map, @NonNull AdMetaData adMetaData) {
                        super.onAdClicked(inMobiBanner, map, adMetaData);
                        L.log(OooO0O0_2.OooO00o(-3746484272661L));
                        if (activity.isDestroyed()) {
                            L.log(activity.getClass().getName() + OooO0O0_2.OooO00o(-3750779239957L));
                            return;
                        }
                        // Every click is recorded and reported; only the display path has a
                        // once-only guard.
                        FrequencyController.recordClick();
                        StatisticsReporter.saveEventBasic(activity, senseName, OooO0O0_2.OooO00o(-3412187821269L), PlatformName.getName(adsStatus.name), PlatformType.getName(adsStatus.type), adid);
                        if (request.getAdsCallback() != null) {
                            request.getAdsCallback().onAdClicked(adsStatus, senseName, adid);
                        }
                    }

                    /**
                     * Indicates that the ad has been displayed.
                     *
                     * @param inMobiBanner  On which ad was displayed
                     * @param adMetaData    Meta data about the ad. Like Content-Type and size of the ad etc.
                     */
                    @Override
                    public void onAdDisplayed(@NonNull InMobiBanner inMobiBanner, @NonNull AdMetaData adMetaData) {
                        super.onAdDisplayed(inMobiBanner, adMetaData);
                        L.log(OooO0O0_2.OooO00o(-3695629663125L));
                        if (activity.isDestroyed()) {
                            L.log(activity.getClass().getName() + OooO0O0_2.OooO00o(-3699924630421L));
                            return;
                        }
                        // Only the first display of this banner counts toward the show count, the
                        // saved event and onAdShow.
                        if (!adShown) {
                            adShown = true;
                            FrequencyController.incrementShowCount();
                            StatisticsReporter.saveEventBasic(activity, senseName, OooO0O0_2.OooO00o(-3808158807701L), PlatformName.getName(adsStatus.name), PlatformType.getName(adsStatus.type), adid);
                            if (request.getAdsCallback() != null) {
                                request.getAdsCallback().onAdShow(adsStatus, senseName, adid);
                            }
                        }
                    }

                    /**
                     * Indicates the ad has been dismissed.
                     *
                     * @param inMobiBanner  On which ad was dismissed
                     */
                    @Override
                    public void onAdDismissed(@NonNull InMobiBanner inMobiBanner) {
                        super.onAdDismissed(inMobiBanner);
                        L.log(OooO0O0_2.OooO00o(-3713709532309L));
                        if (activity.isDestroyed()) {
                            L.log(activity.getClass().getName() + OooO0O0_2.OooO00o(-3718004499605L));
                            return;
                        }
                        // A dismissal is forwarded as onAdClose, and only while the activity is
                        // alive.
                        if (request.getAdsCallback() != null) {
                            request.getAdsCallback().onAdClose(BannerInmobi.this, adsStatus, senseName, adid);
                        }
                    }
                });
                // Sizes are converted from dp to pixels with the display density and truncated to
                // int. For example, at density 2.0 the banner is 640x100 px and the rectangle is
                // 600x500 px.
                int width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                        isBanner() ? 320 : 300,
                        activity.getResources().getDisplayMetrics());
                int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                        isBanner() ? 50 : 250,
                        activity.getResources().getDisplayMetrics());
                // Explicit layout params fix the view at that pixel size before the load starts.
                inMobiBanner.setLayoutParams(new ViewGroup.LayoutParams(width, height));
                inMobiBanner.load();
            } else {
                // 参数
                JSONObject consent = new JSONObject();
                // A JSONException here is only printed, and init still runs with whatever entries
                // were already put.
                try {
                    consent.put(OooO0O0_2.OooO00o(-4304835026965L), false);
                    consent.put(OooO0O0_2.OooO00o(-4343489732629L), OooO0O0_2.OooO00o(-4356374634517L));
                    consent.put(OooO0O0_2.OooO00o(-3883928231957L), OooO0O0_2.OooO00o(-3879633264661L));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // The app id comes from the statistics API. This branch loads nothing itself; the
                // listener below decides what happens next.
                InMobiSdk.init(loader.getContext(), StatManager.getInstance().getStatisticsApi().getInmobiAppId(), consent, new SdkInitializationListener() {
                    @Override
                    public void onInitializationComplete(@Nullable Error error) {
                        // An initialization error is reported with code -1 and the SDK's message
                        // and hands the request to the loader; success reports onAdInit and loads.
                        if (error != null) {
                            L.log(OooO0O0_2.OooO00o(-3557965701077L) + error.getMessage());
                            if (request.getAdsCallback() != null) {
                                request.getAdsCallback().onAdError(adsStatus, senseName, -1, error.getMessage(), adid);
                            }
                            loader.loadads(request);
                            return;
                        }
                        if (request.getAdsCallback() != null) {
                            request.getAdsCallback().onAdInit(adsStatus, senseName);
                        }
                        // load posts this method again, and with the SDK now initialized it takes
                        // the build branch.
                        load();
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        // The listener also calls this on a failure and on a late load, so it can run more than
        // once for one banner.
        super.onDestroy();
        // The null check means a second onDestroy skips destroy, while cancelTimeout still runs
        // every time.
        if (inMobiBanner != null) {
            inMobiBanner.destroy();
            inMobiBanner = null;
        }
        // Runs on every call, including calls made when the banner field is already null.
        cancelTimeout();
    }
}
