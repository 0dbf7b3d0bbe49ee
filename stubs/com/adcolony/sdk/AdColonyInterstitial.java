// Stand-in for the AdColony SDK 4.x (not served): a filled interstitial (never produced).
package com.adcolony.sdk;

public abstract class AdColonyInterstitial {

    public abstract String getZoneID();

    public abstract boolean isExpired();

    public abstract void setListener(AdColonyInterstitialListener listener);

    public abstract void show();

    public abstract void destroy();
}
