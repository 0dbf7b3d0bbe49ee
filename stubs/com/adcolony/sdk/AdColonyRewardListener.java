// Stand-in for the AdColony SDK 4.x (not served): reward listener (no reward is ever given).
package com.adcolony.sdk;

public interface AdColonyRewardListener {
    void onReward(AdColonyReward reward);
}
