// Stand-in for the AppLovin MAX SDK (not served): the configuration handed to the init callback.
package com.applovin.sdk;

public interface AppLovinSdkConfiguration {
}
