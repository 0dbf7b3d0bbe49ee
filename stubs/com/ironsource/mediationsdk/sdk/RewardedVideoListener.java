// Stand-in for the ironSource mediation SDK 7.x (not served): rewarded video events.
package com.ironsource.mediationsdk.sdk;

public interface RewardedVideoListener {
    default void onRewardedVideoAvailabilityChanged(boolean available) {
    }
}
