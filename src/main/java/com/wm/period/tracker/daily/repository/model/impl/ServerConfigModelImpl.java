/*
 * Fetches server configuration, ad, festival and platform data through the secondary service, one
 * request per method. Each request carries a body built from the version, device id, install time
 * and encrypted buy channel, and these values are read again on every call. Every chain subscribes
 * on the io scheduler, switches to the main thread and then unwraps the reply with a matching
 * static extract method, so unwrapping runs on the main thread. Each extract method returns the
 * reply data for status 200 and null otherwise.
 */
package com.wm.period.tracker.daily.repository.model.impl;

import com.common.core.utils.DesUtils;
import com.common.statistics.repository.beans.SenseStatus;
import com.common.statistics.utils.AppUtil;
import com.common.statistics.utils.UserManager;
import com.github.mitefen.beans.AdMessage;
import com.github.mitefen.beans.PlatformMessage;
import com.github.dranorix.beans.ResponseFestival;
import com.github.dranorix.repository.beans.ResponseResult;
import com.github.dranorix.repository.beans.ResponseResults;
import com.github.dranorix.utils.DeviceUtils;
import com.github.dranorix.utils.encryption.AesCipher;
import com.wm.period.tracker.daily.App;
import com.wm.period.tracker.daily.repository.ServiceLocator;
import com.wm.period.tracker.daily.repository.beans.BodyAdConfig;
import com.wm.period.tracker.daily.repository.beans.BodyServerConfig;
import com.wm.period.tracker.daily.repository.beans.ResponseAdRules;
import com.wm.period.tracker.daily.repository.beans.ResponseAppInfo;
import com.wm.period.tracker.daily.repository.beans.ResponseServerBean;
import com.wm.period.tracker.daily.repository.model.ServerConfigModel;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.List;
import java.util.Map;

/**
 * Holds no state, so instances are interchangeable and the calls can be made in any order.
 */
public class ServerConfigModelImpl implements ServerConfigModel {

    @Override
    public Observable<Map<String, SenseStatus>> getSenseStatuses() {
        // These values are read on each call rather than cached, so a channel changed through
        // UserManager is sent on the next request.
        int versionCode = DeviceUtils.getVersionCode(App.getAppContext());
        String versionName = DeviceUtils.getVersionName(App.getAppContext());
        String deviceId = DeviceUtils.getDeviceId(App.getAppContext());
        long installTime = AppUtil.getInstallTime(App.getAppContext());
        String channel = AesCipher.encrypt(UserManager.getInstance().getBuyUserChannel());
        // The first argument comes from DesUtils.getString, and the body leads with 602L and 2,
        // the same pair that every method in this class sends.
        return ServiceLocator.getSecondaryService()
                .requestSenseStatus(DesUtils.getString("BE43E1F7A67B0584238AE78DEBFB61F9C3B0D8BABECAD010AD53971CAD3A63C9ACB206F8DC81A0B09D8C3BE13AE7A377"),
                        new BodyServerConfig(602L, 2, deviceId, versionCode, versionName, channel, installTime))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(ServerConfigModelImpl::extractSenseStatuses);
    }

    /**
     * In RxJava 3 a null returned from map becomes a NullPointerException, so a non-200 reply
     * reaches subscribers as onError rather than as a null value. The Map cast is unchecked, so
     * wrong value types surface only when entries are read.
     */
    public static Map<String, SenseStatus> extractSenseStatuses(ResponseResult response) throws Throwable {
        if (response.status == 200) {
            return (Map<String, SenseStatus>) response.data;
        } else {
            return null;
        }
    }

    /**
     * Same request shape as getSenseStatuses, but the reply is a list type, ResponseResults, whose
     * status is read through getStatus().
     */
    @Override
    public Observable<List<ResponseServerBean>> getServerBeans() {
        int versionCode = DeviceUtils.getVersionCode(App.getAppContext());
        String versionName = DeviceUtils.getVersionName(App.getAppContext());
        String deviceId = DeviceUtils.getDeviceId(App.getAppContext());
        long installTime = AppUtil.getInstallTime(App.getAppContext());
        String channel = AesCipher.encrypt(UserManager.getInstance().getBuyUserChannel());
        return ServiceLocator.getSecondaryService()
                .requestServerConfig(DesUtils.getString("BE43E1F7A67B0584238AE78DEBFB61F9C3B0D8BABECAD010AD53971CAD3A63C9F275CED5023809F6267AB689B5149EE0D800841670A2516C1F9A71903D7E9D56"),
                        new BodyServerConfig(602L, 2, deviceId, versionCode, versionName, channel, installTime))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(ServerConfigModelImpl::extractServerBeans);
    }

    /**
     * Status 200 yields the key-value list. Items that are not ResponseServerBean pass this
     * unchecked cast and fail only where an item is used.
     */
    public static List<ResponseServerBean> extractServerBeans(ResponseResults response) throws Throwable {
        if (response.getStatus() == 200) {
            return (List<ResponseServerBean>) response.data;
        } else {
            return null;
        }
    }

    @Override
    public Observable<ResponseAppInfo> getAppInfo() {
        int versionCode = DeviceUtils.getVersionCode(App.getAppContext());
        String versionName = DeviceUtils.getVersionName(App.getAppContext());
        String deviceId = DeviceUtils.getDeviceId(App.getAppContext());
        long installTime = AppUtil.getInstallTime(App.getAppContext());
        String channel = AesCipher.encrypt(UserManager.getInstance().getBuyUserChannel());
        return ServiceLocator.getSecondaryService()
                .requestAppInfo(DesUtils.getString("BE43E1F7A67B0584238AE78DEBFB61F9C3B0D8BABECAD010AD53971CAD3A63C91C99959D94A32BED128A12E7949E64F7"),
                        new BodyServerConfig(602L, 2, deviceId, versionCode, versionName, channel, installTime))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(ServerConfigModelImpl::extractAppInfo);
    }

    /**
     * Unlike the Map and List casts, the cast to ResponseAppInfo is checked, so data of another
     * type throws ClassCastException inside map and ends the stream with onError. Null data
     * returns null, which map also turns into an error.
     */
    public static ResponseAppInfo extractAppInfo(ResponseResult response) throws Throwable {
        if (response.status == 200) {
            return (ResponseAppInfo) response.data;
        } else {
            return null;
        }
    }

    /**
     * Festival entries come back as a list, and a 200 reply with an empty list passes through
     * unchanged.
     */
    @Override
    public Observable<List<ResponseFestival>> getFestivals() {
        int versionCode = DeviceUtils.getVersionCode(App.getAppContext());
        String versionName = DeviceUtils.getVersionName(App.getAppContext());
        String deviceId = DeviceUtils.getDeviceId(App.getAppContext());
        long installTime = AppUtil.getInstallTime(App.getAppContext());
        String channel = AesCipher.encrypt(UserManager.getInstance().getBuyUserChannel());
        return ServiceLocator.getSecondaryService()
                .requestFestivals(DesUtils.getString("42E9EAFFDB1A6FFF581C51C84B1817A3F07B57AAB46418A1BB01C25D2BDE208333EFC5843B329A3F91232FE169399DF8FF72C5CD59F49593D7E5C0B5FC7A3896"),
                        new BodyServerConfig(602L, 2, deviceId, versionCode, versionName, channel, installTime))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(ServerConfigModelImpl::extractFestivals);
    }

    /**
     * A 200 reply with null data returns null here as well, and map turns that into an error, so
     * subscribers cannot tell it apart from a non-200 status.
     */
    public static List<ResponseFestival> extractFestivals(ResponseResults response) throws Throwable {
        if (response.getStatus() == 200) {
            return (List<ResponseFestival>) response.data;
        } else {
            return null;
        }
    }

    @Override
    public Observable<List<ResponseAdRules>> getAdRules() {
        int versionCode = DeviceUtils.getVersionCode(App.getAppContext());
        String versionName = DeviceUtils.getVersionName(App.getAppContext());
        String deviceId = DeviceUtils.getDeviceId(App.getAppContext());
        long installTime = AppUtil.getInstallTime(App.getAppContext());
        String channel = AesCipher.encrypt(UserManager.getInstance().getBuyUserChannel());
        // Subscribers need an onError handler: network failures and non-200 replies both arrive
        // there, after observeOn has moved them to the main thread.
        return ServiceLocator.getSecondaryService()
                .requestAdRules(DesUtils.getString("B31C24A4D2E76BAE3F5927044E76B80845FE55809D714E244684CDA5B1D6726DFCD19659166322273F0713CCC7FA657331BD0CC475276C29C4D0C97F24BCE105"),
                        new BodyServerConfig(602L, 2, deviceId, versionCode, versionName, channel, installTime))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(ServerConfigModelImpl::extractAdRules);
    }

    public static List<ResponseAdRules> extractAdRules(ResponseResults response) throws Throwable {
        if (response.getStatus() == 200) {
            return (List<ResponseAdRules>) response.data;
        } else {
            return null;
        }
    }

    //ad messages
    @Override
    public Observable<Map<String, AdMessage>> getAdMessages() {
        int versionCode = DeviceUtils.getVersionCode(App.getAppContext());
        String versionName = DeviceUtils.getVersionName(App.getAppContext());
        String deviceId = DeviceUtils.getDeviceId(App.getAppContext());
        long installTime = AppUtil.getInstallTime(App.getAppContext());
        String channel = AesCipher.encrypt(UserManager.getInstance().getBuyUserChannel());
        return ServiceLocator.getSecondaryService()
                .requestAdMessages(DesUtils.getString("39F848238ABB34CF5E4F196D30BDC19B2D3DFD8ACFD5221E65F1F03C4E2CA55D2BAF26558BE721CE9EA7E6CD7394F9EC0F9CA172A3E1B3CEEF7CC30BCF653BB3"),
                        new BodyServerConfig(602L, 2, deviceId, versionCode, versionName, channel, installTime))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(ServerConfigModelImpl::extractAdMessages);
    }

    /**
     * Applies the same 200-or-null rule as extractSenseStatuses to a map of AdMessage values keyed
     * by string.
     */
    public static Map<String, AdMessage> extractAdMessages(ResponseResult response) throws Throwable {
        if (response.status == 200) {
            return (Map<String, AdMessage>) response.data;
        } else {
            return null;
        }
    }

    //platform message
    public Observable<PlatformMessage> fetchPlatformMessage(String platform) {
        // ServerConfigModel does not declare this method, so it can be reached only through this
        // class. It is the one method that sends BodyAdConfig, which adds the platform argument
        // after the install time.
        int versionCode = DeviceUtils.getVersionCode(App.getAppContext());
        String versionName = DeviceUtils.getVersionName(App.getAppContext());
        String deviceId = DeviceUtils.getDeviceId(App.getAppContext());
        long installTime = AppUtil.getInstallTime(App.getAppContext());
        String channel = AesCipher.encrypt(UserManager.getInstance().getBuyUserChannel());
        return ServiceLocator.getSecondaryService()
                .requestPlatformMessage(DesUtils.getString("39F848238ABB34CF5E4F196D30BDC19B2D3DFD8ACFD5221E65F1F03C4E2CA55DBD5DEE9F89BCDB514D40A29E51E004DB47B0AF8F587C3DE055D35F2E6BFF5758"),
                        new BodyAdConfig(602L, 2, deviceId, versionCode, versionName, channel, installTime, platform))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(ServerConfigModelImpl::extractPlatformMessage);
    }

    /**
     * The cast is checked, as in extractAppInfo, so data that is not a PlatformMessage throws
     * ClassCastException and reaches subscribers as onError.
     */
    public static PlatformMessage extractPlatformMessage(ResponseResult response) throws Throwable {
        if (response.status == 200) {
            return (PlatformMessage) response.data;
        } else {
            return null;
        }
    }

}
