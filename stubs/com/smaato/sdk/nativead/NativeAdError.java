// Stand-in for the Smaato NextGen SDK (not served): native error kinds.
package com.smaato.sdk.nativead;

public enum NativeAdError {
    NO_AD_AVAILABLE
}
