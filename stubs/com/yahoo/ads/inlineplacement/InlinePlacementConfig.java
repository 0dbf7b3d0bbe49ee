// Stand-in for the Yahoo Mobile SDK (not served): an inline placement config.
package com.yahoo.ads.inlineplacement;

import java.util.List;

public class InlinePlacementConfig {

    public InlinePlacementConfig(String placementId, Object requestMetadata, List<AdSize> adSizes) {
    }
}
