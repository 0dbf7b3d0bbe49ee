/*
 * Converts a session record into reporting stats, wraps them in a reporting stats event and sends
 * it through the streaming manager. A null record is logged at level 2 and nothing is sent.
 */
package com.flurry.sdk;

public final class ReportingObserver implements ResultCallback {

    @Override
    public final void onResult(Object o) {
        SessionRecord data = (SessionRecord) o;
        if (data == null) {
            Logger.log(2, "ReportingFrame", "Reporting data is null, do not send the frame.");
            return;
        }
        ReportingStats reportingData = new ReportingStats(data);
        ReportingStatsEvent eventData = new ReportingStatsEvent(reportingData);
        StreamingManager.getInstance().sendFrame(eventData);

    }
}
