/*
 * Contract for components that can be started and later stopped.
 */
package com.flurry.sdk;

public interface Lifecycle {

    void start();

    void stop();
}
