/*
 * Hands out API service objects built by the inherited createApiService. getService and
 * getRemoteService both make the same factory call. PinApi and ServerConfigApi instances are
 * cached in static holder classes.
 */
package com.wm.period.tracker.daily.repository;

import com.github.dranorix.repository.ApiRepository;
import com.wm.period.tracker.daily.repository.services.PinApi;
import com.wm.period.tracker.daily.repository.services.ServerConfigApi;

public class ServiceLocator extends ApiRepository {

    public static Object getService(Class cls) {
        return createApiService(cls);
    }

    public static class PrimaryServiceHolder {
        /**
         * The holder class is initialized on first access, which is the first getPrimaryService
         * call. JVM class initialization creates this instance once.
         */
        public static PinApi instance = ((PinApi) ServiceLocator.getRemoteService(PinApi.class));
    }

    public static PinApi getPrimaryService() {
        return PrimaryServiceHolder.instance;
    }

    public static class SecondaryServiceHolder {
        /**
         * Built through getService, which calls the same factory that getRemoteService calls. It
         * is created lazily on the first getSecondaryService call.
         */
        public static ServerConfigApi instance = ((ServerConfigApi) ServiceLocator.getService(ServerConfigApi.class));
    }

    public static ServerConfigApi getSecondaryService() {
        return SecondaryServiceHolder.instance;
    }

    public static Object getRemoteService(Class cls) {
        return createApiService(cls);
    }
}
