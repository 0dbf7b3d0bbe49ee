package com.flurry.sdk;

/**
 * Foreground and background of the app: counts the started activities the registry reports and
 * publishes a ChangePair each time the app moves between FOREGROUND and BACKGROUND.
 */
public final class DataSource2<T> extends ObserverProvider<T> {
    public final ListenerRegistry registry;
    public int startedActivities = 0;
    public LifecycleState state = LifecycleState.UNKNOWN;

    /**
     * Runs on the registry's queue, one event at a time.
     */
    public final ResultCallback<ProviderEvent> activityListener = new ResultCallback<ProviderEvent>() {
        @Override
        public final void onResult(ProviderEvent event) {
            if (event.state == ProviderEvent.State.STARTED) {
                if (startedActivities++ == 0) {
                    moveTo(LifecycleState.FOREGROUND);
                }
            } else if (event.state == ProviderEvent.State.STOPPED && startedActivities > 0) {
                if (--startedActivities == 0) {
                    moveTo(LifecycleState.BACKGROUND);
                }
            }
        }
    };

    public DataSource2(ListenerRegistry registry) {
        super("DataSource2");
        this.registry = registry;
    }

    @Override
    public final void init() {
        this.registry.register(this.activityListener);
    }

    @SuppressWarnings("unchecked")
    public final void moveTo(LifecycleState next) {
        ChangePair change = new ChangePair(this.state, next);
        this.state = next;
        notifyListeners((T) change);
    }
}
