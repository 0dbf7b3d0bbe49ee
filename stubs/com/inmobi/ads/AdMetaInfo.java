// Stand-in for the InMobi SDK (not served): ad meta info (never produced).
package com.inmobi.ads;

public class AdMetaInfo {
    private AdMetaInfo() {
    }
}
