// Stand-in for the Mintegral (MBridge) SDK (not served): banner events (the id-string and the MBridgeIds forms the callers override).
package com.mbridge.msdk.out;

public interface BannerAdListener {
    default void onLoadSuccessed(String unitId, int code) {
    }

    default void onLoadFailed(String unitId, int code) {
    }

    default void onLogImpression(String unitId) {
    }

    default void onClick(String unitId) {
    }

    default void onLeaveApp(String unitId) {
    }

    default void showFullScreen(String unitId) {
    }

    default void closeFullScreen(String unitId) {
    }

    default void onLoadSuccessed(MBridgeIds ids) {
    }

    default void onLoadFailed(MBridgeIds ids, String message) {
    }

    default void onLogImpression(MBridgeIds ids) {
    }

    default void onClick(MBridgeIds ids) {
    }

    default void onLeaveApp(MBridgeIds ids) {
    }

    default void showFullScreen(MBridgeIds ids) {
    }

    default void closeFullScreen(MBridgeIds ids) {
    }

    default void onCloseBanner(MBridgeIds ids) {
    }
}
