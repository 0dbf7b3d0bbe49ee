// Stand-in for the cipher whose key is not in the tree. It decodes none of the given constants: for
// one of them getString returns a stable token made from the constant alone, so each call site keeps
// one distinct value. Only text that codeString itself encoded (the user's own data, such as the
// e-mail PinActivity stores) is turned back into what it was.
package com.common.core.utils;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

public class DesUtils {

    /**
     * Marks text encoded by codeString.
     */
    private static final String MARK = "~";

    public static String codeString(String text) {
        return MARK + Base64.encodeToString(text.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }

    public static String getString(String text) {
        if (text.isEmpty()) {
            return text;
        }
        if (text.startsWith(MARK)) {
            return new String(Base64.decode(text.substring(MARK.length()), Base64.NO_WRAP), StandardCharsets.UTF_8);
        }
        return "d" + Integer.toHexString(text.hashCode());
    }
}
