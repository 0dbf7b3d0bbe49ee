package com.flurry.sdk;

/**
 * Built by Components together with the observers; the tree uses it by type only.
 */
public final class LocationFrameBuilder {
}
