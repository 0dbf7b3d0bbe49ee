package com.flurry.sdk;

/**
 * Tells IdProvider's listeners that the device ID changed; it carries no data of its own.
 */
public final class IdChangeEvent {
}
