// Stand-in for the Yahoo Mobile SDK (not served): a native component (never produced).
package com.yahoo.ads.nativeplacement;

public interface NativeComponent {
}
