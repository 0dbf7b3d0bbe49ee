// Stand-in for the AdColony SDK 4.x (not served): banner request events.
package com.adcolony.sdk;

public abstract class AdColonyAdViewListener {

    public void onRequestFilled(AdColonyAdView ad) {
    }

    public void onRequestNotFilled(AdColonyZone zone) {
    }

    public void onOpened(AdColonyAdView ad) {
    }

    public void onClosed(AdColonyAdView ad) {
    }

    public void onClicked(AdColonyAdView ad) {
    }
}
