// Stand-in for the Smaato NextGen SDK (not served): the native renderer (never produced).
package com.smaato.sdk.nativead;

import android.view.View;

public abstract class NativeAdRenderer {

    public abstract NativeAdAssets getAssets();

    public abstract void registerForImpression(View view);

    public abstract void registerForClicks(View... views);
}
