// Stand-in for the Yahoo Mobile SDK (not served): an interstitial placement config.
package com.yahoo.ads.interstitialplacement;

public class InterstitialPlacementConfig {

    public InterstitialPlacementConfig(String placementId, Object requestMetadata) {
    }
}
