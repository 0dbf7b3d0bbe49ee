package com.github.dranorix.repository.utils;

import com.github.dranorix.api.MiddleManager;
import com.github.dranorix.repository.beans.DownloadProgressEvent;

import io.michaelrocks.paranoid.OooO00o;

import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.logging.HttpLoggingInterceptor;

import org.greenrobot.eventbus.EventBus;

public class HttpUtils {
    /**
     * Media type for every POST body, built once from an encoded constant.
     */
    final public static MediaType mediaType = MediaType.parse(OooO00o.OooO00o(-15546912202146L));

    /**
     * GET and POST progress hand the same event type to the default EventBus, so subscribers can
     * tell them apart only by url.
     */
    public static void onGetProgress(String url, long progress, long total, boolean done) {
        EventBus.getDefault().post(new DownloadProgressEvent(url, progress, total, done));
    }

    public static void onPostProgress(String url, long progress, long total, boolean done) {
        EventBus.getDefault().post(new DownloadProgressEvent(url, progress, total, done));
    }

    /**
     * headers must be non-null since it is iterated without a check; OkHttp runs the callback off
     * the calling thread.
     */
    public static void getRequest(String url, Map<String, String> headers, Callback callback) {
        // Build Request
        Request.Builder requestBuilder = new Request.Builder();

        // Add headers
        for (Map.Entry<String, String> entry : headers.entrySet()) {
            requestBuilder.addHeader(entry.getKey(), entry.getValue());
        }

        Request request = requestBuilder.url(url).get().build();

        // Create logging interceptor
        HttpLoggingInterceptor httpLoggingInterceptor = new HttpLoggingInterceptor();

        // Bodies are logged only when MiddleManager reports debug; otherwise nothing is logged.
        httpLoggingInterceptor.setLevel(MiddleManager.getInstance().isDebug() ? HttpLoggingInterceptor.Level.BODY : HttpLoggingInterceptor.Level.NONE);

        // A new client is built for each call, so these settings never touch the Retrofit clients;
        // auth and progress interceptors still apply.
        OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder()
                .addInterceptor(httpLoggingInterceptor)
                .addInterceptor(new AuthInterceptor())
                .addInterceptor(new ProgressInterceptor(((url1, progress, total, done) -> onGetProgress(url1, progress, total, done))));

        // Three 30-second timeouts, fixed regardless of the request.
        OkHttpClient client = clientBuilder.connectTimeout(30 , TimeUnit.SECONDS).readTimeout(30, TimeUnit.SECONDS)
                .writeTimeout(30 , TimeUnit.SECONDS).retryOnConnectionFailure(true).build();

        Call call = client.newCall(request);

        // Returns at once; the result arrives only through callback.
        call.enqueue(callback);

    }

    public static void postRequest(String url, String params, Map<String, String> headers, Callback callback) {
        // params is sent as the raw body under mediaType; no encoding is applied here.
        RequestBody requestBody = RequestBody.create(mediaType, params);

        // Build  Request
        Request.Builder requestBuilder = new Request.Builder();

        // Request Headers
        for (Map.Entry<String, String> entry : headers.entrySet()) {
            requestBuilder.addHeader(entry.getKey(), entry.getValue());
        }

        Request request = requestBuilder.url(url).post(requestBody).build();

        // Create logging interceptor
        HttpLoggingInterceptor httpLoggingInterceptor = new HttpLoggingInterceptor();

        // Set logging level
        httpLoggingInterceptor.setLevel(MiddleManager.getInstance().isDebug() ? HttpLoggingInterceptor.Level.BODY : HttpLoggingInterceptor.Level.NONE);

        // Create client
        OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder()
                .addInterceptor(httpLoggingInterceptor)
                .addInterceptor(new AuthInterceptor())
                .addInterceptor(new ProgressInterceptor(((url1, progress, total, done) -> onPostProgress(url1, progress, total, done))));

        // Same fixed client setup as in getRequest; a change to one usually needs the same change
        // in the other.
        OkHttpClient client = clientBuilder.connectTimeout(30 , TimeUnit.SECONDS).readTimeout(30, TimeUnit.SECONDS)
                .writeTimeout(30 , TimeUnit.SECONDS).retryOnConnectionFailure(true).build();

        Call call = client.newCall(request);

        call.enqueue(callback);
    }
}
