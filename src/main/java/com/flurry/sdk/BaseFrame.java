/*
 * Abstract task base that adds a mutable integer priority.
 */
package com.flurry.sdk;

public abstract class BaseFrame extends Task2 {
    public int priority;
}
