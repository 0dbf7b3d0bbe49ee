// Stand-in for the string holder that the hidden tables would be read through: it decodes nothing and
// never reads the table; it returns a stable token made from the id alone, so each call site keeps one
// distinct value.
package io.michaelrocks.paranoid;

public class OooOOO0_2 {

    public static String OooO0O0(long id, String[] table) {
        return "x" + Long.toHexString(id);
    }
}
