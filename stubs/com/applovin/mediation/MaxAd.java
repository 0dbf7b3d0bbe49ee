// Stand-in for the AppLovin MAX SDK (not served): a loaded ad (never produced).
package com.applovin.mediation;

public interface MaxAd {
    String getNetworkName();

    double getRevenue();
}
