/*
 * Declares what the host app supplies to the statistics library. That covers the Application and
 * main Handler, product and device identifiers, reporting URLs and debug switches. It also covers
 * per-network app ids and keys, log saving, and HTTP transport. StatManager.init reads
 * getAdapterApi, and StatManager.postRunOnUiThread posts through getMainHandler.
 */
package com.common.statistics.api;

import android.app.Application;
import android.content.Context;
import android.os.Handler;

import androidx.annotation.DrawableRes;

import com.common.statistics.beans.BaseStatisticsBean;
import com.common.statistics.utils.action.Action1;

import java.io.InputStream;
import java.util.Map;

public interface StatisticsApi {

    Application getApplication();

    AdapterApi getAdapterApi();

    int getProductId();

    Handler getMainHandler();

    String getAdLogUrl();

    String getDayLiveUrl();

    String getAndroidId(Context context);

    int getVersionCode(Context context);

    BaseStatisticsBean getDataStatLearnBean(Context context);

    int getLimitNumber();

    boolean isAdDebug();

    boolean isDebug();

    @DrawableRes
    int getAppIcon();

    void onAdRevenueCall(Object adRevenue);

    /**
     * The saveLog overloads take more and more ad detail, from only a key up to format, unit,
     * source, platform, placement, rule id and error text.
     */
    void saveLog(String key);
    void saveLog(String key,String adUnitId,String adPlatform);
    void saveLog(String key, String adFormat, String adUnitId, String adSource, String adPlatform);
    void saveLog(String key, String adFormat, String adUnitId, String adSource, String adPlatform,String placement,String ruleId, String error, String errorStr);

    boolean isAdLocked(String adSource);

    String getVungleAppId();

    String getIronSourceAppKey();

    String getInmobiAppId();

    String getAdcolonyAppId();

    String getPangleAppId();

    String getMobileFuseAppKey();

    /**
     * Results come back only through the two callbacks: the response body as an InputStream, or
     * the Exception on failure.
     */
    void post(String postUrl, String param, Map<String,String> header, Action1<InputStream> inputStreamAction1, Action1<Exception> exceptionAction1);

    void get(String postUrl, Map<String,String> header, Action1<InputStream> inputStreamAction1, Action1<Exception> exceptionAction1);
}
