package com.flurry.sdk;

import android.os.Bundle;

/**
 * One activity lifecycle event; data holds the activity's name under "activity_name".
 */
public final class ProviderEvent {

    public enum State {
        CREATED,
        STARTED,
        STOPPED
    }

    public final State state;
    public final Bundle data;

    public ProviderEvent(State state, Bundle data) {
        this.state = state;
        this.data = data;
    }
}
