/*
 * Loads one native ad over HTTP, fills text, image and tracker fields from the JSON reply, shows
 * them in one of three layouts inside a container that tracks visibility, and reports show and
 * click events. load posts loadNative to the UI thread, and loadNative builds the container and
 * sends the request. The reply goes to parseResponse, which fills the fields and posts showAd;
 * showAd inflates a layout, calls bindViews and hands the container to the request's callback.
 * When the container becomes visible, the first impression tracker is requested and reportShow
 * follows on success; a click requests the first click tracker and opens clickUrl. Any load
 * failure destroys this instance and asks the loader to load again with the same request.
 */
package com.common.statistics.platform.nativead;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.common.statistics.R;
import com.common.statistics.Xdgat;
import com.common.statistics.api.StatManager;
import com.common.statistics.beans.MobfoxNativeData;
import com.common.statistics.constant.PlatformName;
import com.common.statistics.constant.PlatformType;
import com.common.statistics.constant.TableName;
import com.common.statistics.platform.base.BaseNativeUtils;
import com.common.statistics.repository.beans.AdsStatus;
import com.common.statistics.utils.AdsRequest;
import com.common.statistics.utils.AppConfig;
import com.common.statistics.utils.L;
import com.common.statistics.utils.action.Action1;
import com.common.statistics.utils.StatHttpUtils;
import com.common.statistics.utils.StatisticsReporter;
import com.common.statistics.views.VisibilityContainer;
import com.google.gson.Gson;

import io.michaelrocks.paranoid.OooO0O0_2;

import java.util.HashMap;
import java.util.List;
import java.util.Random;

public class NativeMobfox extends BaseNativeUtils {
    public static final String tag = OooO0O0_2.OooO00o(-22850503811093L);
    public String title;
    public String description;
    public String iconUrl;
    public String imageUrl;
    public String actionText;
    /**
     * Only the first entry of this list and of clickTrackers is ever requested; the rest are
     * ignored.
     */
    public List<String> impressionTrackers;
    public List<String> clickTrackers;
    public String clickUrl;
    /**
     * Wall-clock milliseconds of the last accepted click. It starts at 0, so the first click
     * always passes the 6000 ms check.
     */
    public long lastClickTime;
    /**
     * Created in loadNative before the request is sent, so showAd and bindViews can rely on it
     * being set when a reply arrives.
     */
    public VisibilityContainer container;
    /**
     * Stays -1 until showAd picks a layout: 0 normal, 1 float, 2 float_alt. reportShow and
     * reportClick append it to their event labels.
     */
    public int layoutType = -1;

    public NativeMobfox(Activity activity, String senseName, String adid, AdsStatus adsStatus, Xdgat loader, AdsRequest request) {
        super(activity, senseName, adid, adsStatus, loader, request);
    }

    @Override
    public void load() {
        // Deferred to the UI thread because loadNative constructs a View.
        StatManager.getInstance().postRunOnUiThread(this::loadNative);
    }

    /**
     * The stack trace is printed on the caller's thread; handling is posted to the UI thread
     * because it tears down views and starts another load.
     */
    private void onError(Exception throwable) {
        throwable.printStackTrace();
        StatManager.getInstance().postRunOnUiThread(() -> handleLoadError(throwable));
    }

    private void handleLoadError(Exception throwable) {
        L.log(OooO0O0_2.OooO00o(-22141834207253L) + throwable.getMessage());
        // This instance is destroyed before the retry, so it never shows anything after a failure.
        // An exception from the loader is only printed.
        onDestroy();
        try {
            loader.loadads(request);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    private void showAd() {
        L.log(OooO0O0_2.OooO00o(-22043049959445L));
        // The activity may have been destroyed, or this instance destroyed, between the request
        // and the reply; nothing is inflated in that case.
        if (activity.isDestroyed() || destroyed) {
            onDestroy();
            L.log(OooO0O0_2.OooO00o(-22060229828629L));
            return;
        }
        int resIdtmp;
        View adView;
        // Type 0 always uses the normal layout. Otherwise fl_type_rate is a chance out of 10 for
        // native_ad_float: 0 or below always gives float, above 10 always gives float_alt. With
        // rate 3, nextInt(10) returns 0 to 9, and 0, 1 or 2 pick float, so about 30%; rate 10
        // always picks float.
        if (adsStatus.type == 0) {
            resIdtmp = R.layout.native_ad_normal;
            adView = LayoutInflater.from(loader.getContext()).inflate(resIdtmp, null);
            layoutType = 0;
        } else {
            if (AppConfig.fl_type_rate <= 0) {
                resIdtmp = R.layout.native_ad_float;
                adView = LayoutInflater.from(loader.getContext()).inflate(resIdtmp, null);
                layoutType = 1;
            } else if (AppConfig.fl_type_rate > 10) {
                resIdtmp = R.layout.native_ad_float_alt;
                adView = LayoutInflater.from(loader.getContext()).inflate(resIdtmp, null);
                layoutType = 2;
            } else {
                Random random = new Random();
                if (random.nextInt(10) < AppConfig.fl_type_rate) {
                    resIdtmp = R.layout.native_ad_float;
                    adView = LayoutInflater.from(loader.getContext()).inflate(resIdtmp, null);
                    layoutType = 1;
                } else {
                    resIdtmp = R.layout.native_ad_float_alt;
                    adView = LayoutInflater.from(loader.getContext()).inflate(resIdtmp, null);
                    layoutType = 2;
                }
            }
        }
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER;

        // 设置adView的LayoutParams
        container.addView(adView, 0, layoutParams);
        // bindViews searches the whole container, so the chosen layout must contain all five view
        // ids. The callback receives the container, not the inflated view.
        bindViews(container);
        request.getAdsCallback().onAdLoadWithAdid(this, container, adsStatus, senseName, adid);
    }


    /**
     * Nothing is recorded if the activity is already destroyed; otherwise the event label is the
     * platform type name, a separator and layoutType.
     */
    private void reportShow() {
        L.log(OooO0O0_2.OooO00o(-22365172506645L));
        if (activity.isDestroyed()) {
            L.log(activity.getClass().getName() + OooO0O0_2.OooO00o(-22519791329301L));
        } else {
            StatisticsReporter.saveEventBasic(loader.getContext(), senseName, OooO0O0_2.OooO00o(-22472546689045L), PlatformName.getName(adsStatus.name), PlatformType.getName(adsStatus.type) + OooO0O0_2.OooO00o(-22481136623637L) + layoutType, adid);
            if (request.getAdsCallback() != null) {
                request.getAdsCallback().onAdShow(adsStatus, senseName, adid);
            }
        }
    }

    /**
     * Five exits skip showAd by calling onError: an empty reply, a JSON parse failure, a non-empty
     * error field, or any exception while reading assets. For example, an asset with id 29901 but
     * a null title throws and is caught. Fields assigned before the failure keep their values.
     */
    private void parseResponse(Action1 onError, String responseString) {
        if (TextUtils.isEmpty(responseString)) {
            onError.call(new Exception(OooO0O0_2.OooO00o(-22489726558229L)));
            return;
        }
        MobfoxNativeData responseData;
        try {
            Gson gson = new Gson();
            responseData = gson.fromJson(responseString, MobfoxNativeData.class);
        } catch (Exception exception) {
            exception.printStackTrace();
            onError.call(exception);
            return;
        }
        if (!TextUtils.isEmpty(responseData.error)) {
            onError.call(new Exception(responseData.error));
            return;
        }
        try {
            MobfoxNativeData.Adm adm = responseData.adm;
            // Trackers and clickUrl stay null when the nested objects are absent. Later code
            // checks for this and skips the tracker request or the URL.
            if (adm != null && adm.nativeE != null) {
                impressionTrackers = adm.nativeE.imptrackers;
                if (adm.nativeE.link != null) {
                    clickUrl = adm.nativeE.link.url;
                    clickTrackers = adm.nativeE.link.clicktrackers;
                }
            }
            if (adm != null && adm.nativeE != null && adm.nativeE.assets != null) {
                // Assets with ids not listed below are ignored; a later asset with the same id
                // overwrites an earlier one.
                for (MobfoxNativeData.Assets assets : adm.nativeE.assets) {
                    if (assets.id.longValue() == 29901) {
                        title = assets.title.text;
                    } else if (assets.id.longValue() == 29902) {
                        imageUrl = assets.img.url;
                    } else if (assets.id.longValue() == 29903) {
                        iconUrl = assets.img.url;
                    } else if (assets.id.longValue() == 29904) {
                        description = assets.data.value;
                    } else if (assets.id.longValue() == 299014) {
                        actionText = assets.data.value;
                    }
                }
            }
        } catch (Exception exception) {
            exception.printStackTrace();
            onError.call(exception);
            return;
        }
        // Posted to the UI thread because showAd inflates and attaches views.
        StatManager.getInstance().postRunOnUiThread(this::showAd);
    }

    private void onVisibilityChanged(Boolean visible) {
        // Each call with visible true sends a new tracker request; a false call does nothing.
        if (visible && impressionTrackers != null && !impressionTrackers.isEmpty() && !TextUtils.isEmpty(impressionTrackers.get(0))) {
            // reportShow runs only after the tracker GET succeeds; a failure is only printed.
            StatHttpUtils.requestGet(impressionTrackers.get(0), new HashMap<>(), this::onImpressionSuccess, Throwable::printStackTrace);
        }
    }

    private void onImpressionSuccess(String response) {
        StatManager.getInstance().postRunOnUiThread(this::reportShow);
    }

    private void onClickSuccess(String response) {
        StatManager.getInstance().postRunOnUiThread(this::reportClick);
    }

    private void onAdClick(View view) {
        long currentTime = System.currentTimeMillis();
        // A click within 6000 ms of the last accepted one is dropped without updating
        // lastClickTime. With clicks at 10000, 14000 and 16000 ms, the second is dropped (4000 <
        // 6000) and the third is accepted.
        if (currentTime - lastClickTime < 6000) {
            L.log(OooO0O0_2.OooO00o(-25844096016405L));
            return;
        }
        lastClickTime = currentTime;
        if (clickTrackers != null && !clickTrackers.isEmpty() && clickTrackers.get(0) != null) {
            StatHttpUtils.requestGet(clickTrackers.get(0), new HashMap<>(), this::onClickSuccess, Throwable::printStackTrace);
        }
        // The URL opens whatever the tracker outcome, so reportClick can run after the browser is
        // already showing.
        if (!TextUtils.isEmpty(clickUrl)) {
            openUrl(clickUrl);
        }
    }

    private void sendClickBroadcast() {
        // Table 1 is checked before table 3, so a senseName matching both gets only the first
        // broadcast; matching neither sends nothing.
        if (TableName.checkTable(senseName, 1)) {
            Intent intent = new Intent(OooO0O0_2.OooO00o(-26037369544725L));
            loader.getContext().sendBroadcast(intent);
        } else if (TableName.checkTable(senseName, 3)) {
            Intent intent = new Intent(OooO0O0_2.OooO00o(-26093204119573L));
            loader.getContext().sendBroadcast(intent);
        }
    }

    private void reportClick() {
        L.log(OooO0O0_2.OooO00o(-25942880264213L));
        StatisticsReporter.saveEventBasic(loader.getContext(), senseName, OooO0O0_2.OooO00o(-26020189675541L), PlatformName.getName(adsStatus.name), PlatformType.getName(adsStatus.type) + OooO0O0_2.OooO00o(-26028779610133L) + layoutType, adid);
        if (request.getAdsCallback() != null) {
            request.getAdsCallback().onAdClicked(adsStatus, senseName, adid);
        }
        try {
            Handler handler = new Handler(Looper.getMainLooper());
            // The broadcast goes out 1500 ms later on the main looper, after the event and
            // callback above.
            handler.postDelayed(this::sendClickBroadcast, 1500);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    public final void openUrl(String url) {
        Uri uri = Uri.parse(url);
        Intent intent = new Intent(OooO0O0_2.OooO00o(-26269297778709L), uri);
        try {
            loader.getContext().startActivity(intent);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    private void loadNative() {
        // Without a statistics API the load ends silently, with no retry and no error callback.
        if (StatManager.getInstance().getStatisticsApi() == null) {
            return;
        }
        // An empty adid goes straight to the loader for the next attempt, without building a
        // container.
        if (TextUtils.isEmpty(adid)) {
            L.log(OooO0O0_2.OooO00o(-26067434315797L));
            loader.loadads(request);
            return;
        }

        Action1<Exception> onError = this::onError;
        Action1<String> parseResponse = response -> parseResponse(onError, response);
        Action1<Boolean> onVisibilityChanged = this::onVisibilityChanged;
        container = new VisibilityContainer(loader.getContext());
        // The listener is attached before any ad view exists, so visibility changes reach
        // onVisibilityChanged as soon as showAd adds the view.
        container.setVisibilityChangeListener(onVisibilityChanged);
        StatHttpUtils.sendStatistics(loader.getContext(), OooO0O0_2.OooO00o(-22395237277717L), OooO0O0_2.OooO00o(-22335107735573L), adsStatus.adid, StatHttpUtils.getUserAgent(loader.getContext()), 300, 250, parseResponse, onError);
    }

    /**
     * A null field leaves its view with the layout's default content, but all five views still get
     * the click listener. A missing id makes findViewById return null and setOnClickListener
     * throw. Each call adds another ImageView to native_media when iconUrl is set.
     */
    public final void bindViews(ViewGroup rootView) {
        ImageView iconImageView = rootView.findViewById(R.id.native_icon);
        if (this.imageUrl != null) {
            Glide.with(loader.getContext()).load(this.imageUrl).into(iconImageView);
        }

        TextView titleTextView = rootView.findViewById(R.id.native_title);
        if (this.title != null) {
            titleTextView.setText(this.title);
        }

        TextView descriptionTextView = rootView.findViewById(R.id.native_desc);
        if (this.description != null) {
            descriptionTextView.setText(this.description);
        }

        FrameLayout mediaViewLayout = rootView.findViewById(R.id.native_media);
        if (this.iconUrl != null) {
            ImageView mediaImageView = new ImageView(loader.getContext());
            mediaImageView.setScaleType(ImageView.ScaleType.FIT_XY);
            Glide.with(loader.getContext()).load(this.iconUrl).into(mediaImageView);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            mediaViewLayout.addView(mediaImageView, layoutParams);
        }

        TextView actionTextTextView = rootView.findViewById(R.id.native_action);
        if (this.actionText != null) {
            actionTextTextView.setText(this.actionText);
        }

        View.OnClickListener clickListener = this::onAdClick;
        iconImageView.setOnClickListener(clickListener);
        titleTextView.setOnClickListener(clickListener);
        descriptionTextView.setOnClickListener(clickListener);
        mediaViewLayout.setOnClickListener(clickListener);
        actionTextTextView.setOnClickListener(clickListener);
    }
}
