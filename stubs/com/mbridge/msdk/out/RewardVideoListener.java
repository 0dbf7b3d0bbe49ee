// Stand-in for the Mintegral (MBridge) SDK (not served): rewarded video listener (the caller registers an empty one).
package com.mbridge.msdk.out;

public interface RewardVideoListener {
}
