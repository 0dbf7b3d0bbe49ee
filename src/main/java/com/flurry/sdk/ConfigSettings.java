package com.flurry.sdk;

/**
 * Settings ConfigManager builds with its other parts; the tree uses it by type only.
 */
public final class ConfigSettings {
}
