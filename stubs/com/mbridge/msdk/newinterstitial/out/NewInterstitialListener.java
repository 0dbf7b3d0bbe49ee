// Stand-in for the Mintegral (MBridge) SDK (not served): interstitial events (the id-string and the MBridgeIds forms the callers override).
package com.mbridge.msdk.newinterstitial.out;

import com.mbridge.msdk.out.MBridgeIds;
import com.mbridge.msdk.out.RewardInfo;

public interface NewInterstitialListener {
    default void onLoadSuccess(String unitId) {
    }

    default void onLoadSuccess(String unitId, String adSource) {
    }

    default void onLoadFail(String unitId, String message) {
    }

    default void onShowSuccess(String unitId) {
    }

    default void onShowFail(String unitId, String message) {
    }

    default void onAdShow(String unitId) {
    }

    default void onAdClose(String unitId) {
    }

    default void onAdClicked(String unitId) {
    }

    default void onEndcardShow(String unitId) {
    }

    default void onVideoComplete(String unitId) {
    }

    default void onVideoLoadSuccess(String unitId) {
    }

    default void onVideoLoadFail(String unitId) {
    }

    default void onVideoAdClicked(String unitId) {
    }

    default void onLoadCampaignSuccess(MBridgeIds ids) {
    }

    default void onResourceLoadSuccess(MBridgeIds ids) {
    }

    default void onResourceLoadFail(MBridgeIds ids, String message) {
    }

    default void onAdShow(MBridgeIds ids) {
    }

    default void onShowFail(MBridgeIds ids, String message) {
    }

    default void onAdClose(MBridgeIds ids, RewardInfo rewardInfo) {
    }

    default void onAdClicked(MBridgeIds ids) {
    }

    default void onVideoComplete(MBridgeIds ids) {
    }

    default void onAdCloseWithNIReward(MBridgeIds ids, RewardInfo rewardInfo) {
    }

    default void onEndcardShow(MBridgeIds ids) {
    }
}
