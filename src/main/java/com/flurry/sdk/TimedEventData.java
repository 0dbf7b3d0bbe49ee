package com.flurry.sdk;

import android.os.SystemClock;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Payload of an analytics event. A timed event is either the start or the end of a pair, which
 * the DropModule matches by name; timestamp is wall-clock time, and an end's duration is measured
 * from its start.
 */
public final class TimedEventData extends FrameData {

    /**
     * Where the event was logged from.
     */
    public enum EventSource {
        CUSTOM
    }

    /**
     * The event's kind for the drop rules, taken from its source.
     */
    public enum EventType {
        CUSTOM
    }

    public final String name;
    public int id;
    public final EventSource eventSource;
    public final EventType eventType;
    public final Map<String, String> params;
    /**
     * Never null: it holds keys like "fl.parameter.limit.exceeded" that are written as they are.
     */
    public final Map<String, String> droppedParams;
    public final List<?> extraData;
    public final boolean timed;
    public final boolean starting;
    public long timestamp;
    public final long elapsedTimestamp;
    public long duration;
    public boolean droppable;
    /**
     * The end of a timed pair has ended; a droppable event stops being droppable then.
     */
    public final boolean ended;

    /**
     * An event as AnalyticsEvent.logEvent builds it; its elapsed-time stamp is taken now.
     */
    public TimedEventData(String name, int id, EventSource eventSource,
                          Map<String, String> params, Map<String, String> droppedParams,
                          List<?> extraData, boolean timed, boolean starting,
                          long timestamp, long duration) {
        this(name, id, eventSource, params, droppedParams, extraData, timed, starting,
                timestamp, SystemClock.elapsedRealtime(), duration);
    }

    /**
     * An event with its elapsed-time stamp given, as AnalyticsEvent.createEvent builds it.
     */
    public TimedEventData(String name, int id, EventSource eventSource,
                          Map<String, String> params, Map<String, String> droppedParams,
                          boolean timed, boolean starting,
                          long timestamp, long elapsedTimestamp, long duration) {
        this(name, id, eventSource, params, droppedParams, null, timed, starting,
                timestamp, elapsedTimestamp, duration);
    }

    private TimedEventData(String name, int id, EventSource eventSource,
                           Map<String, String> params, Map<String, String> droppedParams,
                           List<?> extraData, boolean timed, boolean starting,
                           long timestamp, long elapsedTimestamp, long duration) {
        this.name = name;
        this.id = id;
        this.eventSource = eventSource;
        this.eventType = EventType.valueOf(eventSource.name());
        this.params = params;
        this.droppedParams = droppedParams == null ? new HashMap<String, String>() : droppedParams;
        this.extraData = extraData;
        this.timed = timed;
        this.starting = starting;
        this.timestamp = timestamp;
        this.elapsedTimestamp = elapsedTimestamp;
        this.duration = duration;
        this.ended = timed && !starting;
    }

    @Override // com.flurry.sdk.FrameData
    public final JSONObject toJson() throws JSONException {
        JSONObject json = super.toJson();
        json.put("fl.event.name", this.name);
        json.put("fl.event.id", this.id);
        json.put("fl.event.type", this.eventType.name());
        json.put("fl.event.timed", this.timed);
        json.put("fl.timed.event.starting", this.starting);
        json.put("fl.event.timestamp", this.timestamp);
        json.put("fl.event.duration", this.duration);
        if (this.params != null) {
            json.put("fl.event.parameters", JsonUtil.mapToJson(this.params));
        }
        for (Map.Entry<String, String> entry : this.droppedParams.entrySet()) {
            json.put(entry.getKey(), entry.getValue());
        }
        return json;
    }
}
