package com.flurry.sdk;

/**
 * Drop reporter: DropModule keeps an OooO00o and looks the reporter up through OooO0o0() for each
 * reported drop. No further member of it is called in this tree.
 */
public final class be {
    public static be instance;

    public static final class OooO00o {
    }

    public static synchronized be OooO0o0() {
        if (instance == null) {
            instance = new be();
        }
        return instance;
    }
}
