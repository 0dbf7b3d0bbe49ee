// Stand-in for the AdColony SDK 4.x (not served): a reward handed to AdColonyRewardListener (never created here).
package com.adcolony.sdk;

public class AdColonyReward {

    public boolean success() {
        return false;
    }
}
