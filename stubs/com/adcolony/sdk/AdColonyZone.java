// Stand-in for the AdColony SDK 4.x (not served): the zone reported with "not filled".
package com.adcolony.sdk;

public class AdColonyZone {

    AdColonyZone() {
    }
}
