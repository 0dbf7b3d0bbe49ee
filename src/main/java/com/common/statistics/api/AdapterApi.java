package com.common.statistics.api;

/**
 * Which ad SDKs the host app carries; StatManager.init reads each flag once.
 */
public interface AdapterApi {

    boolean hasAdmobSdk();

    boolean hasYahooSdk();

    boolean hasMaxSdk();

    boolean hasSmaatoSdk();

    boolean hasIronSourceSdk();

    boolean hasInmobiSdk();

    boolean hasVungleSdk();

    boolean hasMintegralSdk();

    boolean hasPangleSdk();

    boolean hasAdcolonySdk();

    boolean hasMobileFuseSdk();
}
