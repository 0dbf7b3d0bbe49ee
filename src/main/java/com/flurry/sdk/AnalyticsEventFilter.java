/*
 * Decides, frame by frame, whether an analytics event is kept or dropped, and counts the event ids
 * it has seen and dropped. Custom events are checked for an empty name, for being droppable but
 * not ended, and against caps of 1000 distinct ids and 500 distinct names. Other events are
 * checked only against a 1000-id cap. A flush frame returns a summary holding the seen-id count
 * and a flag that is true when no id was dropped. The sets grow across calls until clear() empties
 * all of them.
 */
package com.flurry.sdk;

import android.text.TextUtils;

import java.util.HashSet;
import java.util.Set;

public final class AnalyticsEventFilter implements DropRule {
    private static final int MAX_UNIQUE_EVENT_NAMES = 500;
    private static final int MAX_UNIQUE_EVENT_IDS = 1000;
    public final Set<Integer> seenIds = new HashSet<>();
    public final Set<Integer> droppedIds = new HashSet<>();
    public final Set<String> customNames = new HashSet<>();
    public final Set<Integer> customIds = new HashSet<>();
    public final Set<Integer> nonCustomIds = new HashSet<>();

    @Override
    public final DropDecision evaluate(Frame frame) {
        FrameType frameType = frame.getType();
        if (frameType.equals(FrameType.FLUSH_FRAME)) {
            final EventCountStats countStats = new EventCountStats(this.seenIds.size(), this.droppedIds.isEmpty());
            return new DropDecision(DropReason.DO_NOT_DROP, new EventsSummary(countStats));

        } else if (frameType.equals(FrameType.ANALYTICS_EVENT)) {
            final TimedEventData eventData = ((TimedEventData) frame.getPayload());
            final String name = eventData.name;
            final int id = eventData.id;
            // Every analytics event id is recorded before any rule runs, so dropped events still
            // count toward the flush total.
            this.seenIds.add(id);

            if (eventData.eventType == TimedEventData.EventType.CUSTOM) {
                if (TextUtils.isEmpty(name)) {
                    this.droppedIds.add(id);
                    return DropRule.DROP_EMPTY_CUSTOM_NAME;

                } else if (isDroppable(eventData) && !this.customIds.contains(id)) {
                    this.droppedIds.add(id);
                    return DropRule.DROP_DROPPABLE;

                } else if (this.customIds.size() >= MAX_UNIQUE_EVENT_IDS && !isDroppable(eventData)) {
                    this.droppedIds.add(id);
                    return DropRule.DROP_CUSTOM_ID_LIMIT;

                } else if (!this.customNames.contains(name) && this.customNames.size() >= MAX_UNIQUE_EVENT_NAMES) {
                    this.droppedIds.add(id);
                    return DropRule.DROP_CUSTOM_NAME_LIMIT;

                } else {
                    this.customNames.add(name);
                    this.customIds.add(id);
                    return DropRule.KEEP;
                }
            } else {
                // Droppable non-custom events skip the cap and are still added, so this set can
                // grow past 1000.
                if (this.nonCustomIds.size() >= MAX_UNIQUE_EVENT_IDS && !isDroppable(eventData)) {
                    this.droppedIds.add(id);
                    return DropRule.DROP_NON_CUSTOM_LIMIT;
                } else {
                    this.nonCustomIds.add(id);
                    return DropRule.KEEP;
                }
            }
        } else {
            // Frames of any other type pass through untouched and leave the counters alone.
            return DropRule.KEEP;
        }
    }

    @Override
    public final void clear() {
        this.seenIds.clear();
        this.droppedIds.clear();
        this.customNames.clear();
        this.customIds.clear();
        this.nonCustomIds.clear();
    }

    /**
     * An event is droppable only while it is flagged droppable and not yet ended; droppable=true
     * with ended=true gives false.
     */
    public static boolean isDroppable(TimedEventData data) {
        return data.droppable && !data.ended;
    }
}
