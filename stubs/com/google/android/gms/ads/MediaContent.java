// Stand-in for the Google Mobile Ads SDK (not served): native media content (never produced).
package com.google.android.gms.ads;

public interface MediaContent {
}
