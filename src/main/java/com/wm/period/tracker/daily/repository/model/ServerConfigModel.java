package com.wm.period.tracker.daily.repository.model;

import com.common.statistics.repository.beans.SenseStatus;
import com.github.mitefen.beans.AdMessage;
import com.github.dranorix.beans.ResponseFestival;
import com.wm.period.tracker.daily.repository.beans.ResponseAdRules;
import com.wm.period.tracker.daily.repository.beans.ResponseAppInfo;
import com.wm.period.tracker.daily.repository.beans.ResponseServerBean;

import io.reactivex.rxjava3.core.OooOOO0_2;

import java.util.List;
import java.util.Map;

/**
 * Server-side configuration. In ServerConfigModelImpl every extract step returns null when the
 * server status is not 200, so consumers must handle that case.
 */
public interface ServerConfigModel {

    OooOOO0_2<Map<String, SenseStatus>> getSenseStatuses();

    OooOOO0_2<List<ResponseServerBean>> getServerBeans();

    OooOOO0_2<ResponseAppInfo> getAppInfo();

    OooOOO0_2<List<ResponseFestival>> getFestivals();

    OooOOO0_2<List<ResponseAdRules>> getAdRules();

    //Ad messages
    OooOOO0_2<Map<String, AdMessage>> getAdMessages();

}
