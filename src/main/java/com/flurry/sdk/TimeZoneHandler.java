package com.flurry.sdk;

/**
 * Sends a time zone frame for each notified time zone.
 */
public final class TimeZoneHandler implements ResultCallback {
    @Override
    public final void onResult(Object obj) {
        // A null zone still sends a frame and is logged as "null".
        String str = (String) obj;
        StreamingManager.getInstance().sendFrame(new TimezoneStatsEvent(new TimezoneStats(str)));
        Logger.log(4, "TimeZoneObserver", "TimeZoneProvider" + String.valueOf(str));
    }
}
