// Stand-in for the AppLovin MAX SDK (not served): a reward (never produced).
package com.applovin.mediation;

public interface MaxReward {
}
