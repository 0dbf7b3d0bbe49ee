// Stand-in for the Mintegral (MBridge) SDK (not served): a native frame (never produced).
package com.mbridge.msdk.out;

public class Frame {
    private Frame() {
    }
}
