package com.github.dranorix.utils.action;

/**
 * A callback without arguments that the host runs when an operation ends.
 */
public interface MiddleAction0 {
    void call();
}
