package com.flurry.sdk;

/**
 * Error ids the SDK itself assigns.
 */
public enum ErrorId {
    UNCAUGHT_EXCEPTION_ID("uncaught");

    public final String id;

    ErrorId(String id) {
        this.id = id;
    }
}
