// Stand-in for the MobileFuse SDK (not served): init callback (both error forms the callers override).
package com.mobilefuse.sdk;

public interface SdkInitListener {
    default void onInitSuccess() {
    }

    default void onInitError() {
    }

    default void onInitError(AdError error) {
    }
}
