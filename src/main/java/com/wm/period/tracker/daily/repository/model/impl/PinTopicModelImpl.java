/*
 * Builds pin and topic requests from device details, sends them through the primary service and
 * hands the replies to callers on the main thread. getPinPassword reduces its reply to a message
 * with getErrorMessage, while getPinCode passes the raw result on. syncTopics sends a request only
 * when the time stored by saveTopics is older than the limit. saveTopics then rebuilds the local
 * Topic and Category tables from the version-filtered reply.
 */
package com.wm.period.tracker.daily.repository.model.impl;

import android.text.TextUtils;

import com.common.core.utils.DesUtils;
import com.common.statistics.utils.AppUtil;
import com.common.statistics.utils.UserManager;
import com.github.dranorix.repository.beans.ResponseResult;
import com.github.dranorix.repository.beans.ResponseResults;
import com.github.dranorix.utils.DeviceUtils;
import com.github.dranorix.utils.encryption.AesCipher;
import com.wm.period.tracker.daily.App;
import com.wm.period.tracker.daily.greendao.Category;
import com.wm.period.tracker.daily.greendao.CategoryDao;
import com.wm.period.tracker.daily.greendao.Topic;
import com.wm.period.tracker.daily.greendao.TopicDao;
import com.wm.period.tracker.daily.greendao.utils.DatabaseHolder;
import com.wm.period.tracker.daily.repository.ServiceLocator;
import com.wm.period.tracker.daily.repository.beans.BodyGetCode;
import com.wm.period.tracker.daily.repository.beans.BodyGetPin;
import com.wm.period.tracker.daily.repository.beans.BodyGetTopic;
import com.wm.period.tracker.daily.repository.beans.ResponseTopic;
import com.wm.period.tracker.daily.repository.model.PinTopicModel;
import com.wm.period.tracker.daily.ui.activities.pin.PinCode;
import com.wm.period.tracker.daily.utils.PrefsManager;
import com.wm.period.tracker.daily.utils.TopicMapper;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.annotations.NonNull;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class PinTopicModelImpl implements PinTopicModel {
    /**
     * Every field here is fixed when the model is built and reused by each request body. A later
     * change to the buy channel or the default locale does not reach requests from this instance.
     */
    public final int appId = 602;
    public final int versionCode = DeviceUtils.getVersionCode(App.getAppContext());
    public final String versionName = DeviceUtils.getVersionName(App.getAppContext());
    public final String channel = AesCipher.encrypt(UserManager.getInstance().getBuyUserChannel());
    public final String deviceId = DeviceUtils.getDeviceId(App.getAppContext());
    public final long installTime = AppUtil.getInstallTime(App.getAppContext());
    public final String country = Locale.getDefault().getCountry();

    @Override
    public Observable<String> getPinPassword() {
        String address = DesUtils.getString(PrefsManager.getInstance().getString("key_user_email_address", ""));
        String pin = PrefsManager.getInstance().getString("key_user_pin", "");
        BodyGetPin body = new BodyGetPin(deviceId, versionCode, versionName, channel, installTime,
                appId, DesUtils.getString(address), pin);
        // The request runs on the io scheduler, and because map follows observeOn, getErrorMessage
        // runs on the main thread; an empty string means status 200.
        return ServiceLocator.getPrimaryService()
                .requestPin(DesUtils.getString("42E9EAFFDB1A6FFF581C51C84B1817A3F07B57AAB46418A1BB01C25D2BDE2083A582D9BA634FF4812C43624BC5F263B1056E8DF021808502DC1695A0D5C789E2"), body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(PinTopicModelImpl::getErrorMessage);
    }

    @Override
    public Observable<ResponseResult<PinCode>> getPinCode() {
        String address = DesUtils.getString(PrefsManager.getInstance().getString("key_user_email_address", ""));
        BodyGetCode body = new BodyGetCode(deviceId, versionCode, versionName, channel, installTime,
                appId, DesUtils.getString(address));
        // Unlike getPinPassword, nothing checks the reply here: callers receive the whole
        // ResponseResult and must test its status themselves.
        return ServiceLocator.getPrimaryService()
                .requestPinCode(DesUtils.getString("42E9EAFFDB1A6FFF581C51C84B1817A3F07B57AAB46418A1BB01C25D2BDE208397C1FDF52CE22E42A4EDF820CEAB3443EF84E01EB905882F9881C0ECDF208FAD"), body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<Boolean> syncTopics() {
        boolean isPro = UserManager.getInstance().isProUser();
        // topics are refreshed at most every 8 hours
        boolean isTimeout = (System.currentTimeMillis() - PrefsManager.getInstance().getLong("key_user_get_topic_time_millis", -1L)) > 28800000L;
        // With no stored time, the default -1 makes the difference exceed the limit, so a first
        // call syncs. For example, a last sync 9 hours ago gives 32400000 ms and sends a request.
        if (isTimeout) {
            BodyGetTopic body = new BodyGetTopic(isPro ? 1 : 0, 602L, versionCode, versionName,
                    channel, deviceId, installTime, country);
            // saveTopics is mapped before observeOn, so the database work runs on the io thread
            // and only the Boolean result arrives on the main thread.
            return ServiceLocator.getPrimaryService()
                    .requestTopics(DesUtils.getString("42E9EAFFDB1A6FFF581C51C84B1817A3F07B57AAB46418A1BB01C25D2BDE20834D5C5BC9B10F04C3C0134345FC6DC9FA22AB18415184DD5FB67EAE2F840602EA"), body)
                    .subscribeOn(Schedulers.io())
                    .map(this::saveTopics)
                    .observeOn(AndroidSchedulers.mainThread());
        } else {
            // Inside the window this Observable does nothing on subscribe: the observer gets no
            // onSubscribe, value, error or completion, so a callback waiting for any of them never
            // runs.
            return new Observable<Boolean>() {
                @Override
                public void subscribeActual(@NonNull Observer<? super Boolean> observer) {
                }
            };
        }
    }

    /**
     * A status of 200 gives an empty string, and any other status gives the server's msg, or
     * "error" when msg is null or empty. For example, status 403 with msg "locked" returns
     * "locked".
     */
    public static String getErrorMessage(ResponseResult result) throws Throwable {
        if (result.status != 200) {
            if (!TextUtils.isEmpty(result.msg)) {
                return result.msg;
            } else {
                return "error";
            }
        } else {
            return "";
        }
    }

    /**
     * Replaces the whole topic and category cache with the filtered response. Any status other
     * than 200 returns false and leaves both the cache and the sync timestamp untouched.
     */
    private Boolean saveTopics(ResponseResults responses) throws Throwable {
        if (responses.getStatus() == 200) {
            // The timestamp is written before any topic is processed, so an exception thrown later
            // in the loop or the database calls still leaves it set, and the next sync waits for
            // the full window.
            PrefsManager.getInstance().putLong("key_user_get_topic_time_millis", System.currentTimeMillis());
            List<Long> queryCategories = new ArrayList<>();
            List<Category> mergeCategories = new ArrayList<>();
            List<Topic> mergeTopics = new ArrayList<>();
            for (ResponseTopic response : (List<ResponseTopic>) responses.data) {
                int maxVersion = parseIntSafe(response.maxVersion);
                int minVersion = parseIntSafe(response.minVersion);
                // A bound parsed as -1 is ignored. For example, with versionCode 45, maxVersion
                // "40" drops the topic, while maxVersion "abc" or null keeps it; minVersion "50"
                // below drops it the same way.
                if (maxVersion != -1 && versionCode > maxVersion) {
                    continue;
                }

                if (minVersion != -1 && versionCode < minVersion) {
                    continue;
                }

                // queryCategories records the ids already handled, so each category is looked up
                // and merged once. A category whose topics were all filtered out gets no row.
                if (!queryCategories.contains(response.categoryId)) {
                    queryCategories.add(response.categoryId);
                    Category queryCategory = DatabaseHolder.getInstance().getDaoSession().getCategoryDao()
                            .queryBuilder().where(CategoryDao.Properties.CategoryId.eq(response.categoryId)).unique();
                    mergeCategories.add(TopicMapper.mergeCategory(queryCategory, response));
                }

                // The stored row is looked up by itemId before the tables are cleared, so whatever
                // TopicMapper keeps from it carries into the replacement row; greenDAO's unique()
                // gives null when no row matches.
                Topic queryTopic = DatabaseHolder.getInstance().getDaoSession().getTopicDao()
                        .queryBuilder().where(TopicDao.Properties.Id.eq(response.itemId)).unique();
                mergeTopics.add(TopicMapper.mergeTopic(queryTopic, response));
            }
            // Both tables are emptied and refilled, so rows absent from this reply are removed,
            // and a 200 reply with no kept topics leaves both empty. The deletes and the two
            // inserts run as separate operations.
            DatabaseHolder.getInstance().getDaoSession().getTopicDao().deleteAll();
            DatabaseHolder.getInstance().getDaoSession().getCategoryDao().deleteAll();
            DatabaseHolder.getInstance().getDaoSession().getTopicDao().insertOrReplaceInTx(mergeTopics);
            DatabaseHolder.getInstance().getDaoSession().getCategoryDao().insertOrReplaceInTx(mergeCategories);
            return true;
        } else {
            return false;
        }
    }

    /**
     * Returns -1 for null, empty or non-numeric text, which the version filter treats as no bound;
     * a literal "-1" gives the same result.
     */
    public final int parseIntSafe(String value) {
        try {
            return Integer.parseInt(value);
        } catch (Exception e) {
            return -1;
        }
    }
}
