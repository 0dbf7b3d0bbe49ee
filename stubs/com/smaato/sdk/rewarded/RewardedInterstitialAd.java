// Stand-in for the Smaato NextGen SDK (not served): a loaded rewarded ad (never produced).
package com.smaato.sdk.rewarded;

public abstract class RewardedInterstitialAd {

    public abstract boolean isAvailableForPresentation();

    public abstract void showAd();
}
