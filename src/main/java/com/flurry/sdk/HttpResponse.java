package com.flurry.sdk;

/**
 * Outcome of one config fetch.
 */
public final class HttpResponse {

    public enum Status {
        SUCCEED,
        NO_CHANGE,
        FAILED
    }

    public final Status status;

    public HttpResponse(Status status) {
        this.status = status;
    }

    @Override
    public final String toString() {
        return String.valueOf(this.status);
    }
}
