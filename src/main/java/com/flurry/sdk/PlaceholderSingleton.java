/*
 * Holds a lazily created, stateless shared instance; getInstance is synchronized so concurrent
 * first calls get the same one.
 */
package com.flurry.sdk;

public final class PlaceholderSingleton {

    public static PlaceholderSingleton instance;

    public static synchronized PlaceholderSingleton getInstance() {
        if (null == instance) {
            instance = new PlaceholderSingleton();
        }
        return instance;
    }
}
