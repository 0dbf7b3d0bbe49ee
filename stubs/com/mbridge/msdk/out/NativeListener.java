// Stand-in for the Mintegral (MBridge) SDK (not served): native ad and tracking listeners (both load forms the callers override).
package com.mbridge.msdk.out;

import java.util.List;

public class NativeListener {

    public interface NativeAdListener {
        default void onAdLoaded(List<Campaign> campaigns, int template) {
        }

        default void onAdLoadError(String message) {
        }

        default void onLoadSuccessed(Campaign campaign, int template) {
        }

        default void onLoadFailed(String message, int code) {
        }

        default void onAdClick(Campaign campaign) {
        }

        default void onAdFramesLoaded(List<Frame> frames) {
        }

        default void onLoggingImpression(int adSourceType) {
        }
    }

    public interface NativeTrackingListener {
        default boolean onInterceptDefaultLoadingDialog() {
            return false;
        }

        default void onShowLoading(Campaign campaign) {
        }

        default void onDismissLoading(Campaign campaign) {
        }

        default void onStartRedirection(Campaign campaign, String url) {
        }

        default void onFinishRedirection(Campaign campaign, String url) {
        }

        default void onRedirectionFailed(Campaign campaign, String url) {
        }

        default void onDownloadStart(Campaign campaign) {
        }

        default void onDownloadFinish(Campaign campaign) {
        }

        default void onDownloadFinished(Campaign campaign, String message) {
        }

        default void onDownloadProgress(int progress) {
        }

        default void onInstalled(Campaign campaign, String message) {
        }
    }
}
