// Stand-in for AndroidVideoCache (not served): argument check used by the cache classes.
package com.danikula.videocache;

public final class Preconditions {
    private Preconditions() {
    }

    public static <T> T checkNotNull(T reference) {
        if (reference == null) {
            throw new NullPointerException();
        }
        return reference;
    }
}
