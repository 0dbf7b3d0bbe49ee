/*
 * Works out whether the running app is an instant app and sends an InstantAppInfo to observers.
 * init checks for the instant-apps library and reads the flag. StateListener, registered in the
 * constructor, records the first created activity's name. Both paths end in publishResult, which
 * holds back an instant app's result until it has a name.
 */
package com.flurry.sdk;

import android.content.Context;
import android.text.TextUtils;

import com.google.android.instantapps.InstantApps;

public final class InstantAppProvider extends ObserverProvider<InstantAppInfo> {
    public boolean isInstantApp;
    public String activityName;
    public String overrideName;

    /**
     * Used to track the first created activity.
     */
    public ResultCallback<ProviderEvent> listener;

    /**
     * Source of activity state events.
     */
    public ListenerRegistry manager;

    public InstantAppProvider(ListenerRegistry manager) {
        super("InstantAppProvider");

        // The listener is kept in a field so that the same instance can later be passed to
        // unregister.
        listener = new StateListener(this);

        this.manager = manager;
        this.manager.register(listener);
    }

    /**
     * Checks for the instant app dependency and whether this is an instant app.
     */
    @Override
    public final void init() {
        submit(new Task2() {
            @Override
            public void safeRun() throws Exception {
                Context context = ContextHolder.getContext();
                if (context == null) {
                    Logger.log(6, "InstantAppProvider", "Context is null");
                    return;
                }
                try {
                    // Probing the class first turns a missing optional dependency into a
                    // ClassNotFoundException, which leaves isInstantApp false.
                    Class.forName("com.google.android.instantapps.InstantApps");
                    isInstantApp = InstantApps.isInstantApp(context);
                    Logger.log(3, "InstantAppProvider", "isInstantApp: " + isInstantApp);
                } catch (ClassNotFoundException e) {
                    Logger.log(3, "InstantAppProvider", "isInstantApps dependency is not added");
                }
                // Reached whether or not the dependency exists, so a non-instant result is still
                // published; a null context returns earlier and publishes nothing.
                publishResult();
            }
        });
    }

    /**
     * Gets instant app name from the override or the first created activity.
     */
    public final String getInstantAppName() {
        if(!isInstantApp) {
            return null;
        } else if (!TextUtils.isEmpty(overrideName)) {
            return overrideName;
        } else {
            return this.activityName;
        }
    }

    public final void publishResult() {
        // Example: an instant app with no override and no created activity yet only logs here; the
        // next CREATED event fills activityName and calls this again.
        if(isInstantApp && getInstantAppName() == null) {
            Logger.log(3, "InstantAppProvider", "Fetching instant app name");
        } else {
            InstantAppInfo info = new InstantAppInfo(isInstantApp, isInstantApp ? getInstantAppName() : null);
            notifyListeners(info);
        }
    }

    /**
     * Records the name of the first created activity, then stops listening.
     */
    public static final class StateListener implements ResultCallback<ProviderEvent> {
        private final InstantAppProvider provider;

        StateListener(InstantAppProvider provider) {
            this.provider = provider;
        }

        @Override
        public void onResult(ProviderEvent event) {
            final ProviderEvent state = event;
            provider.submit(new Task2() {
                @Override
                public void safeRun() throws Exception {
                    // Only the first CREATED event is used; once a name is recorded, later events
                    // are ignored.
                    if (provider.activityName == null && state.state.equals(ProviderEvent.State.CREATED)) {
                        provider.activityName = state.data.getString("activity_name");
                        provider.publishResult();
                        provider.manager.unregister(provider.listener);
                    }
                }
            });
        }
    }
}
