/*
 * Asks the user for an app review, either through the in-app review flow or by opening the app's
 * store page, and then runs the caller's optional callback. requestReview opens the store page
 * directly for non-pro users or when AppConfig2.countC is 0. Otherwise it requests a ReviewInfo,
 * and the asynchronous listeners chain into onReviewInfoReady, then into launchReviewFlow with
 * onLaunchFailed and onReviewComplete. The shared volatile flag reviewed is reset on each request
 * and set by the first handler that finishes, so handlers that fire later skip the store fallback
 * and the callback.
 */
package com.wm.period.tracker.daily.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import com.common.statistics.utils.UserManager;
import com.common.statistics.utils.action.Action0;
import com.google.android.gms.tasks.Task;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.wm.period.tracker.daily.App;

public class AppRater {

    /**
     * Set to true by whichever review handler finishes first. A failed task is reported to both
     * its failure listener and its complete listener, so checking this flag stops the store page
     * from opening twice for one failure.
     */
    public static volatile boolean reviewed = false;

    public static void requestReview(Activity activity, Action0 callback) {
        // Cleared first so that the outcome of an earlier request does not suppress this request's
        // fallback or callback.
        reviewed = false;

        if (!UserManager.getInstance().isProUser()) {
            openStoreListing();
            if (null != callback) {
                callback.call();
            }
            return;
        }

        if (AppConfig2.countC == 0) {
            openStoreListing();
            if (null != callback) {
                callback.call();
            }
            return;
        }

        final ReviewManager manager = ReviewManagerFactory.create(activity);
        final Task<ReviewInfo> request = manager.requestReviewFlow();
        // On failure both listeners run: onReviewFailed, and onReviewInfoReady with an
        // unsuccessful task; the reviewed flag lets only the first of them open the store page and
        // call back.
        request.addOnFailureListener(e -> onReviewFailed(callback, e))
                .addOnCompleteListener(task -> onReviewInfoReady(manager, activity, callback, task));
    }

    /**
     * With a ReviewInfo it launches the review sheet, whose failure and completion go to
     * onLaunchFailed and onReviewComplete. Without one it does the store-page fallback, unless
     * another handler has already done it.
     */
    public static void onReviewInfoReady(ReviewManager manager, Activity activity, Action0 callback, Task<ReviewInfo> task) {
        if (task.isSuccessful()) {
            final ReviewInfo reviewInfo = task.getResult();
            final Task<Void> flow = manager.launchReviewFlow(activity, reviewInfo);
            flow.addOnFailureListener(e -> onLaunchFailed(callback, e))
                    .addOnCompleteListener(task2 -> onReviewComplete(callback, task2));
        } else {
            // In-app review unavailable: fall back to the store page once
            if (!reviewed) {
                openStoreListing();
                reviewed = true;
                if (null != callback) {
                    callback.call();
                }
            }
        }
    }

    public static void onLaunchFailed(Action0 callback, Exception e) {
        e.printStackTrace();
        if (!reviewed) {
            openStoreListing();
            reviewed = true;
            if (null != callback) {
                callback.call();
            }
        }
    }

    public static void onReviewFailed(Action0 callback, Exception e) {
        e.printStackTrace();
        if (!reviewed) {
            openStoreListing();
            reviewed = true;
            if (null != callback) {
                callback.call();
            }
        }
    }

    /**
     * Also fires when the launch fails, so if onLaunchFailed ran first this only sets the flag;
     * otherwise it runs the callback once and then marks the request done.
     */
    public static void onReviewComplete(Action0 callback, Task<Void> task2) {
        if (!reviewed && null != callback) {
            callback.call();
        }
        reviewed = true;
    }

    /**
     * The intents start from the application context rather than an activity, which is why
     * FLAG_ACTIVITY_NEW_TASK is set. The first intent is pinned to the store app's package and
     * throws ActivityNotFoundException when that app is absent, which switches to the web URL.
     */
    public static void openStoreListing() {
        Intent intent = new Intent();
        try {
            intent.setAction(Intent.ACTION_VIEW);
            intent.setData(Uri.parse("market://details?id=" + App.getAppContext().getPackageName()));
            intent.setPackage("com.android.vending");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            App.getAppContext().startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // Play Store app missing: open the listing in a browser
            intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + App.getAppContext().getPackageName()));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            App.getAppContext().startActivity(intent);
        }
    }
}
