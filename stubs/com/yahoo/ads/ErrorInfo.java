// Stand-in for the Yahoo Mobile SDK (not served): an error with a description and a code.
package com.yahoo.ads;

public class ErrorInfo {
    private final String who;
    private final String description;
    private final int errorCode;

    public ErrorInfo(String who, String description, int errorCode) {
        this.who = who;
        this.description = description;
        this.errorCode = errorCode;
    }

    @Override
    public String toString() {
        return who + ": " + description + " (" + errorCode + ")";
    }
}
