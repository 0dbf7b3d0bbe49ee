// Stand-in for the InMobi SDK (not served): banner ad meta data (never produced).
package com.inmobi.ads;

public class AdMetaData {
    private AdMetaData() {
    }
}
