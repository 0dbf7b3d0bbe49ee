/*
 * Pairs timed analytics events and applies drop rules before frames move on. Each dispatched frame
 * is handled in a task: processFrame merges an end event with its oldest stored start, or on
 * session finalize turns the pending starts into new events placed ahead of the finalize frame.
 * dispatchFrames then tests every resulting frame against dropRules in list order and forwards the
 * frames that are not dropped.
 */
package com.flurry.sdk;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class DropModule extends BaseModule {
    /**
     * Start frames of timed events keyed by event name, oldest first; an entry is consumed by its
     * end event or cleared on session finalize.
     */
    public final Map<String, List<Frame>> timedEventFrames;
    /**
     * Evaluated in list order by dispatchFrames, where the first rule that decides to drop stops
     * the rest.
     */
    public List<DropRule> dropRules;
    public DropReporter.FrameReporter frameReporter;

    public DropModule(ModuleHost host) {
        super("DropModule", host);
        timedEventFrames = new HashMap<>();

        dropRules = new ArrayList<>();
        dropRules.add(new AnalyticsEventFilter());
        dropRules.add(new ErrorLimitFilter());
        dropRules.add(new UserPropertyFilter());

        frameReporter = new DropReporter.FrameReporter();
    }

    @Override
    public final void dispatchFrame(final Frame frame) {
        runAsync(new Task2() {
            @Override
            public void safeRun() {
                // Reset runs last so the drop rules still see the flushed events and the finalize
                // frame before their state and the pending starts are cleared.
                List<Frame> processedFrames = processFrame(DropModule.this, frame);
                dispatchFrames(DropModule.this, processedFrames);
                resetOnSessionFinalize(DropModule.this, frame);
            }
        });
    }

    public static List<Frame> processFrame(DropModule dropModule, @NonNull Frame frame) {
        // Timed events are paired before the drop rules run:
        // an end event without a recorded start event is dropped.
        List<Frame> frames;
        // Any ANALYTICS_EVENT payload is cast to TimedEventData, so another payload type here
        // throws ClassCastException.
        if (frame.getType().equals(FrameType.ANALYTICS_EVENT) && ((TimedEventData) frame.getPayload()).timed) {
            frames = new ArrayList<>();
            String eventName = ((TimedEventData) frame.getPayload()).name;

            List<Frame> startFrames = dropModule.timedEventFrames.get(eventName);
            // Starts are both stored and forwarded; several starts with one name queue up, so
            // start, start, end pairs the end with the first start and leaves one pending.
            if (((TimedEventData) frame.getPayload()).starting) {
                if (startFrames == null) {
                    startFrames = new ArrayList<>();
                }
                startFrames.add(frame);
                dropModule.timedEventFrames.put(eventName, startFrames);
                frames.add(frame);
            } else if ((startFrames != null) && !startFrames.isEmpty()) {
                Frame startFrame = startFrames.remove(0);
                mergeTimedEvent(startFrame, frame);
                frames.add(frame);
            } else {
                // An unmatched end leaves frames empty, so nothing is forwarded for it.
                reportDrop(DropRule.DROP_UNMATCHED_END, frame);
            }
        } else if (isSessionFinalizeFrame(frame)) {
            // Unfinished timed events are sent ahead of the finalize frame
            frames = dropModule.flushTimedEvents(frame);
        } else {
            frames = new ArrayList<>();
            frames.add(frame);
        }
        return frames;
    }

    public static void dispatchFrames(DropModule dropModule, @NonNull List<Frame> frames) {
        for (Frame frame : frames) {
            boolean drop = false;

            // A rule may keep the frame yet hand back an extra one, which is forwarded at once,
            // before the original and even if a later rule drops the original.
            for (DropRule dropRule : dropModule.dropRules) {
                DropDecision dropDecision = dropRule.evaluate(frame);
                if (!dropDecision.reason.equals(DropReason.DO_NOT_DROP)) {
                    reportDrop(dropDecision, frame);
                    drop = true;
                    break;
                } else if (dropDecision.frame != null) {
                    Frame f = dropDecision.frame;
                    dropModule.forwardFrame(f);
                }
            }

            if (!drop) {
                Logger.log(4,"DropModule", "Adding Frame:" + frame.toJsonString());
                dropModule.forwardFrame(frame);
            } else {
                Logger.log(4,"DropModule", "Dropping Frame: " + frame.getType() + ": " + frame.toJsonString());
            }
        }
    }

    public static void mergeTimedEvent(@NonNull Frame startFrame, @NonNull Frame endFrame) {
        TimedEventData startData = (TimedEventData) startFrame.getPayload();
        TimedEventData endData = (TimedEventData) endFrame.getPayload();

        // Duration is end minus start timestamp, e.g. a start at 1000 and an end at 4500 give
        // 3500; these two fields are set even when a parameter map is null.
        endData.id = startData.id;
        endData.duration = endData.timestamp - startData.timestamp;

        Map<String, String> startParams = startData.params;
        Map<String, String> endParams = endData.params;

        if (startParams == null || endParams == null) {
            return;
        }

        Map<String, String> startExtraParams = startData.droppedParams;
        Map<String, String> endExtraParams = endData.droppedParams;
        String startParamsExceeded = startExtraParams.get(
                        StringHelper.sanitize("fl.parameter.limit.exceeded")
        );

        // The start event already exceeded the parameter limit
        if (startParamsExceeded != null) {
            // The end event inherits all of the start's dropped params and sends no params of its
            // own.
            endExtraParams.putAll(startExtraParams);
            endParams.clear();
            return;
        }

        if (!startParams.isEmpty()) {
            for (Map.Entry<String, String> entry : startParams.entrySet()) {
                // On a key clash the end event's own value wins.
                if (!endParams.containsKey(entry.getKey())) {
                    endParams.put(entry.getKey(), entry.getValue());
                }
            }
        }

        // Example: 4 start keys plus 8 different end keys make 12, above 10, so the marker records
        // the sanitized count 12 and the end event keeps only the 4 start params.
        if (!endParams.isEmpty() && (endParams.size() > 10)) {
            endExtraParams.put(
                            StringHelper.sanitize("fl.parameter.limit.exceeded.on.endevent"),
                            StringHelper.sanitize(String.valueOf(endParams.size()))
            );
            endParams.clear();
            endParams.putAll(startParams); // Carry params over from startEvent to the outgoing endEvent
        }
    }

    public static void resetOnSessionFinalize(DropModule dropModule, @NonNull final Frame frame) {
        if (isSessionFinalizeFrame(frame)) {
            Logger.log(4,"DropModule","Resetting drop rules");
            // Every rule's clear runs and all pending starts are discarded, so a start from the
            // finished session cannot pair with a later end.
            for (DropRule dropRule : dropModule.dropRules) {
                dropRule.clear();
            }
            Logger.log(4,"DropModule","Reset start timed event record");
            dropModule.timedEventFrames.clear();
        }
    }

    public final List<Frame> flushTimedEvents(@NonNull Frame flushFrame) {
        List<Frame> unfinishedTimedEventFrames = new ArrayList<>();
        for (Map.Entry<String, List<Frame>> eventEntry
                : timedEventFrames.entrySet()) {
            List<Frame> frames = eventEntry.getValue();
            int size = frames.size();
            for (int i = 0; i < size; i++) {
                Frame f = frames.get(i);
                TimedEventData td = (TimedEventData) f.getPayload();
                String eventName = td.name;
                int sequence = td.id;
                // Each pending start becomes a new event stamped with the current time and
                // carrying its name, id and parameters, with duration measured from the start's
                // timestamp; the map itself is not changed here.
                long stopTimeBeforeFlush = System.currentTimeMillis();
                long startTimeBeforeFlush = td.timestamp;
                long duration = stopTimeBeforeFlush - startTimeBeforeFlush;

                unfinishedTimedEventFrames.add(
                        AnalyticsEvent.createEvent(
                                eventName,
                                sequence, td.params,
                                td.droppedParams,
                                stopTimeBeforeFlush, duration
                        )
                );
            }
        }
        // The flush frame goes last, after all rebuilt events, whose order across names follows
        // HashMap iteration.
        unfinishedTimedEventFrames.add(flushFrame);
        return unfinishedTimedEventFrames;
    }

    public static boolean isSessionFinalizeFrame(@NonNull final Frame frame) {
        // Other flush frames, with any other reason, pass through processFrame as a single frame.
        return frame.getType().equals(FrameType.FLUSH_FRAME) && ((FlushFrameData) frame.getPayload()).reason
                .equals(FlushFrame.Reason.REASON_SESSION_FINALIZE.reason);
    }

    public static void reportDrop(DropDecision dropDecision, Frame frame) {

        frame.getType();
        if (dropDecision.reason.equals(DropReason.DROP_STANDARD_EVENTS_COUNT_EXCEEDED)) {
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("fl.drop.reason", dropDecision.reason.value);
        params.put("fl.drop.frame.type", String.valueOf(frame.getType()));
        DropReporter.getInstance();
    }
}
