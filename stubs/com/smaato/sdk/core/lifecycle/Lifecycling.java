// Stand-in for the Smaato NextGen SDK (not served): the lifecycle handle for native loads.
package com.smaato.sdk.core.lifecycle;

import android.app.Activity;

public final class Lifecycling {

    private Lifecycling() {
    }

    public static Lifecycling of(Activity activity) {
        return new Lifecycling();
    }
}
