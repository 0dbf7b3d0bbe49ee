/*
 * Callback contract for reporting: start and stop, a key-value check, ready and requested frames,
 * an active flag, and an optional completion listener.
 */
package com.flurry.sdk;

import androidx.annotation.Nullable;

public interface ReportCallbacks {
    void onStart();

    void onStop();

    boolean hasKeyValue(String key, String value);

    void onReportReady(Frame frame);

    void requestReport(Frame frame, @Nullable Listener listener);

    boolean isActive();

    public interface Listener {
        void onComplete();
    }
}
