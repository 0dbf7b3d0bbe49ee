/*
 * Loads a 320x50 or 300x250 ad by requesting its markup over HTTP, shows it in a web view inside a
 * visibility-tracking container, and records impressions and clicks. load posts loadAd to the UI
 * thread, and loadAd builds the web view and container before sendStatistics delivers either a
 * body to displayAdMarkup or an exception to handleError. A non-empty body reaches showAd on the
 * UI thread, which hands the container to the request's callback. A failure releases the views and
 * asks the loader for another ad, unless an impression was already recorded. The shown flag,
 * shared by onAdShown and onLoadFailed, allows a single impression report and blocks fallback once
 * the ad has been seen.
 */
package com.common.statistics.platform.banner;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.common.statistics.Xdgat;
import com.common.statistics.api.StatManager;
import com.common.statistics.constant.PlatformName;
import com.common.statistics.constant.PlatformType;
import com.common.statistics.constant.TableName;
import com.common.statistics.platform.base.BaseBannerUtils;
import com.common.statistics.repository.beans.AdsStatus;
import com.common.statistics.utils.AdsRequest;
import com.common.statistics.utils.L;
import com.common.statistics.utils.action.Action0;
import com.common.statistics.utils.action.Action1;
import com.common.statistics.utils.StatHttpUtils;
import com.common.statistics.utils.StatisticsReporter;
import com.common.statistics.views.MobfoxWebView;
import com.common.statistics.views.VisibilityContainer;

import io.michaelrocks.paranoid.OooO0O0_2;

public class BannerMobfox extends BaseBannerUtils {

    public final String label = OooO0O0_2.OooO00o(-29271479918613L);
    /**
     * Set on the first visible impression and never reset here, so later visibility changes and
     * later errors neither re-report nor trigger a fallback load.
     */
    public boolean shown = false;
    /**
     * Hosts the web view and reports visibility changes; it is the view handed to the ads
     * callback.
     */
    public VisibilityContainer container;
    public MobfoxWebView webView;

    public BannerMobfox(
        Activity activity, String senseName, String from, AdsStatus adsStatus, Xdgat loader, AdsRequest request
    ) {
        super(activity, senseName, from, adsStatus, loader, request);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The container is detached from its host, and the web view is detached, destroyed and
        // nulled, so a late showAd skips loadUrl on a released view.
        if (container != null && container.getParent() != null) {
            ((ViewGroup) container.getParent()).removeView(container);
        }
        if (webView != null) {
            if (webView.getParent() != null) {
                ((ViewGroup) webView.getParent()).removeView(webView);
            }
            webView.destroy();
            webView = null;
        }
    }

    @Override
    public void load() {
        // Views are created in loadAd, so the work is posted to the UI thread.
        StatManager.getInstance().postRunOnUiThread(this::loadAd);
    }

    private void loadAd() {
        // Without a statistics API nothing happens at all, not even a fallback load.
        if (StatManager.getInstance().getStatisticsApi() == null) return;
        // With no ad id this network is skipped and the loader is asked for the next ad.
        if (TextUtils.isEmpty(adid)) {
            L.log(OooO0O0_2.OooO00o(-26415326666773L));
            loader.loadads(request);
            return;
        }
        // sendStatistics reports through these callbacks; the error and body paths each post their
        // work back to the UI thread themselves.
        Action1<Exception> showErr = this::handleError;
        Action1<String> showBody = html -> displayAdMarkup(showErr, html);
        Action1<Boolean> showRes = this::onAdShown;
        Action0 cliRes = this::clickOnUiThread;

        // Pixel size for the layout, dp size for the ad request
        int w = 0;
        int h = 0;
        int width = 0;
        int height = 0;
        // w and h are pixels derived from dp at the display density, and the cast truncates. At
        // density 2.0 a banner becomes 640x100 px, while width and height stay 320 and 50 for the
        // request.
        if (isBanner()) {
            width = 320;
            height = 50;
            w = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 320,
                loader.getContext().getResources().getDisplayMetrics()
            );
            h = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 50,
                loader.getContext().getResources().getDisplayMetrics()
            );
        } else {
            width = 300;
            height = 250;
            w = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 300,
                loader.getContext().getResources().getDisplayMetrics()
            );
            h = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 250,
                loader.getContext().getResources().getDisplayMetrics()
            );
        }
        webView = new MobfoxWebView(loader.getContext(),
            senseName, adid, adsStatus, loader, request
        );
        // Placeholder content from fixed strings is loaded before any real markup arrives.
        webView.loadDataWithBaseURL(
            null, OooO0O0_2.OooO00o(-26539880718357L),
            OooO0O0_2.OooO00o(-28219212931093L),
            OooO0O0_2.OooO00o(-28193443127317L), null
        );
        // Taps go through clickOnUiThread, so click reporting always runs on the UI thread.
        webView.setOnClickListener(cliRes);
        container = new VisibilityContainer(loader.getContext());
        // Visibility changes of the container drive impression reporting in onAdShown.
        container.setVisibilityChangeListener(showRes);
        FrameLayout.LayoutParams lp =
            new FrameLayout.LayoutParams(w, h);
        lp.gravity = Gravity.CENTER;
        // Index 0 puts the web view first among the container's children, sized in pixels and
        // centred.
        container.addView(webView, 0, lp);
        // If the web view reports no default user agent, a fixed string is sent instead. The dp
        // size is sent, and the result goes to showBody on success or showErr on failure.
        StatHttpUtils.sendStatistics(loader.getContext(),
            OooO0O0_2.OooO00o(-28287932407829L),
            OooO0O0_2.OooO00o(-28296522342421L),
            adsStatus.adid,
            TextUtils.isEmpty(webView.getDefaultUA()) ? OooO0O0_2.OooO00o(-28249277702165L) : webView.getDefaultUA(),
            width, height, showBody, showErr
        );
    }

    private void clickOnUiThread() {
        StatManager.getInstance().postRunOnUiThread(this::handleAdClick);
    }

    private void handleError(Exception e) {
        e.printStackTrace();
        StatManager.getInstance().postRunOnUiThread(() -> onLoadFailed(e));
    }

    private void onLoadFailed(Exception e) {
        L.log(OooO0O0_2.OooO00o(-33197080027157L) + e.getMessage());
        // The views are released before falling back so the failed container is not left attached.
        // Any exception from the fallback load is caught and printed.
        onDestroy();
        try {
            if (!shown) {
                loader.loadads(request);
            }
        } catch (Exception e2) {
            e2.printStackTrace();
        }
    }

    private void displayAdMarkup(Action1<Exception> err, String body) {
        // A null or empty body is treated as a failure and goes through the same error path as a
        // network error.
        if (TextUtils.isEmpty(body)) {
            err.call(new Exception(OooO0O0_2.OooO00o(-33493432770581L)));
        } else {
            StatManager.getInstance().postRunOnUiThread(() -> showAd(body));
        }
    }

    private void showAd(String html) {
        L.log(OooO0O0_2.OooO00o(-33046756171797L));
        // If the activity is gone, or the base class marked this instance destroyed, the views are
        // released and nothing is shown.
        if (activity.isDestroyed() || destroyed) {
            onDestroy();
            L.log(OooO0O0_2.OooO00o(-33063936040981L));
            return;
        }
        // An already attached container is re-added; otherwise the markup is loaded and handed to the callback
        ViewGroup parent = null;
        if (container != null && container.getParent() != null) {
            parent = ((ViewGroup) container.getParent());
            parent.removeView(container);
        }
        // A host that is detached from the window takes the else branch. The container was just
        // removed from it, so the callback receives a container without a parent.
        if (parent != null && parent.isAttachedToWindow()) {
            parent.addView(container);
        } else {
            if (webView != null) {
                // The markup is appended to a fixed prefix and loaded as a URL. It is skipped if
                // onDestroy already nulled the web view.
                webView.loadUrl(OooO0O0_2.OooO00o(-33145540419605L) + html);
            }
            if (request.getAdsCallback() != null) {
                request.getAdsCallback().onAdLoadWithAdid(
                    this, container, adsStatus,
                    senseName, adid
                );
            }
        }
    }

    private void sendTableBroadcast() {
        // The scene name is checked against kind 1 and then kind 3, and each match sends its own
        // broadcast; a scene matching neither sends nothing.
        if (TableName.checkTable(senseName, 1)) {
            loader.getContext().sendBroadcast(new Intent(OooO0O0_2.OooO00o(-33278684405781L)));
        } else if (TableName.checkTable(senseName, 3)) {
            loader.getContext().sendBroadcast(new Intent(OooO0O0_2.OooO00o(-33334518980629L)));
        }
    }

    // Reports the impression once, the first time the container becomes visible
    private void onAdShown(Boolean vis) {
        // A change to invisible is ignored.
        if (vis) {
            L.log(OooO0O0_2.OooO00o(-33446188130325L));
            if (activity.isDestroyed()) {
                L.log(activity.getClass().getName() + OooO0O0_2.OooO00o(-33532087476245L));
            } else {
                if (!shown) {
                    shown = true;
                    StatisticsReporter.saveEventBasic(
                        loader.getContext(), senseName,
                        OooO0O0_2.OooO00o(-33484842835989L),
                        PlatformName.getName(adsStatus.name),
                        PlatformType.getName(adsStatus.type), adid
                    );
                    if (request.getAdsCallback() != null) {
                        request.getAdsCallback().onAdShow(adsStatus, senseName, adid);
                    }
                }
            }
        }
    }

    private void handleAdClick() {
        // Unlike impressions, every click is recorded and forwarded to the callback.
        L.log(OooO0O0_2.OooO00o(-28244982734869L));
        StatisticsReporter.saveEventBasic(loader.getContext(), senseName,
            OooO0O0_2.OooO00o(-33270094471189L),
            PlatformName.getName(adsStatus.name),
            PlatformType.getName(adsStatus.type), adid
        );
        if (request.getAdsCallback() != null)
            request.getAdsCallback().onAdClicked(adsStatus, senseName, adid);
        try {
            // The broadcast is posted to the main looper 1500 ms after the click; if posting
            // throws, the exception is only printed.
            new Handler(Looper.getMainLooper()).postDelayed(this::sendTableBroadcast,
                1500L);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
