// Stand-in for the AdColony SDK 4.x (not served): a filled banner view (a plain FrameLayout, never produced).
package com.adcolony.sdk;

import android.content.Context;
import android.widget.FrameLayout;

public class AdColonyAdView extends FrameLayout {

    private AdColonyAdView(Context context) {
        super(context);
    }

    public void destroy() {
    }
}
