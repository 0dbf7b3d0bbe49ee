/*
 * Lazily creates one shared set of providers and wires them together. The constructor builds them
 * in dependency order: first the listener registry, then DataSource2 on top of it, then the
 * providers that take DataSource2 or the instant-app provider as constructor arguments. Only after
 * every object exists does it call init on each, so no init call runs before all providers are
 * built.
 */
package com.flurry.sdk;

/**
 * Singleton that creates and initializes the providers.
 */
public final class FlurryComponents {
    public static FlurryComponents instance;

    public ConsentProvider consentProvider;
    public DataSource2 configStore;
    public CcpaProvider ccpaProvider;
    public InstantAppProvider eventDispatcher;
    public ErrorProvider eventBus;
    public SessionPropertyProvider dispatcher;
    public ListenerRegistry networkInfo;
    public TimeZoneProvider deviceInfo;
    public LocaleProvider sessionInfo;
    public NetworkProvider agentConfig;
    public LocationProvider locationProvider;
    public ReportScheduler reportScheduler;
    public SessionTracker sessionTracker;
    public ReportingProvider persistence;
    public DataSourceProvider timeZoneProvider;
    public OriginAttributeProvider timeZoneStore;

    public FlurryComponents() {
        networkInfo = new ListenerRegistry();
        sessionInfo = new LocaleProvider();
        deviceInfo = new TimeZoneProvider();
        eventBus = new ErrorProvider();
        eventDispatcher = new InstantAppProvider(networkInfo);
        configStore = new DataSource2(networkInfo);
        locationProvider = new LocationProvider(configStore);
        timeZoneProvider = new DataSourceProvider(configStore);
        sessionTracker = new SessionTracker(eventDispatcher, configStore);
        reportScheduler = new ReportScheduler(configStore);
        agentConfig = new NetworkProvider(configStore);
        persistence = new ReportingProvider(configStore);
        consentProvider = new ConsentProvider();
        dispatcher = new SessionPropertyProvider(persistence, eventDispatcher);
        timeZoneStore = new OriginAttributeProvider();
        ccpaProvider = new CcpaProvider();
        // Initialization is a separate pass after construction, and its order differs from the
        // construction order, starting with the data source provider.
        timeZoneProvider.init();
        networkInfo.init();
        sessionInfo.init();
        deviceInfo.init();
        eventBus.init();
        eventDispatcher.init();
        configStore.init();
        locationProvider.init();
        sessionTracker.init();
        reportScheduler.init();
        agentConfig.init();
        persistence.init();
        consentProvider.init();
        dispatcher.init();
        timeZoneStore.init();
        ccpaProvider.init();
    }

    /**
     * Synchronized, so concurrent first calls create a single instance; the constructor and every
     * init call run while the lock is held.
     */
    public static synchronized FlurryComponents getInstance() {
        if (instance == null) {
            instance = new FlurryComponents();
        }
        return instance;
    }
}
