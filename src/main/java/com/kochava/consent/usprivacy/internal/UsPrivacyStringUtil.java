/*
 * Reads and edits the four-character US Privacy string: the digit '1' followed by three positions,
 * each holding 'Y', 'N' or '-'. Every getter and setter normalizes first, so invalid input is
 * treated as "1---" rather than rejected.
 */
package com.kochava.consent.usprivacy.internal;

import androidx.annotation.AnyThread;
import androidx.annotation.NonNull;

import com.kochava.consent.usprivacy.UsPrivacyStringValue;
import com.kochava.core.util.internal.StringUtils;

@AnyThread
public final class UsPrivacyStringUtil
{
    public static boolean isValid(@NonNull String usPrivacyString) {
        // The length is checked first so the charAt calls below never go out of range; "1YN" and
        // "1YNNN" both fail here.
        if (usPrivacyString.length() != 4) { return false; }
        if (usPrivacyString.charAt(0) != '1') { return false; }

        for (int x = 1; x < 4; x++) {
            final char c = usPrivacyString.charAt(x);

            if (c != 'Y' && c != 'N' && c != '-') { return false; }
        }

        return true;
    }

    @NonNull
    public static UsPrivacyStringValue getOptOutSale(@NonNull String usPrivacyString) {
        return UsPrivacyStringValue.fromChar(normalize(usPrivacyString).charAt(2));
    }

    @NonNull
    public static String setNotice(@NonNull String usPrivacyString, @NonNull UsPrivacyStringValue value) {
        return StringUtils.replaceCharAt(normalize(usPrivacyString), 1, value.toChar());
    }

    @NonNull
    public static String setOptOutSale(@NonNull String usPrivacyString, @NonNull UsPrivacyStringValue value) {
        return StringUtils.replaceCharAt(normalize(usPrivacyString), 2, value.toChar());
    }

    @NonNull
    public static String normalize(@NonNull String uspString) {
        if (isValid(uspString)) {
            return uspString;
        }
        return "1---"; // default empty
    }
}
