/*
 * Runs the listener callback that matches one fetch status and ignores None;
 * ConfigManager.dispatchStatus builds one per registered listener and posts it to that listener's
 * handler, or to the main handler when none remains.
 */
package com.flurry.sdk;

public final class StatusNotifier extends Task2 {
    private final ConfigManager manager;
    private final ConfigManager.FetchStatus status;
    private final com.flurry.android.FlurryConfigListener listener;

    public StatusNotifier(ConfigManager manager, ConfigManager.FetchStatus status, com.flurry.android.FlurryConfigListener listener) {
        this.manager = manager;
        this.status = status;
        this.listener = listener;
    }

    @Override
    public void safeRun() {
        switch (status) {
            case Complete:
                listener.onFetchSuccess();
                break;
            case CompleteNoChange:
                listener.onFetchNoChange();
                break;
            case Fail:
                // The flag is read when the task runs, not when it was built, so it shows whether
                // another fetch has started since then.
                listener.onFetchError(manager.isFetchInProgress());
                break;
            default:
                break;
        }
    }
}
