/*
 * Declares the server configuration reads, each an Observable of data already unwrapped from the
 * reply. ServerConfigModelImpl fetches every one from the secondary service and maps a non-200
 * reply to null.
 */
package com.wm.period.tracker.daily.repository.model;

import com.common.statistics.repository.beans.SenseStatus;
import com.github.mitefen.beans.AdMessage;
import com.github.dranorix.beans.ResponseFestival;
import com.wm.period.tracker.daily.repository.beans.ResponseAdRules;
import com.wm.period.tracker.daily.repository.beans.ResponseAppInfo;
import com.wm.period.tracker.daily.repository.beans.ResponseServerBean;

import io.reactivex.rxjava3.core.Observable;

import java.util.List;
import java.util.Map;

public interface ServerConfigModel {

    /**
     * Keys are as the server sends them, and the implementation casts the reply data without
     * checking entry types.
     */
    Observable<Map<String, SenseStatus>> getSenseStatuses();

    Observable<List<ResponseServerBean>> getServerBeans();

    Observable<ResponseAppInfo> getAppInfo();

    Observable<List<ResponseFestival>> getFestivals();

    Observable<List<ResponseAdRules>> getAdRules();

    //Ad messages
    Observable<Map<String, AdMessage>> getAdMessages();

}
