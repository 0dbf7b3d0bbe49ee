// Stand-in for the anjlab Android In-App Billing library (not served): no store is reached; it answers unpaid.
package com.anjlab.android.iab.v3;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.android.billingclient.api.Purchase;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Every answer goes to the caller's handler or listener on the main thread, after the call returns.
 */
public class BillingProcessor {
    /**
     * Ids of the subscriptions the user owns, read by querySubscribe. Empty, so the user is unpaid;
     * only code in this package (a test) can add to it.
     */
    static final List<String> ownedProductIds = new CopyOnWriteArrayList<>();

    /**
     * Error code a purchase flow ends with: the user cancelled.
     */
    private static final int USER_CANCELED = 1;

    private final IBillingHandler handler;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public BillingProcessor(Context context, IBillingHandler handler) {
        this.handler = handler;
        init(context);
    }

    /**
     * Connects again and reports ready through the handler.
     */
    public void init(Context context) {
        mainHandler.post(handler::onBillingInitialized);
    }

    /**
     * Answers with a purchase for each owned id, and the owned ids.
     */
    public void querySubscribe(boolean forceRefresh, PurchaseSuccessListener listener) {
        List<String> ownedIds = new ArrayList<>(ownedProductIds);
        List<Purchase> purchases = new ArrayList<>();
        try {
            for (String productId : ownedIds) {
                JSONObject json = new JSONObject().put("productId", productId).put("purchaseState", Purchase.PurchaseState.PURCHASED);
                purchases.add(new Purchase(json.toString(), ""));
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        mainHandler.post(() -> listener.onPurchaseSuccess(purchases, ownedIds));
    }

    /**
     * No store, so no product has details: the listener gets an empty list.
     */
    public void getSubscriptionListingDetails(String productId, SkuDetailsSuccessListener listener) {
        mainHandler.post(() -> listener.onSkuDetailsSuccess(new ArrayList<>()));
    }

    /**
     * The purchase flow ends at once as cancelled, through the handler's onBillingError.
     */
    public void subscribe(Activity activity, String productId) {
        mainHandler.post(() -> handler.onBillingError(USER_CANCELED, null));
    }

    /**
     * No connection is held, so there is nothing to close.
     */
    public void release() {
    }
}
