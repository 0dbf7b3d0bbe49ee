package com.flurry.sdk;

import androidx.annotation.Nullable;

public interface ReportCallbacks {
    void onStart();

    void onStop();

    boolean hasKeyValue(String key, String value);

    void onReportReady(oO0O0Oo0 frame);

    /**
     * The listener is nullable, so implementations must handle requests that pass no listener.
     */
    void requestReport(oO0O0Oo0 frame, @Nullable Listener listener);

    boolean isActive();

    public interface Listener {
        void onComplete();
    }
}
