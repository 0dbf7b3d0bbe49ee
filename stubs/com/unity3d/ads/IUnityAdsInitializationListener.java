// Stand-in for the Unity Ads SDK 4.x (not served): init callback.
package com.unity3d.ads;

public interface IUnityAdsInitializationListener {
    default void onInitializationComplete() {
    }

    default void onInitializationFailed(UnityAds.UnityAdsInitializationError error, String message) {
    }
}
