package com.flurry.sdk;

/**
 * Tracker FlurryComponents builds on the instant-app provider and the lifecycle source; the tree
 * calls only its constructor and init(), and defines nothing for it to track.
 */
public final class SessionTracker {
    public final InstantAppProvider instantAppProvider;
    public final DataSource2 dataSource;

    public SessionTracker(InstantAppProvider instantAppProvider, DataSource2 dataSource) {
        this.instantAppProvider = instantAppProvider;
        this.dataSource = dataSource;
    }

    public final void init() {
    }
}
