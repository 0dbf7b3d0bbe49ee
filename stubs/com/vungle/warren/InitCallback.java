// Stand-in for the Vungle SDK 6.x (not served): init callback.
package com.vungle.warren;

import com.vungle.warren.error.VungleException;

public interface InitCallback {
    default void onSuccess() {
    }

    default void onError(VungleException exception) {
    }

    default void onAutoCacheAdAvailable(String placementId) {
    }
}
