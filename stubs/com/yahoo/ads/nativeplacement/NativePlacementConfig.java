// Stand-in for the Yahoo Mobile SDK (not served): a native placement config.
package com.yahoo.ads.nativeplacement;

public class NativePlacementConfig {

    public NativePlacementConfig(String placementId, Object requestMetadata, String[] adTypes) {
    }
}
