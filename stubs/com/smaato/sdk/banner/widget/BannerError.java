// Stand-in for the Smaato NextGen SDK (not served): banner error kinds.
package com.smaato.sdk.banner.widget;

public enum BannerError {
    NO_AD_AVAILABLE
}
