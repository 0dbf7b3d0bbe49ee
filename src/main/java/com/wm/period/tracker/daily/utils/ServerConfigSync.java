/*
 * Caches several server-provided settings in local preferences, each guarded by its own last-fetch
 * timestamp. fetchAppInfo is the entry point. After a successful app-info response it starts the
 * server-time, sense-config and ad-rules fetches. It then stores the server time and whitelist
 * status in StatPreferences and hands two parts of the response to FrequencyController as
 * JSONObjects. Each gated fetch skips itself until it is due: eight hours for server time and
 * sense config, one day for ad rules. On error each fetch backdates its timestamp by four hours.
 * needsRefresh checks three of these timestamps.
 */
package com.wm.period.tracker.daily.utils;

import android.content.Context;
import android.util.Base64;

import com.common.statistics.utils.FrequencyController;
import com.common.statistics.utils.SoundEffectCacheUtil;
import com.common.statistics.utils.StatPreferences;
import com.common.statistics.utils.UserManager;
import com.google.gson.Gson;
import com.wm.period.tracker.daily.App;
import com.wm.period.tracker.daily.repository.beans.ResponseAdRules;
import com.wm.period.tracker.daily.repository.beans.ResponseAppInfo;
import com.wm.period.tracker.daily.repository.model.impl.ServerConfigModelImpl;
import com.wm.period.tracker.daily.services.TranslateUpdate;

import io.reactivex.rxjava3.annotations.NonNull;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;

import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

public class ServerConfigSync {

    public static ServerConfigSync instance;

    /**
     * Lazily creates one shared instance, using a double-checked class lock.
     */
    public static ServerConfigSync getInstance() {
        if (instance == null) {
            synchronized (ServerConfigSync.class) {
                if (instance == null) instance = new ServerConfigSync();
            }
        }
        return instance;
    }

    /**
     * 是否需要重新获取数据
     */
    public boolean needsRefresh() {
        // Each check treats a missing timestamp as 0, so on first run this returns true at once.
        if (System.currentTimeMillis() - PrefsManager.getInstance().getLong("KEY_LAST_GET_AD_RULES_TIME", 0)
                >= TimeUnit.DAYS.toMillis(1)) {
            return true;
        }
        if (System.currentTimeMillis() - PrefsManager.getInstance().getLong("key_get_server_time_millis", 0)
                >= TimeUnit.HOURS.toMillis(8)) {
            return true;
        }
        return System.currentTimeMillis() - PrefsManager.getInstance().getLong("key_get_app_info_millis", 0)
                >= TimeUnit.DAYS.toMillis(1);
    }

    public void fetchAppInfo(Context context) {
        try {
            new ServerConfigModelImpl().getAppInfo()
                    .subscribe(new Observer<ResponseAppInfo>() {
                        @Override
                        public void onSubscribe(@NonNull Disposable d) {
                        }

                        @Override
                        public void onNext(@NonNull ResponseAppInfo responseAppInfo) {
                            // fetchAppInfo has no interval check of its own. Only needsRefresh
                            // reads this timestamp.
                            PrefsManager.getInstance().putLong("key_get_app_info_millis", System.currentTimeMillis());
                            // Each fetch applies its own interval check, so any of these three
                            // calls may return at once.
                            fetchServerTime(context);
                            fetchSenseConfig(context);
                            fetchAdRules();
                            // A non-positive currentTime is ignored. The first server time is
                            // written only once and then kept.
                            if (responseAppInfo.currentTime > 0) {
                                if (StatPreferences.getInstance().getLong(StatPreferences.firstServerTimeKey, 0) == 0) {
                                    StatPreferences.getInstance().putLong(StatPreferences.firstServerTimeKey, responseAppInfo.currentTime);
                                }
                                StatPreferences.getInstance().putLong(StatPreferences.serverTimeKey, responseAppInfo.currentTime);
                            }
                            StatPreferences.getInstance().putBoolean(StatPreferences.whiteListKey, responseAppInfo.isWhiteList);
                            // Runs after the server time and whitelist values have been stored.
                            SubscribeNavigator.updateUserType();
                            try {
                                final Gson gson = new Gson();
                                // Each config is turned into JSON text by Gson and parsed into an
                                // org.json JSONObject. Each has its own try block, so a failure in
                                // one still lets the other apply.
                                final JSONObject jobj = new JSONObject(gson.toJson(responseAppInfo.invalidAdCheck));
                                FrequencyController.applySwitchConfig(jobj);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            try {
                                final Gson gson = new Gson();
                                final JSONObject jobj = new JSONObject(gson.toJson(responseAppInfo.developmentAdSetting));
                                FrequencyController.applyLimitConfig(jobj);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onError(@NonNull Throwable e) {
                            e.printStackTrace();
                            // On failure only the server-time fetch is still attempted. Sense
                            // config and ad rules are not started from here.
                            fetchServerTime(context);

                            // needsRefresh reports app info as due again 20 hours after the
                            // failure.
                            PrefsManager.getInstance().putLong("key_get_app_info_millis", System.currentTimeMillis() - TimeUnit.HOURS.toMillis(4));
                        }

                        @Override
                        public void onComplete() {
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取广告策略
     */
    public void fetchAdRules() {
        // Ad rules refresh at most once per day.
        if ((System.currentTimeMillis() - PrefsManager.getInstance().getLong("KEY_LAST_GET_AD_RULES_TIME", 0)) < TimeUnit.DAYS.toMillis(1)) {
            return;
        }
        new ServerConfigModelImpl().getAdRules().subscribe(new Observer<List<ResponseAdRules>>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(List<ResponseAdRules> responseAdRules) {
                //读取本地存储的策略列表
                final List<ResponseAdRules> localAdRules = AdRulesUtils.loadAdRules();
                // The local and server lists are each reduced by platform through
                // mapLatestByPlatform. The two maps are then merged, with the server map passed
                // first.
                final Map<String, ResponseAdRules> localMap = AdRulesUtils.mapLatestByPlatform(localAdRules);
                final Map<String, ResponseAdRules> latestFromServer1 = AdRulesUtils.mapLatestByPlatform(responseAdRules);
                //合并
                final List<ResponseAdRules> adRules = AdRulesUtils.mergeAdRules(latestFromServer1, localMap);
                AdRulesUtils.saveAdRules(adRules);
                // The timestamp is written only after the merged rules are saved.
                PrefsManager.getInstance().putLong("KEY_LAST_GET_AD_RULES_TIME", System.currentTimeMillis());
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                // Allows a retry 20 hours after the failure.
                PrefsManager.getInstance().putLong("KEY_LAST_GET_AD_RULES_TIME", System.currentTimeMillis() - TimeUnit.HOURS.toMillis(4));
            }

            @Override
            public void onComplete() {

            }
        });
    }

    public void fetchSenseConfig(Context context) {
        // Users who are not pro return before the timestamp check, so their timestamp stays
        // unchanged.
        if (!UserManager.getInstance().isProUser()) {
            return;
        }
        if (System.currentTimeMillis() - PrefsManager.getInstance().getLong("KEY_GET_SENSE_CONFIG_TIME_MILLIS", 0) < TimeUnit.HOURS.toMillis(8)) {
            return;
        }
        final Gson gson = new Gson();
        new ServerConfigModelImpl().getSenseStatuses()
                .subscribe(map -> saveSenseConfig(gson, map), ServerConfigSync::recordSenseConfigError);
    }

    /**
     * 获取服务器时间
     */
    public final void fetchServerTime(Context context) {
        // Server time refreshes at most every eight hours.
        if (System.currentTimeMillis() - PrefsManager.getInstance().getLong("key_get_server_time_millis", 0) < TimeUnit.HOURS.toMillis(8)) {
            return;
        }

        final Gson gson = new Gson();
        new ServerConfigModelImpl().getServerBeans()
                .subscribe(value -> saveServerTimeList(gson, context, value), ServerConfigSync::recordServerTimeError);
    }

    public static void recordSenseConfigError(Throwable e) throws Throwable {
        // With the eight-hour interval, a retry becomes allowed four hours after the failure.
        PrefsManager.getInstance().putLong("KEY_GET_SENSE_CONFIG_TIME_MILLIS", System.currentTimeMillis() - TimeUnit.HOURS.toMillis(4));
    }

    public static void saveSenseConfig(Gson gson, Map map) throws Throwable {
        String stringData = gson.toJson(map);
        // NO_WRAP produces single-line Base64, which is stored under prefKey2.
        String base64Data = Base64.encodeToString(stringData.getBytes(), Base64.NO_WRAP);
        StatPreferences.getInstance().putString(StatPreferences.prefKey2, base64Data);
        PrefsManager.getInstance().putLong("KEY_GET_SENSE_CONFIG_TIME_MILLIS", System.currentTimeMillis());
        // TranslateUpdate reloads after the data is stored, so it reads the new value.
        TranslateUpdate.getInstance(App.getAppContext()).loadCachedConfig();
    }

    public static void recordServerTimeError(Throwable e) throws Throwable {
        PrefsManager.getInstance().putLong("key_get_server_time_millis", System.currentTimeMillis() - TimeUnit.HOURS.toMillis(4));
    }

    public static void saveServerTimeList(Gson gson, Context context, List list) throws Throwable {
        PrefsManager.getInstance().putLong("key_get_server_time_millis", System.currentTimeMillis());
        String json = gson.toJson(list);
        String base_time_data = Base64.encodeToString(json.getBytes(), Base64.NO_WRAP);
        // The same JSON is cached as Base64 and passed unencoded to applyConfig.
        SoundEffectCacheUtil.setCache(base_time_data, context);
        TranslateUpdate.getInstance(context).applyConfig(json, true);
    }
}
