// Stand-in for the Vungle SDK 6.x (not served): play settings and banner sizes.
package com.vungle.warren;

public class AdConfig {

    public enum AdSize {
        BANNER,
        VUNGLE_MREC
    }
}
