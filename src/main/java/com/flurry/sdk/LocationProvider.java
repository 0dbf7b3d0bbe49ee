package com.flurry.sdk;

/**
 * Provider FlurryComponents builds on the lifecycle source; the tree calls only its constructor
 * and init(), and defines nothing for it to publish.
 */
public final class LocationProvider {
    public final DataSource2 dataSource;

    public LocationProvider(DataSource2 dataSource) {
        this.dataSource = dataSource;
    }

    public final void init() {
    }
}
