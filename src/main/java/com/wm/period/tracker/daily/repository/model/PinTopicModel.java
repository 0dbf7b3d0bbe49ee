/*
 * Declares the pin and topic calls, each returning an Observable; PinTopicModelImpl implements
 * them over the primary network service.
 */
package com.wm.period.tracker.daily.repository.model;

import com.github.dranorix.repository.beans.ResponseResult;
import com.wm.period.tracker.daily.ui.activities.pin.PinCode;

import io.reactivex.rxjava3.core.Observable;

public interface PinTopicModel {

    Observable<String> getPinPassword();

    Observable<ResponseResult<PinCode>> getPinCode();

    Observable<Boolean> syncTopics();
}
