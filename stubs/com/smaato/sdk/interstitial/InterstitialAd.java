// Stand-in for the Smaato NextGen SDK (not served): a loaded interstitial (never produced).
package com.smaato.sdk.interstitial;

import android.app.Activity;

public abstract class InterstitialAd {

    public abstract boolean isAvailableForPresentation();

    public abstract void showAd(Activity activity);
}
