// Stand-in for the Smaato NextGen SDK (not served): rewarded error kinds.
package com.smaato.sdk.rewarded;

public enum RewardedError {
    NO_AD_AVAILABLE
}
