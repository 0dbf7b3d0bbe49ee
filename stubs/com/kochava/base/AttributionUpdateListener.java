// Stand-in for the Kochava Tracker SDK (not served): the listener type the app registers for
// attribution results. The stand-in Tracker attributes nothing, so it is never called.
package com.kochava.base;

import androidx.annotation.NonNull;

public interface AttributionUpdateListener {
    void onAttributionUpdated(@NonNull String attribution);
}
