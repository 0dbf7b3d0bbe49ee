// Stand-in for the Google Mobile Ads SDK (not served): the paid-event value (never produced).
package com.google.android.gms.ads;

public final class AdValue {
    private AdValue() {
    }
}
