package com.flurry.sdk;

/**
 * Kind of session a SessionRecord reports.
 */
public enum SessionType {
    FOREGROUND
}
