package com.flurry.sdk;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Pairs timed start and end events, flushes unfinished ones on session finalize, then applies the
 * drop rules before forwarding frames.
 */
public final class DropModule extends fk {
    public final Map<String, List<oO0O0Oo0>> timedEventFrames;
    public List<fn> dropRules;
    public be.OooO00o frameReporter;

    public DropModule(ff host) {
        super("DropModule", host);
        timedEventFrames = new HashMap<>();

        // Rules run in this order, and the first decision other than DO_NOT_DROP drops the frame.
        // Later rules are then skipped for it.
        dropRules = new ArrayList<>();
        dropRules.add(new o0oO0O0o());
        dropRules.add(new o0O0O0O());
        dropRules.add(new o0O0oo0o());
        dropRules.add(new o0O0O0Oo());
        dropRules.add(new o0O0O0o0());

        frameReporter = new be.OooO00o();
    }

    @Override
    public final void OooO00o(final oO0O0Oo0 frame) {
        // All three steps run in one queued task, so the reset always follows the flush produced
        // by the same finalize frame.
        OooOO0O(new oo00oO() {
            @Override
            public void OooO00o() {
                List<oO0O0Oo0> processedFrames = processFrame(DropModule.this, frame);
                dispatchFrames(DropModule.this, processedFrames);
                resetOnSessionFinalize(DropModule.this, frame);
            }
        });
    }

    public static List<oO0O0Oo0> processFrame(DropModule dropModule, @NonNull oO0O0Oo0 frame) {
        // Timed events are paired before the drop rules run:
        // an end event without a recorded start event is dropped.
        List<oO0O0Oo0> frames;
        if (frame.a().equals(ji.ANALYTICS_EVENT) && ((gh) frame.f()).OooO0oO) {
            frames = new ArrayList<>();
            String eventName = ((gh) frame.f()).OooO0O0;

            List<oO0O0Oo0> startFrames = dropModule.timedEventFrames.get(eventName);
            // Start events are queued per event name. Several starts with the same name may be
            // pending at once.
            if (((gh) frame.f()).OooO0oo) {
                if (startFrames == null) {
                    startFrames = new ArrayList<>();
                }
                startFrames.add(frame);
                dropModule.timedEventFrames.put(eventName, startFrames);
                frames.add(frame);
            } else if ((startFrames != null) && !startFrames.isEmpty()) {
                // Starts are matched first in, first out: two starts then one end pair the end
                // with the earlier start.
                oO0O0Oo0 startFrame = startFrames.remove(0);
                mergeTimedEvent(startFrame, frame);
                frames.add(frame);
            } else {
                reportDrop(fn.OooO0o, frame);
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

    public static void dispatchFrames(DropModule dropModule, @NonNull List<oO0O0Oo0> frames) {
        for (oO0O0Oo0 frame : frames) {
            boolean drop = false;

            for (fn dropRule : dropModule.dropRules) {
                fn.OooO00o dropDecision = dropRule.OooO00o(frame);
                // A rule that keeps the frame may still emit an extra frame. That frame goes out
                // before the kept frame.
                if (!dropDecision.OooO00o.equals(fn.b.DO_NOT_DROP)) {
                    reportDrop(dropDecision, frame);
                    drop = true;
                    break;
                } else if (dropDecision.OooO0O0 != null) {
                    oO0O0Oo0 f = dropDecision.OooO0O0;
                    dropModule.OooOo00(f);
                }
            }

            if (!drop) {
                o00O00o0.OooO0OO(4,"DropModule", "Adding Frame:" + frame.e());
                dropModule.OooOo00(frame);
            } else {
                o00O00o0.OooO0OO(4,"DropModule", "Dropping Frame: " + frame.a() + ": " + frame.e());
            }
        }
    }

    public static void mergeTimedEvent(@NonNull oO0O0Oo0 startFrame, @NonNull oO0O0Oo0 endFrame) {
        gh startData = (gh) startFrame.f();
        gh endData = (gh) endFrame.f();

        // The end event takes the start event's sequence number.
        endData.OooO0OO = startData.OooO0OO;
        // Duration is the end time minus the start time. A start at 1000 and an end at 4500 give
        // 3500.
        endData.OooOO0O = endData.OooO - startData.OooO;

        Map<String, String> startParams = startData.OooO0o0;
        Map<String, String> endParams = endData.OooO0o0;

        // With either parameter map null, only the sequence and duration are merged.
        if (startParams == null || endParams == null) {
            return;
        }

        Map<String, String> startExtraParams = startData.OooO0o;
        Map<String, String> endExtraParams = endData.OooO0o;
        String startParamsExceeded = startExtraParams.get(
                        o00Oo00.OooO0oo("fl.parameter.limit.exceeded")
        );

        // The start event already exceeded the parameter limit
        if (startParamsExceeded != null) {
            endExtraParams.putAll(startExtraParams);
            endParams.clear();
            return;
        }

        // End values win on a shared key. Only missing keys are copied from the start.
        if (!startParams.isEmpty()) {
            for (Map.Entry<String, String> entry : startParams.entrySet()) {
                if (!endParams.containsKey(entry.getKey())) {
                    endParams.put(entry.getKey(), entry.getValue());
                }
            }
        }

        // With more than 10 merged parameters, the count is recorded and the end keeps only the
        // start's parameters. For example, 6 start keys plus 7 new end keys give 13, which are
        // replaced by the 6.
        if (!endParams.isEmpty() && (endParams.size() > 10)) {
            endExtraParams.put(
                            o00Oo00.OooO0oo("fl.parameter.limit.exceeded.on.endevent"),
                            o00Oo00.OooO0oo(String.valueOf(endParams.size()))
            );
            endParams.clear();
            endParams.putAll(startParams); // Carry params over from startEvent to the outgoing endEvent
        }
    }

    public static void resetOnSessionFinalize(DropModule dropModule, @NonNull final oO0O0Oo0 frame) {
        if (isSessionFinalizeFrame(frame)) {
            o00O00o0.OooO0OO(4,"DropModule","Resetting drop rules");
            for (fn dropRule : dropModule.dropRules) {
                dropRule.a();
            }
            o00O00o0.OooO0OO(4,"DropModule","Reset start timed event record");
            // Clearing happens only after flushTimedEvents has already emitted the pending starts,
            // so none is sent twice.
            dropModule.timedEventFrames.clear();
        }
    }

    public final List<oO0O0Oo0> flushTimedEvents(@NonNull oO0O0Oo0 flushFrame) {
        List<oO0O0Oo0> unfinishedTimedEventFrames = new ArrayList<>();
        for (Map.Entry<String, List<oO0O0Oo0>> eventEntry
                : timedEventFrames.entrySet()) {
            List<oO0O0Oo0> frames = eventEntry.getValue();
            int size = frames.size();
            for (int i = 0; i < size; i++) {
                oO0O0Oo0 f = frames.get(i);
                gh td = (gh) f.f();
                String eventName = td.OooO0O0;
                int sequence = td.OooO0OO;
                // Each pending start gets a synthetic end stamped now, with its duration measured
                // from the recorded start.
                long stopTimeBeforeFlush = System.currentTimeMillis();
                long startTimeBeforeFlush = td.OooO;
                long duration = stopTimeBeforeFlush - startTimeBeforeFlush;

                unfinishedTimedEventFrames.add(
                        oo0oO0.OooO0OO(
                                eventName,
                                sequence, td.OooO0o0,
                                td.OooO0o,
                                stopTimeBeforeFlush, duration
                        )
                );
            }
        }
        // The flush frame always goes last, after every synthetic end.
        unfinishedTimedEventFrames.add(flushFrame);
        return unfinishedTimedEventFrames;
    }

    public static boolean isSessionFinalizeFrame(@NonNull final oO0O0Oo0 frame) {
        return frame.a().equals(ji.FLUSH_FRAME) && ((oO00Oo00) frame.f()).OooO0OO
                .equals(fs.a_2.REASON_SESSION_FINALIZE.j);
    }

    public static void reportDrop(fn.OooO00o dropDecision, oO0O0Oo0 frame) {

        frame.a();
        // Count-exceeded drops are silently skipped, with no report.
        if (dropDecision.OooO00o.equals(fn.b.DROP_STANDARD_EVENTS_COUNT_EXCEEDED)) {
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("fl.drop.reason", dropDecision.OooO00o.n);
        params.put("fl.drop.frame.type", String.valueOf(frame.a()));
        be.OooO0o0();
    }
}
