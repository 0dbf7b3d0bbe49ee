// Stand-in for the MobileFuse SDK (not served): an error with a code and a message.
package com.mobilefuse.sdk;

public class AdError {
    private final int code;
    private final String message;

    public AdError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public String getMessage() {
        return message;
    }

    public String getReason() {
        return message;
    }

    public String getReasonQuiet() {
        return message;
    }

    @Override
    public String toString() {
        return code + ": " + message;
    }
}
