package com.wm.period.tracker.daily.repository.services;

import com.github.dranorix.repository.beans.ResponseResult;
import com.github.dranorix.repository.beans.ResponseResults;
import com.wm.period.tracker.daily.repository.beans.BodyGetCode;
import com.wm.period.tracker.daily.repository.beans.BodyGetPin;
import com.wm.period.tracker.daily.repository.beans.BodyGetTopic;
import com.wm.period.tracker.daily.repository.beans.ResponseTopic;
import com.wm.period.tracker.daily.ui.activities.pin.PinCode;

import io.reactivex.rxjava3.core.Observable;

import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.Url;

/**
 * PIN recovery and discover topics. Each request posts its body as JSON to the full URL it is
 * given.
 */
public interface PinApi {

    @POST
    Observable<ResponseResult<Object>> requestPin(@Url String url, @Body BodyGetPin body);

    @POST
    Observable<ResponseResult<PinCode>> requestPinCode(@Url String url, @Body BodyGetCode body);

    @POST
    Observable<ResponseResults<List<ResponseTopic>>> requestTopics(@Url String url, @Body BodyGetTopic body);
}
