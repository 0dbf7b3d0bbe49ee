// Stand-in for the Mintegral (MBridge) SDK (not served): reward info (never produced).
package com.mbridge.msdk.out;

public class RewardInfo {
    private RewardInfo() {
    }
}
