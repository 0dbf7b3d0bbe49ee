// Stand-in for the MobileFuse SDK (not served): settings.
package com.mobilefuse.sdk;

public class MobileFuseSettings {

    public static void setTestMode(boolean testMode) {
    }
}
