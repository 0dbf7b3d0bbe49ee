package com.github.mitefen.config;

import android.os.Handler;
import android.os.Looper;

/**
 * Process-wide holder of the host's AdConfig, the main-thread Handler the controllers post their
 * timeouts to, and which ad SDKs this build contains. The per-placement ad lists are not kept
 * here: they come from AppPreferences.adMessageJson.
 */
public class AdConfigManager {

    public static final AdConfigManager instance = new AdConfigManager();

    /**
     * Set once the MobileFuse SDK reported a successful init, so later loads skip MobileFuse.init.
     */
    private static boolean initialized;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private AdConfig adConfig;

    /**
     * SDK presence, looked up once: an ad network whose SDK is not in the build is skipped by the
     * dispatcher.
     */
    private final boolean sdkOne = hasClass("com.google.android.gms.ads.MobileAds");
    private final boolean sdkTwo = hasClass("com.yahoo.ads.interstitialplacement.InterstitialAd");
    private final boolean sdkThree = hasClass("com.applovin.sdk.AppLovinSdk");
    private final boolean sdkFour = hasClass("com.smaato.sdk.interstitial.Interstitial");
    private final boolean sdkFive = hasClass("com.ironsource.mediationsdk.IronSource");
    private final boolean sdkEight = hasClass("com.unity3d.ads.UnityAds");
    private final boolean sdkNine = hasClass("com.mbridge.msdk.out.MBRewardVideoHandler");
    private final boolean sdkTen = hasClass("com.bytedance.sdk.openadsdk.api.init.PAGSdk");
    private final boolean sdkEleven = hasClass("com.inmobi.sdk.InMobiSdk");
    private final boolean sdkTwelve = hasClass("com.vungle.warren.Vungle");
    private final boolean sdkThirteen = hasClass("com.adcolony.sdk.AdColony");
    private final boolean sdkFourteen = hasClass("com.mobilefuse.sdk.MobileFuse");

    private AdConfigManager() {
    }

    public static AdConfigManager getInstance() {
        return instance;
    }

    /**
     * Called by the host at start; until then adConfig is null and the dispatcher asks for no ad.
     */
    public AdConfigManager init(AdConfig adConfig) {
        this.adConfig = adConfig;
        return this;
    }

    public AdConfig getAdConfig() {
        return adConfig;
    }

    public Handler getMainHandler() {
        return mainHandler;
    }

    public static boolean isInitialized() {
        return initialized;
    }

    public static void setInitialized(boolean initialized) {
        AdConfigManager.initialized = initialized;
    }

    /** AdMob */
    public boolean isSdkOne() {
        return sdkOne;
    }

    /** Yahoo */
    public boolean isSdkTwo() {
        return sdkTwo;
    }

    /** AppLovin MAX */
    public boolean isSdkThree() {
        return sdkThree;
    }

    /** Smaato */
    public boolean isSdkFour() {
        return sdkFour;
    }

    /** ironSource */
    public boolean isSdkFive() {
        return sdkFive;
    }

    /** Unity */
    public boolean isSdkEight() {
        return sdkEight;
    }

    /** Mintegral */
    public boolean isSdkNine() {
        return sdkNine;
    }

    /** Pangle */
    public boolean isSdkTen() {
        return sdkTen;
    }

    /** InMobi */
    public boolean isSdkEleven() {
        return sdkEleven;
    }

    /** Vungle */
    public boolean isSdkTwelve() {
        return sdkTwelve;
    }

    /** AdColony */
    public boolean isSdkThirteen() {
        return sdkThirteen;
    }

    /** MobileFuse */
    public boolean isSdkFourteen() {
        return sdkFourteen;
    }

    private static boolean hasClass(String name) {
        try {
            Class.forName(name, false, AdConfigManager.class.getClassLoader());
            return true;
        } catch (ClassNotFoundException e) {
            return false;
        }
    }
}
