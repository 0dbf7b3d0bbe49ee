// Stand-in for the Mintegral (MBridge) SDK (not served): a banner size.
package com.mbridge.msdk.out;

public class BannerSize {

    public BannerSize(int sizeType, int width, int height) {
    }
}
