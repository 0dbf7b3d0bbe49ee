// Stand-in for the Vungle SDK 6.x (not served): load callback.
package com.vungle.warren;

import com.vungle.warren.error.VungleException;

public interface LoadAdCallback {
    default void onAdLoad(String id) {
    }

    default void onError(String id, VungleException exception) {
    }
}
