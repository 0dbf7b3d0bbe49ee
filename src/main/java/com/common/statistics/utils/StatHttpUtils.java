package com.common.statistics.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.webkit.WebView;

import com.common.statistics.api.StatManager;
import com.common.statistics.utils.action.Action1;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.net.URLEncoder;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * Performs statistics HTTP GET requests and gathers device/app metadata
 * (app name, package, os, model, user agent, time zone, country).
 */
public class StatHttpUtils {
    /**
     * A weak reference, so the WebView may be collected. getUserAgent then builds a new one.
     */
    public static WeakReference<WebView> webViewRef;

    /**
     * Return human-readable application name from PackageManager/resources.
     * Parameters:
     * - context: application context used to access PackageManager and resources.
     * Returns: application name string or null on error.
     */
    public static synchronized String getAppName(Context context) {
        try {
            // system package manager lookup for package info
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            // resource id for label (labelRes)
            int labelRes = packageInfo.applicationInfo.labelRes;
            // When the label is a literal string rather than a resource, labelRes is 0, so the
            // label is taken from PackageManager instead.
            if (labelRes == 0) {
                return packageManager.getApplicationLabel(packageInfo.applicationInfo).toString();
            }
            return context.getResources().getString(labelRes);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Core helper to trigger an HTTP GET with parameters and callbacks.
     * Parameters:
     * - url: full target URL.
     * - params: map of request parameters.
     * - onSuccess: callback receiving response string.
     * - onFail: callback receiving exception on failure.
     * Returns: void
     */
    public static void requestGet(String url, Map<String, String> params,
                                  Action1<String> onSuccess,
                                  final Action1<Exception> onFail) {
        // With no statistics API, neither callback is ever called.
        if (null == StatManager.getInstance().getStatisticsApi()) {
            return;
        }
        // delegate to StatManager's statistics API
        StatManager.getInstance().getStatisticsApi().get(url, params,
        	inputStream -> readResponse(onSuccess, onFail, inputStream),
                exception -> notifyError(onFail, exception));

    }

    /**
     * Read InputStream response into String and forward to onSuccess.
     * Parameters:
     * - onSuccess, onError: callbacks.
     * - inputStream: raw response stream (closed after reading, also on failure).
     * Returns: void
     */
    public static void readResponse(Action1<String> onSuccess, Action1<Exception> onError, InputStream inputStream) {

        // 4 KB per read. The response size is not limited.
        byte[] buff = new byte[1024 * 4];
        try {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            while (true) {
                // read returns -1 only at end of stream. A return of 0 just loops again.
                int count = inputStream.read(buff);
                if (count == -1) {
                    break;
                }

                baos.write(buff, 0, count);
            }
            baos.flush();

            baos.close();
            String result = baos.toString(io.michaelrocks.paranoid.OooO0O0_2.OooO00o(-132741537046549L));
            inputStream.close();
            // An exception thrown inside onSuccess is caught below and passed to onError as well.
            if (null != onSuccess) {
                onSuccess.call(result);
            }
        } catch (Exception e) {
            try {
                inputStream.close();
            } catch (Exception ignored) {
            }
            if (null != onError) {
                onError.call(e);
            }
        }
    }

    /**
     * Return a User-Agent string by reusing an internal WebView instance (cached).
     * Parameters:
     * - context: used to create a hidden WebView if necessary.
     * Returns: user-agent string.
     */
    public static String getUserAgent(Context context) {
        // reuse the cached WebView while it is still referenced
        WebView webView = webViewRef == null ? null : webViewRef.get();
        if (webView == null) {
            // WebView has to be created on the main thread, so this method inherits that
            // requirement.
            webView = new WebView(context);
            webViewRef = new WeakReference<>(webView);
        }
        return webView.getSettings().getUserAgentString();
    }

    /**
     * Build statistics request URL (via String.format) and call requestGet to send tag.
     * Parameters:
     * - context: used for app name, package, model, etc.
     * - useApp, version, auth, tagId, tagType, counterId: api-specific identifiers.
     * - onSuccess, onError: callbacks.
     */
    public static void sendStatistics(Context context, String useApp,String version, String auth, String tagId, int tagType, int counterId, Action1<String> onSuccess, Action1<Exception> onError) {
        if (null == StatManager.getInstance().getStatisticsApi()) {
            return;
        }
        String appName = getAppName(context);
        String packageName = context.getPackageName();

        String webId = StatManager.getInstance().getStatisticsApi().getAndroidId(context);
        String platform = Build.VERSION.RELEASE;
        String deviceName = Build.MODEL;
        int appVersionCode =  StatManager.getInstance().getStatisticsApi().getVersionCode(context);
        // compute timezone rawOffset in minutes
        Calendar instance = Calendar.getInstance();
        // ZONE_OFFSET excludes daylight saving. For example, UTC+05:30 gives 19800000 ms, or 330
        // minutes; zones west of UTC give negative values.
        long rawOffset = TimeUnit.MILLISECONDS.toMinutes(instance.get(Calendar.ZONE_OFFSET));
        // The country code may be empty for a language-only locale.
        String lang = LocaleInfo.getLocale().getCountry();
        try {
            // The 14 arguments must line up with the format string's placeholders in this order.
            // Only tagId and appName are URL-encoded. If either is null, encoding throws and the
            // catch below reports it.
            String urlStr =  String.format(io.michaelrocks.paranoid.OooO0O0_2.OooO00o(-132354989989909L), useApp, version,auth,URLEncoder.encode(tagId, io.michaelrocks.paranoid.OooO0O0_2.OooO00o(-132689997438997L)), tagType, counterId, URLEncoder.encode(appName, io.michaelrocks.paranoid.OooO0O0_2.OooO00o(-132647047766037L)), packageName, webId, platform, deviceName, appVersionCode, rawOffset, lang);
            // An empty map is sent, so no extra parameters or headers go with the URL.
            Map<String, String> uaHeader = new HashMap<>();
            requestGet(urlStr, uaHeader, onSuccess, onError);
        } catch (Exception e) {
            e.printStackTrace();
            if (null != onError) {
                onError.call(e);
            }
        }
    }

    /**
     * Invoke error callback if provided (null-safe).
     * Parameters: onFail, exception.
     * Returns: void
     */
    public static void notifyError(Action1<Exception> onFail, Exception exception) {
        if (null != onFail) {
            onFail.call(exception);
        }
    }

}
