// Stand-in for the Mintegral (MBridge) SDK (not served): the placement and unit ids handed to callbacks.
package com.mbridge.msdk.out;

public class MBridgeIds {

    public MBridgeIds(String placementId, String unitId) {
    }
}
