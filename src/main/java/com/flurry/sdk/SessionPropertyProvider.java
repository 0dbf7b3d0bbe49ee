/*
 * Publishes a FilterOutcome to this provider's own observers whenever the reporting provider
 * reports a session record, pairing it with the most recent instant-app data. Both incoming
 * callbacks wrap their payload in a task passed to submit(). The tasks share the instantAppData
 * field: an instant-app task stores the value, and a session task reads whatever is stored when it
 * runs. That value is null until the first instant-app task has run.
 */
package com.flurry.sdk;

public final class SessionPropertyProvider extends ObserverProvider<FilterOutcome> {
    /**
     * Written only by InstantAppTask and read by SessionEventTask. Each new value replaces the
     * previous one.
     */
    public InstantAppInfo instantAppData;
    public InstantAppProvider appInfoProvider;
    public ResultCallback<SessionRecord> sessionEventListener = new SessionEventListener();
    public ResultCallback<InstantAppInfo> instantAppListener = new InstantAppListener();
    public ReportingProvider idProvider;

    /**
     * The listener fields are initialized before this body runs, so the callbacks registered here
     * are never null.
     */
    public SessionPropertyProvider(ReportingProvider reportingProvider, InstantAppProvider instantAppProvider) {
        super("SessionPropertyProvider");
        this.idProvider = reportingProvider;
        reportingProvider.register(this.sessionEventListener);
        this.appInfoProvider = instantAppProvider;
        instantAppProvider.register(this.instantAppListener);
    }

    public final class SessionEventListener implements ResultCallback<SessionRecord> {

        public final class SessionEventTask extends Task2 {
            private SessionRecord record;

            @Override // com.flurry.sdk.Task2
            public final void safeRun() throws Exception {
                FilterOutcome filterOutcome;
                // The outcome flag is true only for SESSION_START. Every other event type gives
                // false, with the same instant-app data attached.
                if (this.record.source.equals(EventType.SESSION_START)) {
                    filterOutcome = new FilterOutcome(true, SessionPropertyProvider.this.instantAppData);
                } else {
                    filterOutcome = new FilterOutcome(false, SessionPropertyProvider.this.instantAppData);
                }
                // Observers get a new FilterOutcome object for each session record.
                SessionPropertyProvider.this.notifyListeners(filterOutcome);
            }

            public SessionEventTask(SessionRecord sessionRecord) {
                this.record = sessionRecord;
            }
        }

        public SessionEventListener() {
        }

        @Override // com.flurry.sdk.ResultCallback
        public final void onResult(SessionRecord sessionRecord) {
            SessionPropertyProvider.this.submit(new SessionEventTask(sessionRecord));
        }
    }

    public final class InstantAppListener implements ResultCallback<InstantAppInfo> {

        public final class InstantAppTask extends Task2 {
            private InstantAppInfo info;

            @Override // com.flurry.sdk.Task2
            public final void safeRun() throws Exception {
                Logger.log(3, "SessionPropertyProvider", "Receive instant app data");
                // Session outcomes built after this task runs carry this value. Earlier outcomes
                // keep the value they were built with.
                SessionPropertyProvider.this.instantAppData = this.info;
            }

            public InstantAppTask(InstantAppInfo instantAppInfo) {
                this.info = instantAppInfo;
            }
        }

        public InstantAppListener() {
        }

        @Override // com.flurry.sdk.ResultCallback
        public final void onResult(InstantAppInfo instantAppInfo) {
            SessionPropertyProvider.this.submit(new InstantAppTask(instantAppInfo));
        }
    }
}
