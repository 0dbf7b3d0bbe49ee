// Stand-in for the InMobi SDK (not served): init callback (null error on success).
package com.inmobi.sdk;

public interface SdkInitializationListener {
    void onInitializationComplete(Error error);
}
