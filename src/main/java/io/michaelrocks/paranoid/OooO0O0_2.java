// Stand-in for a hidden-string holder whose table is not in the tree: it decodes nothing and returns a
// stable token made from the id alone, so each call site keeps one distinct value.
package io.michaelrocks.paranoid;

public class OooO0O0_2 {

    public static String OooO00o(long id) {
        return OooOOO0_2.OooO0O0(id, null);
    }
}
