// Stand-in for the Smaato NextGen SDK (not served): interstitial error kinds.
package com.smaato.sdk.interstitial;

public enum InterstitialError {
    NO_AD_AVAILABLE
}
