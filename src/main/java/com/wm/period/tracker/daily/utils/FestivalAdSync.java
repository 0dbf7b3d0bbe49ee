/*
 * Runs two throttled background downloads from ServerConfigModelImpl. One fetches a festival list
 * and stores it through FestivalUtils. The other fetches a map of ad messages and stores it in
 * AppPreferences as Base64-encoded JSON. Each download records its success time in PrefsManager
 * and skips itself until its interval has passed: one day for festivals and eight hours for ads.
 * On error it stores a time four hours in the past, so it can run again sooner. shouldRefresh
 * reads the same timestamps so a caller can decide whether to call refresh, which starts both
 * downloads in turn.
 */
package com.wm.period.tracker.daily.utils;

import android.content.Context;

import com.github.mitefen.beans.AdMessage;
import com.github.mitefen.utils.Base64Codec;
import com.github.mitefen.utils.preference.AppPreferences;
import com.github.dranorix.beans.ResponseFestival;
import com.github.dranorix.utils.FestivalUtils;
import com.google.gson.Gson;
import com.wm.period.tracker.daily.repository.model.impl.ServerConfigModelImpl;

import io.reactivex.rxjava3.annotations.NonNull;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;

import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class FestivalAdSync {


    //是否需要重新获取广告以及节假日
    public boolean shouldRefresh() {
        // The attribution listener sets this flag to true. Its default here is also true, so a
        // flag that was never written counts as already received.
        final boolean isTodayFirstEnterLocal = PrefsManager.getInstance().getBoolean("key_cochava_call_back", true);
        // True when no first-enter time has been stored, or when less than one day has passed
        // since that time.
        final boolean isTodayFirstEnterLocal2 = PrefsManager.getInstance().getLong("KEY_FIRST_ENTER_LOCAL_TIME_MILLIS", 0) == 0
                || (PrefsManager.getInstance().getLong("KEY_FIRST_ENTER_LOCAL_TIME_MILLIS", 0) + TimeUnit.DAYS.toMillis(1) > System.currentTimeMillis());

        // Returns false only while attribution has not arrived and the first-enter window is unset
        // or still open. For example, with a first launch at 10:00 and no callback yet, a check at
        // 15:00 returns false.
        if (!isTodayFirstEnterLocal && isTodayFirstEnterLocal2) {
            return false;
        }
        // Festivals are due once a full day has passed since the last recorded fetch. A stored 0
        // makes them due at once.
        if ((System.currentTimeMillis() - PrefsManager.getInstance().getLong("key_get_festival_time_millis", 0)) >= TimeUnit.DAYS.toMillis(1)) {
            return true;
        }
        // Otherwise a refresh is needed only when the ads are due, on an eight-hour interval.
        return (System.currentTimeMillis() - PrefsManager.getInstance().getLong("key_get_ad_time_millis", 0)) >= TimeUnit.HOURS.toMillis(8);
    }

    //获取节日和广告图
    public void refresh(Context context) {
        // Each fetch checks its own interval, so when only one of them is due, only that request
        // is sent.
        fetchFestivals();
        fetchAdMessages();
    }

    public static FestivalAdSync instance;

    /**
     * Creates the shared instance lazily under a class lock. The null check is repeated inside the
     * lock so that two threads racing here create only one object.
     */
    public static FestivalAdSync getInstance() {
        if (instance == null) {
            synchronized (FestivalAdSync.class) {
                if (instance == null) instance = new FestivalAdSync();
            }
        }
        return instance;
    }

    public final void fetchAdMessages() {
        // This is the same eight-hour gate that shouldRefresh uses, so a direct call does nothing
        // until ads are due.
        if (System.currentTimeMillis() - PrefsManager.getInstance().getLong("key_get_ad_time_millis", 0) < TimeUnit.HOURS.toMillis(8)) {
            return;
        }
        try {
            new ServerConfigModelImpl().getAdMessages()
                    .subscribe(new Observer<Map<String, AdMessage>>() {
                        @Override
                        public void onSubscribe(@NonNull Disposable d) {
                        }

                        @Override
                        public void onNext(@NonNull Map<String, AdMessage> admessage) {
                            PrefsManager.getInstance().putLong("key_get_ad_time_millis", System.currentTimeMillis());
                            final Gson gson = new Gson();
                            // The whole map is serialized with Gson and then Base64-encoded, so a
                            // reader must decode the Base64 before parsing the JSON.
                            AppPreferences.Companion.getInstance().setAdMessageJson(Base64Codec.Companion.encode(gson.toJson(admessage).getBytes()));
                        }

                        @Override
                        public void onError(@NonNull Throwable e) {
                            // With the eight-hour interval, backdating by four hours allows a
                            // retry four hours after the failure. For example, a failure at 12:00
                            // stores 08:00, and the gate opens again at 16:00.
                            PrefsManager.getInstance().putLong("key_get_ad_time_millis", System.currentTimeMillis() - TimeUnit.HOURS.toMillis(4));
                        }

                        @Override
                        public void onComplete() {
                        }
                    });
        } catch (Exception e) {
            // This catch sees only exceptions thrown while building or subscribing. Errors on the
            // stream go to onError.
            e.printStackTrace();
        }
    }

    //获取节日数据
    public final void fetchFestivals() {
        // Festivals refresh at most once per day.
        if (System.currentTimeMillis() - PrefsManager.getInstance().getLong("key_get_festival_time_millis", 0) < TimeUnit.DAYS.toMillis(1)) {
            return;
        }
        try {
            new ServerConfigModelImpl().getFestivals()
                    .subscribe(new Observer<List<ResponseFestival>>() {
                        @Override
                        public void onSubscribe(@NonNull Disposable d) {

                        }

                        @Override
                        public void onNext(@NonNull List<ResponseFestival> value) {
                            PrefsManager.getInstance().putLong("key_get_festival_time_millis", System.currentTimeMillis());
                            FestivalUtils.saveFestivals(value);
                        }

                        @Override
                        public void onError(@NonNull Throwable e) {
                            e.printStackTrace();
                            // With the one-day interval, backdating by four hours allows a retry
                            // 20 hours after the failure. For example, a failure at 12:00 stores
                            // 08:00, and the next fetch is allowed at 08:00 the following day.
                            PrefsManager.getInstance().putLong("key_get_festival_time_millis", System.currentTimeMillis() - TimeUnit.HOURS.toMillis(4));
                        }

                        @Override
                        public void onComplete() {

                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
