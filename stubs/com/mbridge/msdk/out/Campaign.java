// Stand-in for the Mintegral (MBridge) SDK (not served): a native campaign (never produced).
package com.mbridge.msdk.out;

public abstract class Campaign {
    public abstract String getAppName();
}
