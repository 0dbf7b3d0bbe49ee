// Stand-in for the AppLovin MAX SDK (not served): the SDK's full-screen activity (never started here).
package com.applovin.adview;

import android.app.Activity;

public class AppLovinFullscreenActivity extends Activity {

    public void dismiss() {
        finish();
    }
}
