package com.wm.period.tracker.daily;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;

import com.common.skin_libs.SkinManager;
import com.common.statistics.api.AdapterApi;
import com.common.statistics.api.StatManager;
import com.common.statistics.api.StatisticsApi;
import com.common.statistics.beans.BaseStatisticsBean;
import com.common.statistics.utils.AppUtil;
import com.common.statistics.utils.action.Action1;
import com.github.dranorix.api.MiddleManager;
import com.github.mitefen.beans.PlatformMessage;
import com.github.mitefen.config.AdConfig;
import com.github.mitefen.config.AdConfigManager;
import com.wm.period.tracker.daily.repository.model.impl.ServerConfigModelImpl;
import com.wm.period.tracker.daily.services.TranslateUpdate;
import com.wm.period.tracker.daily.utils.KochavaAttribution;
import com.wm.period.tracker.daily.utils.DataStatLearnBean;
import com.wm.period.tracker.daily.utils.ProfileSettings;
import com.wm.period.tracker.daily.utils.ServerConfigSync;

import org.greenrobot.eventbus.EventBus;

import java.io.InputStream;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import io.reactivex.rxjava3.core.Observable;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * The application: holds the process-wide context, the main-thread and worker helpers, and the
 * premium checks, starts the parts that nothing else starts, and is the host the statistics layer
 * and the ad dispatcher reach the app through.
 */
public class App extends Application implements StatisticsApi, AdapterApi, AdConfig {

    public static App instance;
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());
    public static final ExecutorService worker = Executors.newSingleThreadExecutor();
    public static long lastCheckTime;
    public static final String AD_LOG_URL_PROPERTY = "statistics.adLogUrl";
    public static final String DAY_LIVE_URL_PROPERTY = "statistics.dayLiveUrl";

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        StatManager.getInstance().init(this);
        AdConfigManager.getInstance().init(this);
        SkinManager.getInstance().init(this).loadSavedSkin();
        MiddleManager.getInstance().init(new AppMiddleHost());
        TranslateUpdate.getInstance(this);
        KochavaAttribution.initTracker(this);
        if (ServerConfigSync.getInstance().needsRefresh()) {
            ServerConfigSync.getInstance().fetchAppInfo(this);
        }
    }

    public static App getInstance() {
        return instance;
    }

    @Override
    public Application getApplication() {
        return this;
    }

    public static Context getAppContext() {
        return instance;
    }

    public static Context getContext() {
        return instance;
    }

    /**
     * Premium means the subscription state that billing stores: 3 once a known product is owned.
     */
    public static boolean isPremium() {
        return ProfileSettings.getInstance().getSubStatus() == 3L;
    }

    public static boolean isPremiumUser() {
        return isPremium();
    }

    public static boolean isSubscribed() {
        return isPremium();
    }

    public static boolean isVip() {
        return isPremium();
    }

    public static void postDelayed(Runnable runnable, long delayMillis) {
        mainHandler.postDelayed(runnable, delayMillis);
    }

    public static void postMainDelayed(Runnable runnable, long delayMillis) {
        mainHandler.postDelayed(runnable, delayMillis);
    }

    public static void runDelayed(Runnable runnable, long delayMillis) {
        mainHandler.postDelayed(runnable, delayMillis);
    }

    public static void postToMainHandler(Runnable runnable) {
        mainHandler.post(runnable);
    }

    public static void postToMainLooper(Runnable runnable) {
        mainHandler.post(runnable);
    }

    public static void postToWorker(Runnable runnable) {
        worker.execute(runnable);
    }

    public static void postEvent(Object event) {
        EventBus.getDefault().post(event);
    }

    public static void setLastCheckTime(long time) {
        lastCheckTime = time;
    }

    @Override
    public AdapterApi getAdapterApi() {
        return this;
    }

    @Override
    public int getProductId() {
        return 602;
    }

    @Override
    public Handler getMainHandler() {
        return mainHandler;
    }

    /**
     * The tree names no endpoint for ad logs and day-live rows: each is read from its system
     * property (runs and tests point them at a local server); unset, sends fail and the rows are kept.
     */
    @Override
    public String getAdLogUrl() {
        return System.getProperty(AD_LOG_URL_PROPERTY, "");
    }

    @Override
    public String getDayLiveUrl() {
        return System.getProperty(DAY_LIVE_URL_PROPERTY, "");
    }

    @Override
    public String getAndroidId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    @Override
    public int getVersionCode(Context context) {
        return AppUtil.getVersionCode(context);
    }

    @Override
    public BaseStatisticsBean getDataStatLearnBean(Context context) {
        return new DataStatLearnBean(context);
    }

    @Override
    public int getLimitNumber() {
        return 0;
    }

    @Override
    public boolean isAdDebug() {
        return false;
    }

    @Override
    public boolean isDebug() {
        return false;
    }

    @Override
    public int getAppIcon() {
        return R.mipmap.ic_launcher;
    }

    @Override
    public void onAdRevenueCall(Object adRevenue) {
    }

    @Override
    public void saveLog(String key) {
    }

    @Override
    public void saveLog(String key, String adUnitId, String adPlatform) {
    }

    @Override
    public void saveLog(String key, String adFormat, String adUnitId, String adSource, String adPlatform) {
    }

    @Override
    public void saveLog(String key, String adFormat, String adUnitId, String adSource, String adPlatform, String placement, String ruleId, String error, String errorStr) {
    }

    @Override
    public long getTimeoutMillis() {
        return 10000L;
    }

    /**
     * No extra action and no close button on native ads.
     */
    @Override
    public View.OnClickListener createClickListener(Activity activity) {
        return null;
    }

    @Override
    public View.OnClickListener getCloseClickListener(Activity activity) {
        return null;
    }

    /**
     * The InMobi account id; none is configured.
     */
    @Override
    public String getBaseUrl() {
        return "";
    }

    /**
     * The Unity game id; none is configured.
     */
    @Override
    public String getConfigUrl() {
        return "";
    }

    @Override
    public Observable<PlatformMessage> fetchPlatformMessage(String adId) {
        return new ServerConfigModelImpl().fetchPlatformMessage(adId);
    }

    @Override
    public boolean isAdLocked(String adSource) {
        return false;
    }

    @Override
    public String getVungleAppId() {
        return "";
    }

    @Override
    public String getIronSourceAppKey() {
        return "";
    }

    @Override
    public String getInmobiAppId() {
        return "";
    }

    @Override
    public String getAdcolonyAppId() {
        return "";
    }

    @Override
    public String getPangleAppId() {
        return "";
    }

    @Override
    public String getMobileFuseAppKey() {
        return "";
    }

    @Override
    public void post(String postUrl, String param, Map<String, String> header, Action1<InputStream> inputStreamAction1, Action1<Exception> exceptionAction1) {
        send(new Request.Builder().url(postUrl).post(RequestBody.create(param, MediaType.parse("application/json"))), header, inputStreamAction1, exceptionAction1);
    }

    @Override
    public void get(String postUrl, Map<String, String> header, Action1<InputStream> inputStreamAction1, Action1<Exception> exceptionAction1) {
        send(new Request.Builder().url(postUrl).get(), header, inputStreamAction1, exceptionAction1);
    }

    /**
     * Sends on the calling thread; the body goes to onStream, any failure or error status to onError.
     */
    private static void send(Request.Builder builder, Map<String, String> header, Action1<InputStream> onStream, Action1<Exception> onError) {
        try {
            if (header != null) {
                for (Map.Entry<String, String> entry : header.entrySet()) {
                    builder.addHeader(entry.getKey(), entry.getValue());
                }
            }
            Response response = new OkHttpClient().newCall(builder.build()).execute();
            if (!response.isSuccessful()) {
                response.close();
                throw new java.io.IOException("HTTP " + response.code());
            }
            onStream.call(response.body().byteStream());
        } catch (Exception e) {
            onError.call(e);
        }
    }

    @Override
    public boolean hasAdmobSdk() {
        return true;
    }

    @Override
    public boolean hasYahooSdk() {
        return true;
    }

    @Override
    public boolean hasMaxSdk() {
        return true;
    }

    @Override
    public boolean hasSmaatoSdk() {
        return true;
    }

    @Override
    public boolean hasIronSourceSdk() {
        return true;
    }

    @Override
    public boolean hasInmobiSdk() {
        return true;
    }

    @Override
    public boolean hasVungleSdk() {
        return true;
    }

    @Override
    public boolean hasMintegralSdk() {
        return true;
    }

    @Override
    public boolean hasPangleSdk() {
        return true;
    }

    @Override
    public boolean hasAdcolonySdk() {
        return true;
    }

    @Override
    public boolean hasMobileFuseSdk() {
        return true;
    }
}
