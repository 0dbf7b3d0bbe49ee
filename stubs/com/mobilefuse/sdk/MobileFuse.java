// Stand-in for the MobileFuse SDK (not served): initialisation succeeds at once.
package com.mobilefuse.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.mobilefuse.sdk.privacy.MobileFusePrivacyPreferences;

public class MobileFuse {

    public static void setPrivacyPreferences(MobileFusePrivacyPreferences preferences) {
    }

    public static void init(Context context, String appKey, SdkInitListener listener) {
        if (listener != null) {
            new Handler(Looper.getMainLooper()).post(listener::onInitSuccess);
        }
    }
}
