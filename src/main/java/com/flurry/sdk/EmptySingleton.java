/*
 * Holds a lazily created, stateless shared instance; getInstance is synchronized so concurrent
 * first calls share one.
 */
package com.flurry.sdk;

public final class EmptySingleton {

    public static EmptySingleton instance;

    public static synchronized EmptySingleton getInstance() {
        if (null == instance) {
            instance = new EmptySingleton();
        }
        return instance;
    }
}
