package com.flurry.sdk;

/**
 * Kind of config document a variant belongs to; its name is the "document" value in config JSON.
 */
public enum DocumentType {
    PRIMARY;

    public static DocumentType[] all() {
        return values();
    }
}
