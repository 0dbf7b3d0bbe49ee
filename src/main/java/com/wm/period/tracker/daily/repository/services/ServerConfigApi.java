package com.wm.period.tracker.daily.repository.services;

import com.common.statistics.repository.beans.SenseStatus;
import com.github.dranorix.beans.ResponseFestival;
import com.github.dranorix.repository.beans.ResponseResult;
import com.github.dranorix.repository.beans.ResponseResults;
import com.github.mitefen.beans.AdMessage;
import com.github.mitefen.beans.PlatformMessage;
import com.wm.period.tracker.daily.repository.beans.BodyAdConfig;
import com.wm.period.tracker.daily.repository.beans.BodyServerConfig;
import com.wm.period.tracker.daily.repository.beans.ResponseAdRules;
import com.wm.period.tracker.daily.repository.beans.ResponseAppInfo;
import com.wm.period.tracker.daily.repository.beans.ResponseServerBean;

import io.reactivex.rxjava3.core.Observable;

import java.util.List;
import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.Url;

/**
 * Remote configuration. Each request posts its body as JSON to the full URL it is given.
 */
public interface ServerConfigApi {

    @POST
    Observable<ResponseResult<Map<String, SenseStatus>>> requestSenseStatus(@Url String url, @Body BodyServerConfig body);

    @POST
    Observable<ResponseResults<List<ResponseServerBean>>> requestServerConfig(@Url String url, @Body BodyServerConfig body);

    @POST
    Observable<ResponseResult<ResponseAppInfo>> requestAppInfo(@Url String url, @Body BodyServerConfig body);

    @POST
    Observable<ResponseResults<List<ResponseFestival>>> requestFestivals(@Url String url, @Body BodyServerConfig body);

    @POST
    Observable<ResponseResults<List<ResponseAdRules>>> requestAdRules(@Url String url, @Body BodyServerConfig body);

    @POST
    Observable<ResponseResult<Map<String, AdMessage>>> requestAdMessages(@Url String url, @Body BodyServerConfig body);

    @POST
    Observable<ResponseResult<PlatformMessage>> requestPlatformMessage(@Url String url, @Body BodyAdConfig body);
}
