/*
 * Receives the result of an article load: either the formatted text or the failure.
 */
package com.wm.period.tracker.daily.utils;

public interface ResultCallback {

    void onSuccess(String content);

    void onError(Throwable e);
}
