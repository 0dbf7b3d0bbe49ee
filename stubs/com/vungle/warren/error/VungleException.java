// Stand-in for the Vungle SDK 6.x (not served): an error with a code.
package com.vungle.warren.error;

public class VungleException extends Exception {
    public static final int NO_SERVE = 1;
    public static final int AD_UNABLE_TO_PLAY = 10;

    private final int code;

    public VungleException(int code) {
        super(code == NO_SERVE ? "No ad available" : "Ad unable to play");
        this.code = code;
    }

    public int getExceptionCode() {
        return code;
    }
}
