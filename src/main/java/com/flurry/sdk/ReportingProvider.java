/*
 * Turns app lifecycle changes and explicit start and end calls into session records for observers.
 * The constructor registers on the lifecycle source and queues the loading of the stored initial
 * run time. startSession and endSession queue tasks that call reportSession. reportSession stores
 * a first-run timestamp if none exists, picks the interval and notifies observers.
 * updateTimestamps stores the last report and session times and notifies report listeners on the
 * main thread.
 */
package com.flurry.sdk;

import com.flurry.android.ReportListener;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicLong;

public final class ReportingProvider extends ObserverProvider<SessionRecord> {

    /**
     * Interval given to foreground session records; it holds 0 until something assigns it.
     */
    public long reportInterval;
    /**
     * Long.MIN_VALUE marks "no initial run time", which reportSession replaces with the current
     * time; the field holds Java's default 0 until the loading task runs.
     */
    public long initialRunTime;
    public AtomicLong lastReportTime = new AtomicLong(0L);
    public AtomicLong lastSessionTime = new AtomicLong(0);
    public AtomicBoolean isForeground = new AtomicBoolean(true);
    public DataSource2<ChangePair> lifecycleProvider;

    public ResultCallback<ChangePair> lifecycleObserver = new ResultCallback<ChangePair>() {
        @Override
        public void onResult(ChangePair result) {
            // Foreground and background transitions become automatic (not manual) foreground
            // session starts and ends; the BACKGROUND case falls into default, which only returns,
            // and other states are ignored.
            switch (result.current) {
                case FOREGROUND:
                    startSession(SessionType.FOREGROUND, false);
                    return;
                case BACKGROUND:
                    endSession(SessionType.FOREGROUND, false);
                default:
                    return;
            }
        }
    };

    public List<ReportListener> reportListeners = new ArrayList<>();

    /**
     * Resets the initial run time to the unset marker, so the next reportSession takes the current
     * time and writes it back to preferences.
     */
    private static final class ResetInitialRunTimeTask extends Task2 {
        ReportingProvider reportingProvider;

        ResetInitialRunTimeTask(ReportingProvider listener) {
            reportingProvider = listener;
        }

        @Override
        public final void safeRun() {
            setInitialRunTime(reportingProvider, Long.MIN_VALUE);
        }
    }

    public ReportingProvider(DataSource2 dataSource2) {
        super("ReportingProvider");
        lifecycleProvider = dataSource2;
        lifecycleProvider.register(lifecycleObserver);
        // The preference is read inside a queued task rather than in the constructor itself.
        submit(new Task2() {
            @Override
            public void safeRun() {
                setInitialRunTime(ReportingProvider.this, SharedPrefs.getPrefLong("initial_run_time", Long.MIN_VALUE));
            }
        });
    }

    public static void reportSession(ReportingProvider reportingProvider, final SessionType sessionType, final EventType eventType, final boolean isManualSession) {
        long currentTimeMillis = System.currentTimeMillis();
        // On a first launch the preference is missing, the loaded value is MIN_VALUE, and the
        // current time becomes the initial run time and is persisted.
        if (reportingProvider.initialRunTime == Long.MIN_VALUE) {
            reportingProvider.initialRunTime = currentTimeMillis;
            SharedPrefs.putPrefLong("initial_run_time", reportingProvider.initialRunTime);
            Logger.log(3, "ReportingProvider", "Refresh initial timestamp");
        }
        // Foreground sessions use the configured interval, all others a fixed minute
        long interval = sessionType.equals(SessionType.FOREGROUND) ? reportingProvider.reportInterval : 60000L;
        // Example: a background session records 60000 as its interval whatever reportInterval
        // holds.
        SessionRecord sessionRecord = new SessionRecord(
                sessionType,
                currentTimeMillis,
                reportingProvider.initialRunTime,
                interval,
                eventType,
                isManualSession);
        reportingProvider.notifyListeners(sessionRecord);
    }

    public final void updateTimestamps(long lastReportTime, long lastSessionTime) {
        final List<ReportListener> listeners;
        this.lastReportTime.set(lastReportTime);
        this.lastSessionTime.set(lastSessionTime);
        // Listeners are copied, so adding one while the posted task runs does not change the list
        // being iterated.
        if (!reportListeners.isEmpty()) {
            listeners = new ArrayList<>(reportListeners);
            postToMainThread(new Task2() {
                @Override
                public void safeRun() {
                    for (ReportListener reportListener : listeners) {
                        // addListener already rejects nulls, so this check only guards entries
                        // added to the public list directly.
                        if (reportListener != null) {
                            reportListener.onReport();
                        }
                    }
                }
            });
        }
    }

    public final void addListener(ReportListener reportListener) {
        // A null listener is logged at level 2 and dropped.
        if (reportListener == null) {
            Logger.log(2, "ReportingProvider", "Cannot register with null listener");
        } else {
            reportListeners.add(reportListener);
        }
    }

    /**
     * Static setter that also returns the value it stored, for use by the queued tasks.
     */
    public static long setInitialRunTime(ReportingProvider reportingProvider, long initialRunTime) {
        reportingProvider.initialRunTime = initialRunTime;
        return initialRunTime;
    }

    /**
     * Decimal milliseconds, "0" until updateTimestamps has run.
     */
    public final String getLastReportTime() {
        return String.valueOf(lastReportTime.get());
    }

    /**
     * The record is built when the queued task runs, so its timestamp is the run time, not the
     * call time.
     */
    public final void startSession(final SessionType sessionType, final boolean isManualSession) {
        submit(new Task2() {
            @Override
            public void safeRun() {
                Logger.log(3, "ReportingProvider", "Start session: " + sessionType.name() + ", isManualSession: " + isManualSession);
                reportSession(ReportingProvider.this, sessionType, EventType.SESSION_START, isManualSession);
            }
        });
    }

    /**
     * Same as startSession, but the record carries SESSION_END.
     */
    public final void endSession(final SessionType sessionType, final boolean isManualSession) {
        submit(new Task2() {
            @Override
            public void safeRun() {
                Logger.log(3, "ReportingProvider", "End session: " + sessionType.name() + ", isManualSession: " + isManualSession);
                reportSession(ReportingProvider.this, sessionType, EventType.SESSION_END, isManualSession);
            }
        });
    }
}
