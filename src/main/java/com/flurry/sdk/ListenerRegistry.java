package com.flurry.sdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

/**
 * Publishes the app's activity lifecycle as ProviderEvents, once init has registered it with the
 * application.
 */
public final class ListenerRegistry extends ObserverProvider<ProviderEvent> {

    public ListenerRegistry() {
        super("ListenerRegistry");
    }

    @Override
    public final void init() {
        Context context = ContextHolder.getContext();
        if (!(context instanceof Application)) {
            Logger.log(6, "ListenerRegistry", "No application context, activity events are not tracked.");
            return;
        }
        ((Application) context).registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                publish(ProviderEvent.State.CREATED, activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
                publish(ProviderEvent.State.STARTED, activity);
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
                publish(ProviderEvent.State.STOPPED, activity);
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }

    public final void publish(ProviderEvent.State state, Activity activity) {
        Bundle data = new Bundle();
        data.putString("activity_name", activity.getLocalClassName());
        notifyListeners(new ProviderEvent(state, data));
    }
}
