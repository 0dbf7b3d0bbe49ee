/*
 * Lazily created holder shared across the process. Its constructor builds one instance of each
 * observer, frame builder, codec, filter and storage observer. getInstance is synchronized, so
 * concurrent first calls still create only one Components. All fields are public and non-final, so
 * callers can read them and replace them.
 */
package com.flurry.sdk;

public final class Components {

    /**
     * Null until the first getInstance call. Code that reads this public field directly can still
     * see null.
     */
    public static Components instance;

    public AppStateObserver appStateObserver;
    public ReportingObserver reportingObserver;

    public ErrorObserver sessionObserver;
    public FrameCodec frameCodec;
    public ConsentFrameBuilder consentFrameBuilder;
    public LocationFrameBuilder locationFrameBuilder;
    public LocationObserver locationObserver;
    public NetworkObserver networkObserver;
    public ValueChangeObserver deviceFrameBuilder;
    public UserFrameBuilder userFrameBuilder;
    public TimeZoneHandler sdkFrameBuilder;
    public ConsentObserver consentObserver;
    public FrameFilter frameFilter;
    public StorageObserver storageObserver;
    public CcpaEventHandler eventObserver;


    /**
     * Every component is created eagerly here, so the first getInstance call pays for constructing
     * all of them at once.
     */
    public Components() {
        appStateObserver = new AppStateObserver();
        reportingObserver = new ReportingObserver();
        sessionObserver = new ErrorObserver();
        frameCodec = new FrameCodec();
        consentFrameBuilder = new ConsentFrameBuilder();
        locationFrameBuilder = new LocationFrameBuilder();
        locationObserver = new LocationObserver();
        networkObserver = new NetworkObserver();
        deviceFrameBuilder = new ValueChangeObserver();
        userFrameBuilder = new UserFrameBuilder();
        sdkFrameBuilder = new TimeZoneHandler();
        consentObserver = new ConsentObserver();
        frameFilter = new FrameFilter();
        storageObserver = new StorageObserver();
        eventObserver = new CcpaEventHandler();
    }

    public static synchronized Components getInstance() {
        if (instance == null) {
            instance = new Components();
        }
        return instance;
    }

}
