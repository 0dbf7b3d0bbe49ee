package com.flurry.sdk;

import android.text.TextUtils;

public final class Validator {
    // Checks the first four values only
    public static boolean areAllNonEmpty(String... params) {
        // Fewer than four arguments throws ArrayIndexOutOfBoundsException. Arguments after the
        // fourth are ignored.
        for (int i = 0; i < 4; i++) {
            if (TextUtils.isEmpty(params[i])) {
                return false;
            }
        }

        return true;
    }

    // Checks the first two values only
    public static boolean areAllNonNull(Object... params) {
        // Fewer than two arguments throws. Later arguments are never checked.
        for (int i = 0; i < 2; i++) {
            if (params[i] == null) {
                return false;
            }
        }
        return true;
    }
}
