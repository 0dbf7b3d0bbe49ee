// Stand-in for the Vungle SDK 6.x (not served): the banner view (a plain FrameLayout, never made here).
package com.vungle.warren;

import android.content.Context;
import android.widget.FrameLayout;

public class VungleBanner extends FrameLayout {

    private VungleBanner(Context context) {
        super(context);
    }

    public void destroyAd() {
    }
}
