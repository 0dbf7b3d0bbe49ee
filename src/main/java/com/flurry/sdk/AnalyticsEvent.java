/*
 * Builds analytics event frames from an event name and its parameters. logEvent caps the
 * parameters and cleans the name. It stamps the next shared sequence number, wraps everything in
 * TimedEventData and sends the frame through the streaming manager. createEvent builds a timed,
 * custom-source event with the caller's sequence number and an elapsed-realtime timestamp, but
 * returns it without sending.
 */
package com.flurry.sdk;

import android.os.SystemClock;

import androidx.annotation.NonNull;

import com.flurry.android.FlurryEventRecordStatus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public final class AnalyticsEvent extends BaseFrame2 {
    /**
     * Shared by every logEvent call on any thread; incrementAndGet gives the first event the
     * number 1 and later ones strictly larger numbers.
     */
    public static final AtomicInteger sequenceCounter = new AtomicInteger(0);

    @Override
    public final FrameType getType() {
        return FrameType.ANALYTICS_EVENT;
    }


    public static FlurryEventRecordStatus logEvent(
        @NonNull String eventName,
        TimedEventData.EventSource eventSource,
        Map<String, String> parameters,
        boolean timed,
        boolean firstEvent,
        long prevSessionFinalizationTime,
        long prevSessionLifeSpan) {

        Map<String, String> droppedParams = null;
        // Too many parameters: drop them all and record only their count
        if (parameters.size() > 10) {
            // Example: 12 parameters give droppedParams {"fl.parameter.limit.exceeded": "12"} and
            // an empty map, while exactly 10 are kept as they are; clear() empties the caller's
            // own map.
            droppedParams = new HashMap<>();
            String nbParamKey = "fl.parameter.limit.exceeded";
            String nbParamVal = String.valueOf(parameters.size());
            droppedParams.put(nbParamKey, nbParamVal);
            parameters.clear();
        }

        String sanitizedEventName = StringHelper.sanitize(eventName);

        // droppedParams stays null unless the limit was exceeded, so the event carries either the
        // real parameters or only the overflow marker.
        TimedEventData timedEventData = new TimedEventData(
            sanitizedEventName,
            sequenceCounter.incrementAndGet(),
            eventSource,
            parameters,
            droppedParams,
            new ArrayList(),
            timed,
            firstEvent,
            prevSessionFinalizationTime,
            prevSessionLifeSpan);

        AnalyticsEvent analyticsEvent = new AnalyticsEvent(
                timedEventData);

        StreamingManager
                .getInstance()
                .sendFrame(analyticsEvent);

        // The call reports the event as recorded whenever it returns without an exception.
        return FlurryEventRecordStatus.kFlurryEventRecorded;
    }

    /**
     * Not sent here; the caller must pass the result to the streaming manager itself.
     */
    public static AnalyticsEvent createEvent(
            String eventName,
            int sequenceNumberForEvent,
            Map<String, String> parameters,
            Map<String, String> droppedParams,
            long prevSessionFinalizationTime,
            long prevSessionLifeSpan) {

        // elapsedRealtime counts milliseconds since boot, so this timestamp does not change when
        // the wall clock is adjusted.
        long timestamp = SystemClock.elapsedRealtime();

        TimedEventData timedEventData = new TimedEventData(
                eventName,
                sequenceNumberForEvent,
                TimedEventData.EventSource.CUSTOM,
                parameters,
                droppedParams,
                true,
                false,
                prevSessionFinalizationTime,
                timestamp,
                prevSessionLifeSpan);

        return new AnalyticsEvent(
                timedEventData);
    }

    public AnalyticsEvent(JsonProvider jsonProvider) {
        super(jsonProvider);
    }
}
