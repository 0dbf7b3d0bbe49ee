// Stand-in for the Yahoo Mobile SDK (not served): an inline ad size.
package com.yahoo.ads.inlineplacement;

public class AdSize {

    public AdSize(int width, int height) {
    }
}
