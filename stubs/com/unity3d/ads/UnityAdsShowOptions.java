// Stand-in for the Unity Ads SDK 4.x (not served): show options.
package com.unity3d.ads;

public class UnityAdsShowOptions {
}
