package com.github.dranorix.repository;

import com.github.dranorix.repository.service.DownloadService;
import com.github.dranorix.repository.utils.RetrofitFactory;

import io.michaelrocks.paranoid.OooO00o;

import retrofit2.Retrofit;

public class ApiRepository {
    /**
     * A system property that, when set, replaces both hidden base URLs (runs and tests point the
     * requests at a local server with it). Unset, the hidden values are used.
     */
    public static final String BASE_URL_PROPERTY = "dranorix.baseUrl";
    public static Retrofit apiRetrofit;
    public static Retrofit downloadRetrofit;

    /**
     * Builds the API Retrofit on first use and reuses it; 15 yields timeouts of 15, 30 and 30
     * seconds in RetrofitFactory.
     */
    public static <T> T createApiService(Class<T> service) {
        if (apiRetrofit == null) {
            apiRetrofit = RetrofitFactory.createRetrofit(System.getProperty(BASE_URL_PROPERTY, OooO00o.OooO00o(-16173977427362L)), 15);
        }
        return apiRetrofit.create(service);
    }

    /**
     * Same lazy pattern with longTime 150, so downloads get 150, 300 and 300 second timeouts.
     */
    public static <T> T createDownloadService(Class<T> service) {
        if (downloadRetrofit == null) {
            downloadRetrofit = RetrofitFactory.createRetrofit(System.getProperty(BASE_URL_PROPERTY, OooO00o.OooO00o(-16066603244962L)), 150);
        }
        return downloadRetrofit.create(service);
    }

    public static DownloadService getService() {
        return ServiceHolder.service;
    }

    /**
     * The JVM runs this initializer once, on the first getService() call, so the download Retrofit
     * isn't built before then.
     */
    public static class ServiceHolder {
        public static DownloadService service = ApiRepository.createDownloadService(DownloadService.class);
    }

}
