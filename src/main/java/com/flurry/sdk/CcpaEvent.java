package com.flurry.sdk;

/**
 * A CCPA choice: opt in, opt out, or delete the data.
 */
public final class CcpaEvent {

    public enum Type {
        OPT_IN,
        OPT_OUT,
        DELETE
    }

    public final Type type;

    public CcpaEvent(Type type) {
        this.type = type;
    }
}
