// Stand-in for the Unity Ads SDK 4.x (not served): a banner view (a plain FrameLayout, never made here).
package com.unity3d.services.banners;

import android.content.Context;
import android.widget.FrameLayout;

public class BannerView extends FrameLayout {

    private BannerView(Context context) {
        super(context);
    }

    public void destroy() {
    }

    public interface IListener {
    }
}
