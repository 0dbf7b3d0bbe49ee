package com.flurry.sdk;

/**
 * Provider FlurryComponents builds on the lifecycle source; the tree calls only its constructor
 * and init(), and defines nothing for it to publish.
 */
public final class ReportScheduler {
    public final DataSource2 dataSource;

    public ReportScheduler(DataSource2 dataSource) {
        this.dataSource = dataSource;
    }

    public final void init() {
    }
}
