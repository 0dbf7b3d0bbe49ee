/*
 * Holds one process-wide manager that keeps the host's StatisticsApi and records which ad network
 * SDKs the host reports as present. The rest of the library reaches the api through it, including
 * the main-thread Handler. getInstance creates the object lazily, and init must run before the
 * other methods give useful results. Until then the api is null and every has-flag is false. The
 * flags are read once in init and are not refreshed afterwards.
 */
package com.common.statistics.api;

import android.os.Handler;

import com.common.statistics.utils.L;

import io.michaelrocks.paranoid.OooO0O0_2;

public class StatManager {
    public static final Object instanceLock = new Object();
    /**
     * Null until the first getInstance call builds it; assigned only inside the lock on
     * instanceLock.
     */
    public static StatManager instance = null;

    /**
     * Static, so there is one value for the whole process; this class only declares it and never
     * reads or writes it.
     */
    public static boolean isMobileFuseInit = false;

    public StatisticsApi statisticsApi;

    public boolean hasAdmob;
    public boolean hasYahoo;
    public boolean hasMax;
    public boolean hasSmaato;
    public boolean hasIronSource;
    public boolean hasInmobi;
    public boolean hasVungle;
    public boolean hasMintegral;
    public boolean hasPangle;
    public boolean hasAdcolony;
    public boolean hasMobileFuse;

    /**
     * Double-checked creation: the outer null test skips the lock once the object exists, and the
     * inner test stops a second object being built when two threads pass the outer test together.
     */
    public static StatManager getInstance() {
        if (instance == null) {
            synchronized (instanceLock) {
                if (instance == null) {
                    instance = new StatManager();
                }
            }
        }
        return instance;
    }

    /**
     * statisticsApi must be non-null, since every flag comes from its getAdapterApi result. This
     * returns the static instance field, not this; the two are the same object whenever init is
     * reached through getInstance().
     */
    public StatManager init(StatisticsApi statisticsApi){
        this.statisticsApi = statisticsApi;

        hasAdmob = statisticsApi.getAdapterApi().hasAdmobSdk();
        hasYahoo = statisticsApi.getAdapterApi().hasYahooSdk();
        hasMax = statisticsApi.getAdapterApi().hasMaxSdk();
        hasSmaato = statisticsApi.getAdapterApi().hasSmaatoSdk();
        hasIronSource = statisticsApi.getAdapterApi().hasIronSourceSdk();
        hasInmobi = statisticsApi.getAdapterApi().hasInmobiSdk();
        hasVungle = statisticsApi.getAdapterApi().hasVungleSdk();
        hasMintegral = statisticsApi.getAdapterApi().hasMintegralSdk();
        hasPangle = statisticsApi.getAdapterApi().hasPangleSdk();
        hasAdcolony = statisticsApi.getAdapterApi().hasAdcolonySdk();
        hasMobileFuse = statisticsApi.getAdapterApi().hasMobileFuseSdk();

        // Logs each flag once with a text label, so a single init produces eleven log lines.
        L.log(OooO0O0_2.OooO00o(-136529698201621L)+hasAdmob);
        L.log(OooO0O0_2.OooO00o(-136594122711061L)+hasYahoo);
        L.log(OooO0O0_2.OooO00o(-136572647874581L)+hasMax);
        L.log(OooO0O0_2.OooO00o(-137225482903573L)+hasSmaato);
        L.log(OooO0O0_2.OooO00o(-137281317478421L)+hasIronSource);
        L.log(OooO0O0_2.OooO00o(-137358626889749L)+hasInmobi);
        L.log(OooO0O0_2.OooO00o(-137418756431893L)+hasVungle);
        L.log(OooO0O0_2.OooO00o(-136929130160149L)+hasMintegral);
        L.log(OooO0O0_2.OooO00o(-136993554669589L)+hasPangle);
        L.log(OooO0O0_2.OooO00o(-136984964734997L)+hasAdcolony);
        L.log(OooO0O0_2.OooO00o(-137053684211733L)+hasMobileFuse);

        return instance;
    }

    /**
     * Queues the runnable on the handler's thread and returns at once without waiting for it to
     * run.
     */
    public static void postOnHandler(Handler handler, Runnable runnable) {
        handler.post(runnable);
    }

    public StatisticsApi getStatisticsApi() {
        return statisticsApi;
    }

    /**
     * Needs init first, because statisticsApi is null before then and calling getMainHandler on it
     * would throw NullPointerException.
     */
    public void postRunOnUiThread(Runnable runnable) {
        postOnHandler(statisticsApi.getMainHandler(), runnable);
    }

    /**
     * Like the getters below, this returns the value captured in init, and false if init has not
     * run.
     */
    public boolean isHasSmaato() {
        return hasSmaato;
    }

    public boolean isHasIronSourceSDK() {
        return hasIronSource;
    }

    public boolean isHasInmobiSDK() {
        return hasInmobi;
    }

    public boolean isHasVungleSDK() {
        return hasVungle;
    }

    public boolean isHasMintegralSDK() {
        return hasMintegral;
    }

    public boolean isHasPangleSDK() {
        return hasPangle;
    }

    public boolean isHasAdcolonySDK() {
        return hasAdcolony;
    }

    public boolean isHasMobileFuseSDK() {
        return hasMobileFuse;
    }

    public boolean isHasYahooSDK() {
        return hasYahoo;
    }

    public boolean isHasMax() {
        return hasMax;
    }

    public boolean isHasAdmobSDK() {
        return hasAdmob;
    }

}
