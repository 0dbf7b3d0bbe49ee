package com.common.statistics;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.common.statistics.api.AdapterApi;
import com.common.statistics.api.StatManager;
import com.common.statistics.api.StatisticsApi;
import com.common.statistics.beans.BaseStatisticsBean;
import com.common.statistics.database.StatDatabaseManager;
import com.common.statistics.utils.StatPreferences;
import com.common.statistics.utils.UserManager;
import com.common.statistics.utils.action.Action1;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.ServerSocket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The host side of the statistics layer for tests: every ad SDK present (the stand-ins), the
 * statistics endpoints on a closed port of 127.0.0.1, and a plain HttpURLConnection transport
 * that reports the connection failure to the caller's error callback.
 */
public class TestStatisticsApi implements StatisticsApi, AdapterApi {

    public final Application application;
    public final String url;
    public final List<String> postedUrls = new ArrayList<>();
    public final List<Exception> failures = new ArrayList<>();

    public TestStatisticsApi(Application application) {
        this.application = application;
        this.url = "http://127.0.0.1:" + closedPort() + "/";
    }

    /**
     * Starts the statistics layer on a fresh host, as the app does at start. The singletons are
     * dropped first, since they outlive the application of an earlier test.
     */
    public static TestStatisticsApi start(Application application) {
        StatManager.instance = null;
        StatDatabaseManager.instance = null;
        StatPreferences.instance = null;
        UserManager.instance = null;
        Xdgat.instance = null;
        TestStatisticsApi api = new TestStatisticsApi(application);
        StatManager.getInstance().init(api);
        return api;
    }

    /**
     * A port that was just free: nothing listens on it once the socket is closed.
     */
    public static int closedPort() {
        try (ServerSocket socket = new ServerSocket(0)) {
            return socket.getLocalPort();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    @Override public Application getApplication() { return application; }
    @Override public AdapterApi getAdapterApi() { return this; }
    @Override public int getProductId() { return 602; }
    @Override public Handler getMainHandler() { return new Handler(Looper.getMainLooper()); }
    @Override public String getAdLogUrl() { return url; }
    @Override public String getDayLiveUrl() { return url; }
    @Override public String getAndroidId(Context context) { return "test-android-id"; }
    @Override public int getVersionCode(Context context) { return 1; }
    @Override public BaseStatisticsBean getDataStatLearnBean(Context context) { return new BaseStatisticsBean(context); }
    @Override public int getLimitNumber() { return 0; }
    @Override public boolean isAdDebug() { return false; }
    @Override public boolean isDebug() { return false; }
    @Override public int getAppIcon() { return android.R.drawable.star_on; }
    @Override public void onAdRevenueCall(Object adRevenue) { }
    @Override public void saveLog(String key) { }
    @Override public void saveLog(String key, String adUnitId, String adPlatform) { }
    @Override public void saveLog(String key, String adFormat, String adUnitId, String adSource, String adPlatform) { }
    @Override public void saveLog(String key, String adFormat, String adUnitId, String adSource, String adPlatform, String placement, String ruleId, String error, String errorStr) { }
    @Override public boolean isAdLocked(String adSource) { return false; }
    @Override public String getVungleAppId() { return "vungle-test"; }
    @Override public String getIronSourceAppKey() { return "ironsource-test"; }
    @Override public String getInmobiAppId() { return "inmobi-test"; }
    @Override public String getAdcolonyAppId() { return "adcolony-test"; }
    @Override public String getPangleAppId() { return "pangle-test"; }
    @Override public String getMobileFuseAppKey() { return "mobilefuse-test"; }

    @Override
    public void post(String postUrl, String param, Map<String, String> header, Action1<InputStream> inputStreamAction1, Action1<Exception> exceptionAction1) {
        postedUrls.add(postUrl);
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(postUrl).openConnection();
            connection.setConnectTimeout(2000);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            for (Map.Entry<String, String> entry : header.entrySet()) {
                connection.setRequestProperty(entry.getKey(), entry.getValue());
            }
            try (OutputStream out = connection.getOutputStream()) {
                out.write(param.getBytes(StandardCharsets.UTF_8));
            }
            inputStreamAction1.call(connection.getInputStream());
        } catch (Exception e) {
            failures.add(e);
            exceptionAction1.call(e);
        }
    }

    @Override
    public void get(String postUrl, Map<String, String> header, Action1<InputStream> inputStreamAction1, Action1<Exception> exceptionAction1) {
        postedUrls.add(postUrl);
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(postUrl).openConnection();
            connection.setConnectTimeout(2000);
            inputStreamAction1.call(connection.getInputStream());
        } catch (Exception e) {
            failures.add(e);
            exceptionAction1.call(e);
        }
    }

    @Override public boolean hasAdmobSdk() { return true; }
    @Override public boolean hasYahooSdk() { return true; }
    @Override public boolean hasMaxSdk() { return true; }
    @Override public boolean hasSmaatoSdk() { return true; }
    @Override public boolean hasIronSourceSdk() { return true; }
    @Override public boolean hasInmobiSdk() { return true; }
    @Override public boolean hasVungleSdk() { return true; }
    @Override public boolean hasMintegralSdk() { return true; }
    @Override public boolean hasPangleSdk() { return true; }
    @Override public boolean hasAdcolonySdk() { return true; }
    @Override public boolean hasMobileFuseSdk() { return true; }
}
