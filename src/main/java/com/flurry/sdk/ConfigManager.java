package com.flurry.sdk;

import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

/**
 * This class is responsible on getting remote configuration of the library and delivering the value to registered
 * {@link com.flurry.android.FlurryConfigListener} objects.
 */
public final class ConfigManager extends ReentrantExecutor {
    private static final String TAG = "ConfigManager";
    private static final Object lock = new Object();

    /**
     * URL used for requesting configuration from the server.
     */
    private static final String FETCH_URL = "https://cfg.flurry.com/sdk/v1/config";

    /**
     * Rank orders the outcomes, so that the status kept for later listeners only moves up: None 0,
     * Fail 1, No Change 2, Complete 3. The label is what toString returns.
     */
    public enum FetchStatus {
        Complete("Complete", 3), CompleteNoChange("No Change", 2), Fail("Fail", 1), None("None", 0);

        FetchStatus(String label, int rank){
            this.label = label;
            this.rank = rank;
        }

        private String label;
        private int rank;

        @Override
        public String toString() {
            return label;
        }
    }

    private static volatile ConfigManager instance;
    // registered listeners, each with the group it listens for and the handler to notify it on
    private final Map<com.flurry.android.FlurryConfigListener, Pair<DocumentType, WeakReference<Handler>>> listeners = new ConcurrentHashMap<com.flurry.android.FlurryConfigListener, Pair<DocumentType, WeakReference<Handler>>>();
    // per group: whether data was loaded and whether the group was marked dirty
    private final Map<DocumentType, Pair<Boolean, Boolean>> groupStates = new HashMap<DocumentType, Pair<Boolean, Boolean>>();

    // variable to signal that cache has been loaded
    private volatile boolean cacheLoaded = false;

    private ConfigSettings settings;

    // handles management of all variants in Config SDK
    private VariantsManager variantsManager;
    private ConfigCache cacheStorage;

    private ConfigRequestBuilder requestBuilder;

    // main thread handler
    private Handler mainHandler;

    // status of the fetch operation(s).
    private FetchStatus fetchStatus = FetchStatus.None;

    // flag to prevent re-entry of the fetch.
    private volatile boolean fetchInProgress = false;
    private volatile boolean fetchSucceeded = false;

    /**
     * Creates a new instance of the object.
     */
    private ConfigManager() {
        super(TAG, ModuleFactory.getQueue(ModuleFactory.ModuleType.CONFIG));

        // Initialize the groupStates map.
        for (DocumentType group: DocumentType.all()) {
            // Every known group starts as a pair of (loaded, dirty), both false. The same pair
            // layout is used everywhere else in this class.
            this.groupStates.put(group, new Pair(false, false));
        }
        this.settings = new ConfigSettings();
        this.variantsManager = new VariantsManager();
        this.cacheStorage = new ConfigCache();
        this.requestBuilder = new ConfigRequestBuilder();
        this.mainHandler = new Handler(Looper.getMainLooper());

        // Loads any cached configuration.
        submit(
                new Task2() {
                    @Override
                    public void safeRun() {
                        // This runs on the executor after the constructor has returned. Callers
                        // that need the cached variants block in waitForCache until
                        // markCacheLoaded runs.
                        try {
                            // load the config cache.
                            String cacheData = CacheFiles.readCache(ContextHolder.getContext());
                            Logger.debug(TAG, "Cached Data: " + cacheData);

                            if (cacheData != null) {
                                String signature = cacheStorage.getSignature();
                                SharedPreferences preferences = cacheStorage.preferences;
                                // Cached data is applied only if its signature verifies against
                                // the stored lastRSA value. On a mismatch the cache file and
                                // cacheStorage are both wiped, and no variants are loaded.
                                boolean validSignature =
                                        CacheFiles.verifySignature(
                                                signature,
                                                cacheData,
                                                preferences != null ? preferences.getString("lastRSA", null) : null);

                                if (!validSignature) {
                                    // signature validation failed so bail
                                    Logger.warn("ConfigManager", "Incorrect signature for cache.");
                                    // first delete the corrupted cache
                                    CacheFiles.deleteCache(ContextHolder.getContext());
                                    cacheStorage.clear();
                                } else {
                                    try {
                                        // A parse failure is only logged. The cache file is kept
                                        // and no variants are added.
                                        variantsManager.updateVariants(VariantParser.parse(new JSONObject(cacheData)));
                                    } catch (Exception e) {
                                        Logger.error("VariantsManager", "Cached variants parsing error: ", e);
                                    }
                                }
                            }

                        } catch (Exception ex) {
                            Logger.error(TAG, "Exception!", ex);
                        } finally {
                            // This sits in finally so that waitForCache callers wake even when
                            // reading, verifying or parsing the cache throws.
                            markCacheLoaded();
                            // Each group that got variants from the cache is marked loaded and not
                            // dirty. Its listeners are then notified with hadError set to true.
                            if (variantsManager.getVariantCount() > 0) {
                                synchronized (listeners) {
                                    for (DocumentType group: variantsManager.getTypesWithVariants()) {
                                        groupStates.put(group, new Pair(true, false));
                                        notifyListenersOfGroup(group, true);
                                    }
                                }
                            }
                        }
                    }
                });
    }

    private void markCacheLoaded() {
        // Setting the flag and calling notifyAll under the same lock that waitForCache waits on
        // ensures a waiter cannot miss the wake-up.
        synchronized (lock) {
            cacheLoaded = true;
            lock.notifyAll();
        }
    }

    boolean isFetchInProgress() {
        return fetchInProgress;
    }

    /**
     * Get the singleton instance of the {@link ConfigManager}. There is only ever one instance.
     *
     * @return the instance of this class
     */
    public static synchronized ConfigManager getInstance() {
        if (instance == null) {
            instance = new ConfigManager();
        }
        return instance;
    }

    /**
     * Get the singleton instance of the {@link ConfigManager}. There is only ever one instance.
     *
     * @return the instance of this class
     * @see #getInstance()
     */
    public static synchronized ConfigManager getSharedInstance() {
        return getInstance();
    }

    /**
     * A null group reaches every listener. Callbacks are posted, so they run later on the
     * listener's handler thread and never inside this synchronized block.
     */
    public final void notifyListenersOfGroup(final DocumentType group, final boolean hadError) {
        synchronized (listeners) {
            for (final Map.Entry<com.flurry.android.FlurryConfigListener, Pair<DocumentType, WeakReference<Handler>>>
                    listenerEntry : listeners.entrySet()) {
                // a null group notifies every listener, otherwise only those of the same group
                if (group == null || group == listenerEntry.getValue().first) {
                    final com.flurry.android.FlurryConfigListener listener = listenerEntry.getKey();
                    // The handler is held weakly. Once it has been collected, callbacks fall back
                    // to the main thread.
                    Handler handler = listenerEntry.getValue().second.get();
                    if (handler == null) {
                        // A default handler
                        handler = mainHandler;
                    }
                    Task2 notifier =
                            new Task2() {
                                @Override
                                public void safeRun() {
                                    listener.onActivateComplete(hadError);
                                }
                            };
                    handler.post(notifier);
                }
            }
        }
    }

    /**
     * Unlike notifyListenersOfGroup, this sends the status to every listener whatever group it
     * registered for.
     */
    private static void dispatchStatus(
            final ConfigManager manager,
            final FetchStatus status) {
        synchronized (manager.listeners) {
            for (Map.Entry<com.flurry.android.FlurryConfigListener, Pair<DocumentType, WeakReference<Handler>>>
                    listenerPairs : manager.listeners.entrySet()) {
                com.flurry.android.FlurryConfigListener listener = listenerPairs.getKey();
                Handler handler = listenerPairs.getValue().second.get();
                StatusNotifier statusNotifier = new StatusNotifier(manager, status, listener);
                if (handler == null) {
                    // Default
                    manager.mainHandler.post(statusNotifier);
                } else {
                    handler.post(statusNotifier);
                }
            }
        }
    }

    /**
     * Registers a listener for remote config updates. If a listener was already registered, it returns with
     * an error logged.
     *
     * @param listener listener to be added
     * @param group the type of staged content this listener is interested in
     * @param handler the handler where the
     * {@link com.flurry.android.FlurryConfigListener#onActivateComplete(boolean)} method will be invoked
     * @see #markGroupDirty(DocumentType)
     */
    public final void registerListener(
            final com.flurry.android.FlurryConfigListener listener,
            final DocumentType group,
            final Handler handler) {
        // A null listener is ignored without logging.
        if (listener == null) {
            return;
        }

        synchronized (listeners) {
            if (listeners.containsKey(listener)) {
                Logger.log(Log.WARN, TAG, "The listener is already registered");
                return;
            }

            // A listener is keyed by identity, so registering it again for another group or
            // handler is refused rather than updated.
            listeners.put(listener, new Pair<DocumentType, WeakReference<Handler>>(group, new WeakReference(handler)));
            // The best fetch status recorded so far is replayed at once on the calling thread, not
            // through the handler. For Fail, the listener receives whether a fetch is running
            // right now.
            switch (fetchStatus) {
                case Complete:
                    listener.onFetchSuccess();
                    break;
                case Fail:
                    listener.onFetchError(fetchInProgress);
                    break;
                case CompleteNoChange:
                    listener.onFetchNoChange();
                    break;
                default:
                    break;
            }

            // make sure that if data was already loaded inform the listener.
            if (groupStates.containsKey(group)) {
                Pair<Boolean, Boolean> state = groupStates.get(group);
                // the first field indicates if data was successfully loaded. if this is true
                // notify this new listener.
                if (state.first || state.second) {
                    // A dirty group reports false and a group that is only loaded reports true.
                    // These are the same values markGroupDirty and the cache load send.
                    listener.onActivateComplete(!state.second);
                }
            } else {
                groupStates.put(group, new Pair(false, false));
            }
        }
    }

    /**
     * Marks a group as "dirty" which means that some change has been detected. The listeners will be
     * notified via the handler set for them.
     *
     * @param group which needs to be assigned as dirty or null for all of them.
     * @see {@link DocumentType}
     */
    public final boolean markGroupDirty(final DocumentType group) {
        // a group should only be able to be dirty if we have a version of the data to be stale in the
        // first place.
        boolean changed = fetchSucceeded;

        // Until some fetch has succeeded, nothing is marked and false is returned.
        if (changed) {
            // Mark the group as dirty or do all of them
            synchronized (listeners) {
                if (group == null) {
                    // With a null group, the result is true only if at least one group was not already
                    // dirty.
                    changed = false;
                    for (Map.Entry<DocumentType, Pair<Boolean, Boolean>> entry : groupStates.entrySet()) {
                        Pair<Boolean, Boolean> value = entry.getValue();
                        // do not update if it is already marked dirty.
                        if (!value.second) {
                            entry.setValue(new Pair<Boolean, Boolean>(value.first, true));
                            changed = true;
                        }
                    }
                } else {
                    Pair<Boolean, Boolean> state = groupStates.get(group);
                    // do not update if it is already marked dirty.
                    if (state != null && state.second) {
                        changed = false;
                    } else {
                        // A group with no entry is added as not loaded and dirty.
                        boolean loaded = state == null ? false : state.first;
                        groupStates.put(group, new Pair<Boolean, Boolean>(loaded, true));
                    }
                }
            }

            if (changed) {
                variantsManager.restoreProperties(group);
                // A null group here notifies every listener, not just one group's.
                notifyListenersOfGroup(group, false);
            }
        }
        return changed;
    }

    /**
     * Fetches remote configuration. Once fetching is done the listeners will be notified.
     */
    public final void fetchConfig() {
        final ConfigManager manager = this;
        // While an earlier fetch has not finished, further calls return without issuing a request.
        if (fetchInProgress) {
            Logger.log(Log.DEBUG, TAG, "Preventing re-entry...");
            return;
        }

        fetchInProgress = true;
        Logger.log(Log.DEBUG, TAG, "Fetch started");
        // will initiate or execute the fetch
        for (ConfigFetcher fetch2 : ConfigFetcher.
                create(
                        ConfigRequestBuilder.build(ContextHolder.getContext(), FETCH_URL),
                        new ConfigFetcher.ConfigRequestCallback() {
                            @Override
                            public void onFetchComplete(
                                    final HttpResponse response,
                                    final boolean hasRedirect) {
                                // reset flag that fetch is executing.
                                if (!hasRedirect) {
                                    // A redirected response leaves the flag set, so re-entry stays
                                    // blocked until the final response arrives.
                                    fetchInProgress = false;
                                }
                                HttpResponse.Status result = response.status;
                                FetchStatus status;
                                if (result == HttpResponse.Status.SUCCEED) {
                                    Logger.debug(TAG, "Fetch succeeded.");
                                    status = FetchStatus.Complete;
                                    // This is the only place the flag is set, and the code never
                                    // clears it. After one success, markGroupDirty works for the
                                    // rest of the instance's life.
                                    fetchSucceeded = true;
                                    // keep the loaded state of every group and clear its dirty flag
                                    synchronized (manager.listeners) {
                                        for (DocumentType group : DocumentType.all()) {
                                            boolean loaded = false;
                                            if (groupStates.containsKey(group)) {
                                                loaded = groupStates.get(group).first;
                                            }
                                            groupStates.put(group, new Pair<Boolean, Boolean>(loaded, false));
                                        }
                                    }
                                } else if (result == HttpResponse.Status.NO_CHANGE) {
                                    Logger.debug(TAG, "Fetch finished.");
                                    // No Change leaves groupStates and fetchSucceeded untouched.
                                    status = FetchStatus.CompleteNoChange;
                                } else {
                                    Logger.debug(TAG, "Error occured while fetching: " + response);
                                    status = FetchStatus.Fail;
                                }

                                // A lower-ranked result never replaces a higher one. For example,
                                // a Fail after an earlier Complete still leaves Complete for
                                // listeners registered later.
                                if (fetchStatus.rank <= status.rank) {
                                    fetchStatus = status;
                                }

                                // Listeners get this fetch's own status, even when fetchStatus
                                // kept a higher one.
                                dispatchStatus(manager, status);
                            }
                        },
                        cacheStorage,
                        variantsManager)) {
            // execute the fetch call
            fetch2.execute();
        }
    }

    /**
     * Get current variants being tracked.
     *
     * @return list of the current variants being held in cache
     */
    public final List<Variant> getVariants() {
        if (variantsManager != null) {
            return variantsManager.getVariants();
        }
        return null;
    }

    public final void waitForCache() {
        // Make sure the cache is available
        // This method is an exception, it blocks until the cache is loaded
        synchronized (lock) {
            // The loop re-checks the flag after spurious wake-ups. An interrupt is logged and
            // waiting continues, so this returns only after markCacheLoaded has run.
            while (!cacheLoaded) {
                try {
                    lock.wait();
                } catch (InterruptedException e) {
                    Logger.error(TAG, "Interrupted Exception!", e);
                }
            }
        }
    }

    @Override
    public final String toString() {
        // This blocks until the cache task has finished, so the printed variants include any
        // loaded from the cache.
        waitForCache();
        List<String> variantStrings = new ArrayList<String>();
        List<Variant> variants = getVariants();
        if (variants == null || variants.isEmpty()) {
            return "No variants were found!";
        } else {
            for (Variant v : variants) {
                variantStrings.add(v.toString());
            }
        }
        return TextUtils.join(",", variantStrings);
    }
}
