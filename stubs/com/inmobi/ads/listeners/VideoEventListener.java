// Stand-in for the InMobi SDK (not served): native video events.
package com.inmobi.ads.listeners;

import com.inmobi.ads.InMobiNative;

import java.util.HashMap;

public abstract class VideoEventListener {

    public void onVideoCompleted(InMobiNative ad, HashMap<Object, Object> params) {
    }
}
