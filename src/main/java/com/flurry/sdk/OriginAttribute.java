package com.flurry.sdk;

/**
 * Origin attribute event, the type OriginAttributeProvider publishes; no member of it is used in
 * this tree.
 */
public final class OriginAttribute {
}
