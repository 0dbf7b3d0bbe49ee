package com.wm.period.tracker.daily.repository.model;

import com.github.dranorix.repository.beans.ResponseResult;
import com.wm.period.tracker.daily.ui.activities.pin.PinCode;

import io.reactivex.rxjava3.core.OooOOO0_2;

/**
 * syncTopics skips the request when the last successful sync is under eight hours old.
 */
public interface PinTopicModel {

    OooOOO0_2<String> getPinPassword();

    OooOOO0_2<ResponseResult<PinCode>> getPinCode();

    OooOOO0_2<Boolean> syncTopics();
}
