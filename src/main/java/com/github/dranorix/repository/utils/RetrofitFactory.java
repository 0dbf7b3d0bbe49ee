package com.github.dranorix.repository.utils;

import androidx.annotation.NonNull;

import com.github.dranorix.api.MiddleManager;
import com.github.dranorix.repository.beans.DownloadProgressEvent;

import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitFactory {
    /**
     * longTime sets one timeout and is doubled for the other two: 15 gives 15, 30 and 30 seconds,
     * and 150 gives 150, 300 and 300.
     */
    @NonNull
    public static Retrofit createRetrofit(String baseUrl, int longTime) {
        // OkHttp Logging
        HttpLoggingInterceptor httpLoggingInterceptor = new HttpLoggingInterceptor();

        httpLoggingInterceptor.setLevel(MiddleManager.getInstance().isDebug() ? HttpLoggingInterceptor.Level.BODY : HttpLoggingInterceptor.Level.NONE);

        // Create OkHttpClient
        OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
        clientBuilder.addInterceptor(httpLoggingInterceptor);
        clientBuilder.addInterceptor(new AuthInterceptor());
        // Every response from this client is wrapped, so API calls raise progress events too, not
        // just downloads.
        clientBuilder.addInterceptor(new ProgressInterceptor(((url, progress, total, done) -> onDownloadProgress(url, progress, total, done))));
        clientBuilder.retryOnConnectionFailure(true)
                .connectTimeout(longTime , TimeUnit.SECONDS)
                .writeTimeout(2 * longTime , TimeUnit.SECONDS)
                .readTimeout(2 * longTime , TimeUnit.SECONDS);

        OkHttpClient client = clientBuilder.build();


        // Create Retrofit
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addCallAdapterFactory(RxJava3CallAdapterFactory.createWithScheduler(Schedulers.io()))
                .addConverterFactory(GsonConverterFactory.create())
                .client(client)
                .build();
    }
    /**
     * Runs on whichever thread reads the body, and hands the event to the default EventBus from
     * there.
     */
    public static void onDownloadProgress(String url, long progress, long total, boolean done) {
        EventBus.getDefault().post(new DownloadProgressEvent(url, progress, total, done));
    }
}
