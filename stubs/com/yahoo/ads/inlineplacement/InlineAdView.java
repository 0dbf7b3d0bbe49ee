// Stand-in for the Yahoo Mobile SDK (not served): an inline ad view (a plain FrameLayout); the caller registers an empty listener, so a load reports nothing.
package com.yahoo.ads.inlineplacement;

import android.content.Context;
import android.widget.FrameLayout;

public class InlineAdView extends FrameLayout {

    public InlineAdView(Context context, String placementId, InlineAdListener listener) {
        super(context);
    }

    public void load(InlinePlacementConfig config) {
    }

    public void destroy() {
    }

    public interface InlineAdListener {
    }
}
