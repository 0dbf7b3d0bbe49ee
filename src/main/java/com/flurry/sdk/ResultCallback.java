/*
 * Single-method callback that receives one result value of type T.
 */
package com.flurry.sdk;

public interface ResultCallback<T> {
    void onResult(T value);
}
