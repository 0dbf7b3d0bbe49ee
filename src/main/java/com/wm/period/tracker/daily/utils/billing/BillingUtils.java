package com.wm.period.tracker.daily.utils.billing;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;
import com.anjlab.android.iab.v3.BillingProcessor;
import com.anjlab.android.iab.v3.IBillingHandler;
import com.anjlab.android.iab.v3.PurchaseSuccessListener;
import com.anjlab.android.iab.v3.SkuDetailsSuccessListener;
import com.common.statistics.utils.AppUtil;
import com.common.statistics.utils.UserManager;
import com.common.statistics.utils.action.Action0;
import com.common.statistics.utils.action.Action1;
import com.common.statistics.utils.StatisticsReporter;
import com.flurry.android.OooO0o_2;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.wm.period.tracker.daily.App;
import com.wm.period.tracker.daily.utils.FirebaseRuleUtil;
import com.wm.period.tracker.daily.utils.ActivityNavigator;
import com.wm.period.tracker.daily.utils.ProfileSettings;
import com.wm.period.tracker.daily.utils.PrefsManager;
import com.wm.period.tracker.daily.utils.DebugLogger;
import com.wm.period.tracker.daily.utils.log.EventLogger;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Holds only static members, so every screen that sells a plan shares one processor, one ready
 * flag and one map of per-screen targets. Any change to these fields is seen at once by every
 * caller and by the billing handler callbacks.
 */
public class BillingUtils {
    /**
     * Created lazily by initBilling under a class lock and kept after releaseActivity, so a later
     * initBilling call re-inits this same instance instead of building a new one.
     */
    public static BillingProcessor billingProcessor;
    /**
     * Set true in onBillingInitialized and false in onBillingDisconnected. While false, every
     * subscribe and purchase method initializes billing instead of launching a purchase flow.
     */
    public static boolean billingReady = false;
    /**
     * Reassigned by nearly every getter and by refreshPrices; ensureDefaultPrices and getPrefs
     * read it without reassigning, so they depend on one of those having run first in this
     * process.
     */
    public static SharedPreferences prefs;
    /**
     * The Context passed to the most recent initBilling call; onProductPurchased compares its
     * class name with the billingStates keys to decide which target reaches state 2.
     */
    public static Context context;
    /**
     * Keyed by the class name of the Activity or Context, so two live instances of the same screen
     * share one entry and the later registration replaces the earlier one.
     */
    public static volatile Map<String, BillingTarget> billingStates = new HashMap<>();
    /**
     * Product id of the last purchase flow that was started, or of the default chosen by
     * checkPurchaseState; pay_ok and pay_fail handling and the subscription events read it.
     */
    public static String currentProductId;

    /**
     * Reads the id, seeds all defaults if it is null or empty, then reads again, so the result is
     * the stored id or, on first run, the seeded one. The call also reassigns the shared prefs
     * field, which ensureDefaultPrices needs before it runs.
     */
    public static String getMonthId() {
        // MODE_MULTI_PROCESS makes the framework check the file on disk again on this call, so a
        // value committed by another process is picked up here.
        prefs = App.getAppContext().getSharedPreferences("profile_bill", Context.MODE_MULTI_PROCESS);
        String monthId = prefs.getString("profile_bill_month", null);
        if (TextUtils.isEmpty(monthId)) {
            ensureDefaultPrices();
            monthId = prefs.getString("profile_bill_month", null);
        }
        return monthId;
    }

    /**
     * Same read, seed and re-read flow as getMonthId, for the profile_bill_month_2 key.
     */
    public static String getMonthId2() {
        prefs = App.getAppContext().getSharedPreferences("profile_bill", Context.MODE_MULTI_PROCESS);
        String monthId = prefs.getString("profile_bill_month_2", null);
        if (TextUtils.isEmpty(monthId)) {
            ensureDefaultPrices();
            monthId = prefs.getString("profile_bill_month_2", null);
        }
        return monthId;
    }

    /**
     * Same read, seed and re-read flow as getMonthId, for the profile_bill_month_3 key.
     */
    public static String getMonthId3() {
        prefs = App.getAppContext().getSharedPreferences("profile_bill", Context.MODE_MULTI_PROCESS);
        String monthId = prefs.getString("profile_bill_month_3", null);
        if (TextUtils.isEmpty(monthId)) {
            ensureDefaultPrices();
            monthId = prefs.getString("profile_bill_month_3", null);
        }
        return monthId;
    }

    /**
     * Same read, seed and re-read flow as getMonthId, for the profile_bill_skin_month key.
     */
    public static String getSkinMonthId() {
        prefs = App.getAppContext().getSharedPreferences("profile_bill", Context.MODE_MULTI_PROCESS);
        String monthId = prefs.getString("profile_bill_skin_month", null);
        if (TextUtils.isEmpty(monthId)) {
            ensureDefaultPrices();
            monthId = prefs.getString("profile_bill_skin_month", null);
        }
        return monthId;
    }

    /**
     * Same flow as getMonthId for profile_bill_skin_year, but the check below is a plain null
     * test: a stored empty string is returned as it is and does not trigger seeding.
     */
    public static String getSkinYearId() {
        prefs = App.getAppContext().getSharedPreferences("profile_bill", Context.MODE_MULTI_PROCESS);
        String yearId = prefs.getString("profile_bill_skin_year", null);
        if (yearId == null) {
            ensureDefaultPrices();
            yearId = prefs.getString("profile_bill_skin_year", null);
        }
        return yearId;
    }

    /**
     * Same read, seed and re-read flow as getMonthId, for profile_bill_year. checkPurchaseState
     * falls back to this id when no purchase flow has recorded currentProductId.
     */
    public static String getYearId() {
        prefs = App.getAppContext().getSharedPreferences("profile_bill", Context.MODE_MULTI_PROCESS);
        String yearId = prefs.getString("profile_bill_year", null);
        if (TextUtils.isEmpty(yearId)) {
            ensureDefaultPrices();
            yearId = prefs.getString("profile_bill_year", null);
        }
        return yearId;
    }

    /**
     * Reads profile_bill_year_2; as in getSkinYearId, only a missing key, not an empty one, leads
     * to ensureDefaultPrices.
     */
    public static String getYearId2() {
        prefs = App.getAppContext().getSharedPreferences("profile_bill", Context.MODE_MULTI_PROCESS);
        String yearId = prefs.getString("profile_bill_year_2", null);
        if (yearId == null) {
            ensureDefaultPrices();
            yearId = prefs.getString("profile_bill_year_2", null);
        }
        return yearId;
    }


    /**
     * Reads profile_bill_surprise_year with a null-only check, so seeding happens only when the
     * key was never written.
     */
    public static String getSurpriseYearId() {
        prefs = App.getAppContext().getSharedPreferences("profile_bill", Context.MODE_MULTI_PROCESS);
        String yearId = prefs.getString("profile_bill_surprise_year", null);
        if (yearId == null) {
            ensureDefaultPrices();
            yearId = prefs.getString("profile_bill_surprise_year", null);
        }
        return yearId;
    }

    /**
     * Reads profile_bill_year_3 with a null-only check, the same as getYearId2.
     */
    public static String getYearId3() {
        prefs = App.getAppContext().getSharedPreferences("profile_bill", Context.MODE_MULTI_PROCESS);
        String yearId = prefs.getString("profile_bill_year_3", null);
        if (yearId == null) {
            ensureDefaultPrices();
            yearId = prefs.getString("profile_bill_year_3", null);
        }
        return yearId;
    }

    /**
     * Its price is fetched into the buy_first "_get" key by refreshPrices, which getFirstPlanPrice
     * reads.
     */
    public static String getBuyFirstId() {
        // Refreshes the shared prefs field before the read so that ensureDefaultPrices, which uses
        // that field, writes to the same file.
        prefs = App.getAppContext().getSharedPreferences("profile_bill", Context.MODE_MULTI_PROCESS);
        // An empty or missing value leads to seeding below, after which the default buy_first id
        // is returned.
        String id = prefs.getString("profile_bill_buy_first", null);
        if (TextUtils.isEmpty(id)) {
            ensureDefaultPrices();
            id = prefs.getString("profile_bill_buy_first", null);
        }
        return id;
    }

    /**
     * Same flow as getBuyFirstId for profile_bill_buy_second; purchaseSecondPlan and refreshPrices
     * both take their product id from here.
     */
    public static String getBuySecondId() {
        prefs = App.getAppContext().getSharedPreferences("profile_bill", Context.MODE_MULTI_PROCESS);
        String id = prefs.getString("profile_bill_buy_second", null);
        if (TextUtils.isEmpty(id)) {
            ensureDefaultPrices();
            id = prefs.getString("profile_bill_buy_second", null);
        }
        return id;
    }

    /**
     * Price of the buy_first plan: the fetched "_get" value first, then the seeded price.
     */
    public static String getFirstPlanPrice() {
        // The fetched "_get" price wins whenever it is non-empty, so once refreshPrices has stored
        // a formatted Play price the seeded default is never reached.
        prefs = App.getAppContext().getSharedPreferences("profile_bill", Context.MODE_MULTI_PROCESS);
        String price = prefs.getString("profile_bill_buy_first_price_get", null);
        if (!TextUtils.isEmpty(price)) {
            return price;
        }
        // Example: with no fetched price yet and nothing seeded, this read gives null,
        // ensureDefaultPrices writes "$9.99" for this key, and the re-read returns "$9.99".
        price = prefs.getString("profile_bill_buy_first_price", null);
        if (TextUtils.isEmpty(price)) {
            ensureDefaultPrices();
            price = prefs.getString("profile_bill_buy_first_price", null);
        }
        return price;
    }

    /**
     * Same precedence as getFirstPlanPrice, for the buy_second plan.
     */
    public static String getSecondPlanPrice() {
        // Fetched key first, then the seeded profile_bill_buy_second_price, which
        // ensureDefaultPrices fills when empty.
        prefs = App.getAppContext().getSharedPreferences("profile_bill", Context.MODE_MULTI_PROCESS);
        String price = prefs.getString("profile_bill_buy_second_price_get", null);
        if (!TextUtils.isEmpty(price)) {
            return price;
        }
        price = prefs.getString("profile_bill_buy_second_price", null);
        if (TextUtils.isEmpty(price)) {
            ensureDefaultPrices();
            price = prefs.getString("profile_bill_buy_second_price", null);
        }
        return price;
    }

    /**
     * Same read, seed and re-read flow as getMonthId, but the preferences come through
     * App.getInstance(); the key used here is profile_discount, with no "bill" in it.
     */
    public static String getDiscountId() {
        prefs = App.getInstance().getSharedPreferences("profile_bill", Context.MODE_MULTI_PROCESS);
        String id = prefs.getString("profile_discount", null);
        if (TextUtils.isEmpty(id)) {
            ensureDefaultPrices();
            id = prefs.getString("profile_discount", null);
        }
        return id;
    }

    /**
     * Fetched price for the first discount plan first, then the seeded
     * profile_bill_discount_price, which is filled by ensureDefaultPrices when empty.
     */
    public static String getDiscountPrice() {
        prefs = App.getInstance().getSharedPreferences("profile_bill", Context.MODE_MULTI_PROCESS);
        String price = prefs.getString("profile_bill_discount_price_get", null);
        if (!TextUtils.isEmpty(price)) {
            return price;
        }
        price = prefs.getString("profile_bill_discount_price", null);
        if (TextUtils.isEmpty(price)) {
            ensureDefaultPrices();
            price = prefs.getString("profile_bill_discount_price", null);
        }
        return price;
    }

    /**
     * Reads profile_discount_2 and seeds on a null or empty value; subscribeDiscount2 and
     * refreshPrices both get their id here.
     */
    public static String getDiscount2Id() {
        prefs = App.getInstance().getSharedPreferences("profile_bill", Context.MODE_MULTI_PROCESS);
        String id = prefs.getString("profile_discount_2", null);
        if (TextUtils.isEmpty(id)) {
            ensureDefaultPrices();
            id = prefs.getString("profile_discount_2", null);
        }
        return id;
    }

    /**
     * Prefers profile_bill_discount_price_get_2 written by refreshPrices, then the seeded
     * profile_bill_discount_price_2.
     */
    public static String getDiscountPrice2() {
        prefs = App.getInstance().getSharedPreferences("profile_bill", Context.MODE_MULTI_PROCESS);
        String price = prefs.getString("profile_bill_discount_price_get_2", null);
        if (!TextUtils.isEmpty(price)) {
            return price;
        }
        price = prefs.getString("profile_bill_discount_price_2", null);
        if (TextUtils.isEmpty(price)) {
            ensureDefaultPrices();
            price = prefs.getString("profile_bill_discount_price_2", null);
        }
        return price;
    }

    /**
     * Reads profile_discount_3 and seeds on a null or empty value; subscribeDiscount3 and
     * refreshPrices both get their id here.
     */
    public static String getDiscount3Id() {
        prefs = App.getInstance().getSharedPreferences("profile_bill", Context.MODE_MULTI_PROCESS);
        String id = prefs.getString("profile_discount_3", null);
        if (TextUtils.isEmpty(id)) {
            ensureDefaultPrices();
            id = prefs.getString("profile_discount_3", null);
        }
        return id;
    }

    /**
     * Prefers profile_bill_discount_price_get_3, then the seeded profile_bill_discount_price_3.
     */
    public static String getDiscountPrice3() {
        prefs = App.getInstance().getSharedPreferences("profile_bill", Context.MODE_MULTI_PROCESS);
        String price = prefs.getString("profile_bill_discount_price_get_3", null);
        if (!TextUtils.isEmpty(price)) {
            return price;
        }
        price = prefs.getString("profile_bill_discount_price_3", null);
        if (TextUtils.isEmpty(price)) {
            ensureDefaultPrices();
            price = prefs.getString("profile_bill_discount_price_3", null);
        }
        return price;
    }

    /**
     * Same read, seed and re-read flow as getMonthId, for profile_bill_discover_month.
     */
    public static String getDiscoverMonthId() {
        prefs = App.getAppContext().getSharedPreferences("profile_bill", Context.MODE_MULTI_PROCESS);
        String id = prefs.getString("profile_bill_discover_month", null);
        if (TextUtils.isEmpty(id)) {
            ensureDefaultPrices();
            id = prefs.getString("profile_bill_discover_month", null);
        }
        return id;
    }

    /**
     * Reads profile_bill_discover_year with a null-only check, so an empty stored string is passed
     * on to callers unchanged.
     */
    public static String getDiscoverYearId() {
        prefs = App.getAppContext().getSharedPreferences("profile_bill", Context.MODE_MULTI_PROCESS);
        String id = prefs.getString("profile_bill_discover_year", null);
        if (id == null) {
            ensureDefaultPrices();
            id = prefs.getString("profile_bill_discover_year", null);
        }
        return id;
    }

    /**
     * Fetched discover-month price first, then the seeded one.
     */
    public static String getDiscoverMonthPrice() {
        prefs = App.getAppContext().getSharedPreferences("profile_bill", Context.MODE_MULTI_PROCESS);
        String price = prefs.getString("profile_bill_discover_month_price_get", null);
        if (!TextUtils.isEmpty(price)) {
            return price;
        }
        price = prefs.getString("profile_bill_discover_month_price", null);
        if (TextUtils.isEmpty(price)) {
            ensureDefaultPrices();
            price = prefs.getString("profile_bill_discover_month_price", null);
        }
        return price;
    }

    /**
     * Fetched skin-month price first, then the seeded one.
     */
    public static String getSkinMonthPrice() {
        prefs = App.getAppContext().getSharedPreferences("profile_bill", Context.MODE_MULTI_PROCESS);
        String price = prefs.getString("profile_bill_skin_month_price_get", null);
        if (!TextUtils.isEmpty(price)) {
            return price;
        }
        price = prefs.getString("profile_bill_skin_month_price", null);
        if (TextUtils.isEmpty(price)) {
            ensureDefaultPrices();
            price = prefs.getString("profile_bill_skin_month_price", null);
        }
        return price;
    }

    /**
     * Fetched discover-year price first, then the seeded one.
     */
    public static String getDiscoverYearPrice() {
        prefs = App.getAppContext().getSharedPreferences("profile_bill", Context.MODE_MULTI_PROCESS);
        String price = prefs.getString("profile_bill_discover_year_price_get", null);
        if (!TextUtils.isEmpty(price)) {
            return price;
        }
        price = prefs.getString("profile_bill_discover_year_price", null);
        if (TextUtils.isEmpty(price)) {
            ensureDefaultPrices();
            price = prefs.getString("profile_bill_discover_year_price", null);
        }
        return price;
    }

    /**
     * Fetched skin-year price first, then the seeded one.
     */
    public static String getSkinYearPrice() {
        prefs = App.getAppContext().getSharedPreferences("profile_bill", Context.MODE_MULTI_PROCESS);
        String price = prefs.getString("profile_bill_skin_year_price_get", null);
        if (!TextUtils.isEmpty(price)) {
            return price;
        }
        price = prefs.getString("profile_bill_skin_year_price", null);
        if (TextUtils.isEmpty(price)) {
            ensureDefaultPrices();
            price = prefs.getString("profile_bill_skin_year_price", null);
        }
        return price;
    }

    /**
     * Fetched month price first, then the seeded profile_bill_month_price. Example: after
     * refreshPrices finds a paid phase formatted as "$9.99", that string is stored under the
     * "_get" key and returned here from then on.
     */
    public static String getMonthPrice() {
        prefs = App.getAppContext().getSharedPreferences("profile_bill", Context.MODE_MULTI_PROCESS);
        String price = prefs.getString("profile_bill_month_price_get", null);
        if (!TextUtils.isEmpty(price)) {
            return price;
        }
        price = prefs.getString("profile_bill_month_price", null);
        if (TextUtils.isEmpty(price)) {
            ensureDefaultPrices();
            price = prefs.getString("profile_bill_month_price", null);
        }
        return price;
    }

    /**
     * Fetched price for the third month plan first, then the seeded profile_bill_month_price_3.
     */
    public static String getMonthPrice3() {
        prefs = App.getAppContext().getSharedPreferences("profile_bill", Context.MODE_MULTI_PROCESS);
        String price = prefs.getString("profile_bill_month_price_get_3", null);
        if (!TextUtils.isEmpty(price)) {
            return price;
        }
        price = prefs.getString("profile_bill_month_price_3", null);
        if (TextUtils.isEmpty(price)) {
            ensureDefaultPrices();
            price = prefs.getString("profile_bill_month_price_3", null);
        }
        return price;
    }

    /**
     * Fetched year price first, then the seeded profile_bill_year_price.
     */
    public static String getYearPrice() {
        prefs = App.getAppContext().getSharedPreferences("profile_bill", Context.MODE_MULTI_PROCESS);
        String price = prefs.getString("profile_bill_year_price_get", null);
        if (!TextUtils.isEmpty(price)) {
            return price;
        }
        price = prefs.getString("profile_bill_year_price", null);
        if (TextUtils.isEmpty(price)) {
            ensureDefaultPrices();
            price = prefs.getString("profile_bill_year_price", null);
        }
        return price;
    }

    /**
     * Fetched price for the third year plan first, then the seeded profile_bill_year_price_3.
     */
    public static String getYearPrice3() {
        prefs = App.getAppContext().getSharedPreferences("profile_bill", Context.MODE_MULTI_PROCESS);
        String price = prefs.getString("profile_bill_year_price_get_3", null);
        if (!TextUtils.isEmpty(price)) {
            return price;
        }
        price = prefs.getString("profile_bill_year_price_3", null);
        if (TextUtils.isEmpty(price)) {
            ensureDefaultPrices();
            price = prefs.getString("profile_bill_year_price_3", null);
        }
        return price;
    }

    /**
     * Appends only non-null, non-empty ids, so unset preference keys add nothing to the ownership
     * list in querySubscriptionStatus.
     */
    public static void addIfNotEmpty(List<String> productIds, String productId) {
        if (!TextUtils.isEmpty(productId)) {
            productIds.add(productId);
        }
    }

    // Checks whether any known subscription id is owned and reports the result on the main thread.
    public static void querySubscriptionStatus(BillingProcessor processor, Action1<Boolean> callback) {
        // Reads the store directly instead of through the getters, so this method never seeds
        // defaults; a key that was never written is skipped by addIfNotEmpty.
        SharedPreferences billPrefs = App.getInstance().getSharedPreferences("profile_bill", Context.MODE_MULTI_PROCESS);
        List<String> productIds = new ArrayList<>();
        // Fixed ids are checked even when the stored ids differ from them, so a purchase of a
        // default plan is still recognised. Repeated entries change nothing except order, since
        // the match loop stops at the first owned id.
        productIds.add("20211118year1699");
        productIds.add("20220108year3299notrial");
        productIds.add("20220126year3299forassistant");
        productIds.add("20220607fordicover");
        productIds.add("200220607forskin");
        productIds.add("20220609year1699fornotification");
        productIds.add("20211118month999notrial");
        productIds.add("20211118month999notrial");
        productIds.add("20211118month999notrial");
        productIds.add("20211118month999notrial");
        productIds.add("20211118month999notrial");
        productIds.add("20211118year1699");
        productIds.add("20211118year1699");
        productIds.add("20211118month999notrial");
        productIds.add("20211118month999notrial");
        productIds.add("20220104year3299");
        // Stored plan ids come after the fixed list, so when several are owned the fixed list
        // decides which one is recorded.
        addIfNotEmpty(productIds, billPrefs.getString("profile_bill_month", null));
        addIfNotEmpty(productIds, billPrefs.getString("profile_bill_month_2", null));
        addIfNotEmpty(productIds, billPrefs.getString("profile_bill_month_3", null));
        addIfNotEmpty(productIds, billPrefs.getString("profile_bill_discover_month", null));
        addIfNotEmpty(productIds, billPrefs.getString("profile_bill_skin_month", null));
        addIfNotEmpty(productIds, billPrefs.getString("profile_bill_year", null));
        addIfNotEmpty(productIds, billPrefs.getString("profile_bill_year_2", null));
        addIfNotEmpty(productIds, billPrefs.getString("profile_bill_year_3", null));
        addIfNotEmpty(productIds, billPrefs.getString("profile_bill_discover_year", null));
        addIfNotEmpty(productIds, billPrefs.getString("profile_bill_skin_year", null));
        addIfNotEmpty(productIds, billPrefs.getString("profile_bill_surprise_year", null));
        addIfNotEmpty(productIds, billPrefs.getString("profile_discount", null));
        addIfNotEmpty(productIds, billPrefs.getString("profile_discount_2", null));
        addIfNotEmpty(productIds, billPrefs.getString("profile_discount_3", null));
        addIfNotEmpty(productIds, billPrefs.getString("profile_bill_buy_first", null));
        addIfNotEmpty(productIds, billPrefs.getString("profile_bill_buy_second", null));
        // Includes the id recorded by an earlier successful check, so that product is still
        // matched after the plan keys point elsewhere.
        addIfNotEmpty(productIds, billPrefs.getString("has_subscribe_id", null));
        // Comma-separated ids appended by subscribeWithSku; split keeps each piece as it is, with
        // no trimming.
        String webIds = PrefsManager.getInstance().getString("key_web_subscribe_id", "");
        if (!TextUtils.isEmpty(webIds)) {
            productIds.addAll(Arrays.asList(webIds.split(",")));
        }
        // The listener gets the ids the processor reports as owned; the result is worked out and
        // delivered only inside this callback, never on the calling thread.
        processor.querySubscribe(true, new PurchaseSuccessListener() {
            @Override
            public void onPurchaseSuccess(@NonNull List<Purchase> purchases, @NonNull List<String> ownedIds) {
                // Walks the candidate list in order and keeps the first owned one. Example: if
                // ownedIds holds only "20220104year3299", the loop passes every earlier entry,
                // matches it, writes it to has_subscribe_id and stops.
                boolean subscribed = false;
                for (String productId : productIds) {
                    if (ownedIds.contains(productId)) {
                        // commit writes synchronously, so the recorded id is on disk before the
                        // callback below is posted. When nothing is owned, the earlier
                        // has_subscribe_id value is left in place.
                        billPrefs.edit().putString("has_subscribe_id", productId).commit();
                        subscribed = true;
                        break;
                    }
                }
                if (callback != null) {
                    // The loop variable is reassigned, so its final value is copied into an
                    // effectively final local before the lambda captures it.
                    boolean result = subscribed;
                    // The callback is posted to the main looper whichever thread the listener runs
                    // on, so it may update UI state directly.
                    new Handler(Looper.getMainLooper()).post(() -> callback.call(result));
                }
            }
        });
    }

    /**
     * Sends one listing request for each of sixteen plan ids, each with its own listener, so the
     * callback can run up to sixteen times, once for every request that returns a non-empty list,
     * and in no fixed order. The processor must already exist, because it is used without a null
     * check.
     */
    public static void refreshPrices(final @Nullable Action0 callback) {
        // Assigned before the requests so that the listeners' getPrefs() calls, which run later,
        // find a non-null store even though each getter also reassigns it.
        prefs = App.getAppContext().getSharedPreferences("profile_bill", Context.MODE_MULTI_PROCESS);
        // The id comes from getMonthId, which may seed defaults on the spot, so a request is made
        // even on the first launch.
        billingProcessor.getSubscriptionListingDetails(getMonthId(), new SkuDetailsSuccessListener() {
            @Override
            public void onSkuDetailsSuccess(List<ProductDetails> productDetailsList) {
                // A null or empty response stores nothing and does not invoke the callback for
                // this request.
                if (productDetailsList != null && productDetailsList.size() > 0) {
                    ProductDetails productDetails = productDetailsList.get(0);
                    if (null != productDetails) {
                        String priceStr = "";
                        // Only the first offer of the first product is read; its pricing phases
                        // are in the order Play returns them.
                        List<ProductDetails.SubscriptionOfferDetails> subscriptionOfferDetailsList = productDetails.getSubscriptionOfferDetails();
                        ProductDetails.SubscriptionOfferDetails subscriptionOfferDetails = subscriptionOfferDetailsList.get(0);
                        ProductDetails.PricingPhases pricingPhases = subscriptionOfferDetails.getPricingPhases();
                        List<ProductDetails.PricingPhase> priceList = pricingPhases.getPricingPhaseList();
                        // Takes the first phase with a positive amount, which skips free trial
                        // phases. Example: phases of 0 and 9,990,000 micros give the second
                        // phase's formatted string, because Play prices are in millionths of the
                        // currency unit.
                        for (ProductDetails.PricingPhase pricingPhase : priceList) {
                            if (pricingPhase.getPriceAmountMicros() > 0) {
                                priceStr = pricingPhase.getFormattedPrice();
                                break;
                            }
                        }
                        // When no paid phase was found the old "_get" value stays, so
                        // getMonthPrice keeps returning the earlier fetched or seeded price.
                        if (!TextUtils.isEmpty(priceStr)) {
                            getPrefs().edit().putString("profile_bill_month_price_get", priceStr).apply();
                            // commit blocks until the value is written, so the price is on disk
                            // before the callback is posted below.
                            getPrefs().edit().putString("profile_bill_month_price_get", priceStr).commit();
                        }
                    }
                    // Posted through App.postToMainLooper so the callback runs on the main thread;
                    // it fires whenever the list was non-empty, even if no price was stored.
                    if (callback != null) {
                        App.postToMainLooper(() -> callback.call());
                    }
                }
            }
        });
        // Same parsing as the first request, for getMonthId2, stored under
        // profile_bill_month_price_get_2.
        billingProcessor.getSubscriptionListingDetails(getMonthId2(), new SkuDetailsSuccessListener() {
            @Override
            public void onSkuDetailsSuccess(List<ProductDetails> productDetailsList) {
                if (productDetailsList != null && productDetailsList.size() > 0) {
                    ProductDetails productDetails = productDetailsList.get(0);
                    if (null != productDetails) {
                        String priceStr = "";
                        List<ProductDetails.SubscriptionOfferDetails> subscriptionOfferDetailsList = productDetails.getSubscriptionOfferDetails();
                        ProductDetails.SubscriptionOfferDetails subscriptionOfferDetails = subscriptionOfferDetailsList.get(0);
                        ProductDetails.PricingPhases pricingPhases = subscriptionOfferDetails.getPricingPhases();
                        List<ProductDetails.PricingPhase> priceList = pricingPhases.getPricingPhaseList();
                        for (ProductDetails.PricingPhase pricingPhase : priceList) {
                            if (pricingPhase.getPriceAmountMicros() > 0) {
                                priceStr = pricingPhase.getFormattedPrice();
                                break;
                            }
                        }
                        if (!TextUtils.isEmpty(priceStr)) {
                            getPrefs().edit().putString("profile_bill_month_price_get_2", priceStr).apply();
                            getPrefs().edit().putString("profile_bill_month_price_get_2", priceStr).commit();
                        }
                    }
                    if (callback != null) {
                        App.postToMainLooper(() -> callback.call());
                    }
                }
            }
        });
        // Same request shape for the buy_first id, whose result getFirstPlanPrice reads.
        billingProcessor.getSubscriptionListingDetails(getBuyFirstId(), new SkuDetailsSuccessListener() {
            @Override
            public void onSkuDetailsSuccess(List<ProductDetails> productDetailsList) {
                if (productDetailsList != null && productDetailsList.size() > 0) {
                    ProductDetails productDetails = productDetailsList.get(0);
                    if (null != productDetails) {
                        String priceStr = "";
                        List<ProductDetails.SubscriptionOfferDetails> subscriptionOfferDetailsList = productDetails.getSubscriptionOfferDetails();
                        ProductDetails.SubscriptionOfferDetails subscriptionOfferDetails = subscriptionOfferDetailsList.get(0);
                        ProductDetails.PricingPhases pricingPhases = subscriptionOfferDetails.getPricingPhases();
                        List<ProductDetails.PricingPhase> priceList = pricingPhases.getPricingPhaseList();
                        // This loop has no break, so it keeps the last paid phase instead of the
                        // first. Example: phases of 1,990,000 then 9,990,000 micros store the
                        // second phase's formatted price.
                        for (ProductDetails.PricingPhase pricingPhase : priceList) {
                            if (pricingPhase.getPriceAmountMicros() > 0) {
                                priceStr = pricingPhase.getFormattedPrice();
                            }
                        }
                        if (!TextUtils.isEmpty(priceStr)) {
                            getPrefs().edit().putString("profile_bill_buy_first_price_get", priceStr).apply();
                            getPrefs().edit().putString("profile_bill_buy_first_price_get", priceStr).commit();
                        }
                    }
                    if (callback != null) {
                        App.postToMainLooper(() -> callback.call());
                    }
                }
            }
        });
        // Same request for the buy_second id, read by getSecondPlanPrice.
        billingProcessor.getSubscriptionListingDetails(getBuySecondId(), new SkuDetailsSuccessListener() {
            @Override
            public void onSkuDetailsSuccess(List<ProductDetails> productDetailsList) {
                if (productDetailsList != null && productDetailsList.size() > 0) {
                    ProductDetails productDetails = productDetailsList.get(0);
                    if (null != productDetails) {
                        String priceStr = "";
                        List<ProductDetails.SubscriptionOfferDetails> subscriptionOfferDetailsList = productDetails.getSubscriptionOfferDetails();
                        ProductDetails.SubscriptionOfferDetails subscriptionOfferDetails = subscriptionOfferDetailsList.get(0);
                        ProductDetails.PricingPhases pricingPhases = subscriptionOfferDetails.getPricingPhases();
                        List<ProductDetails.PricingPhase> priceList = pricingPhases.getPricingPhaseList();
                        // As in the buy_first request, the last phase with a positive amount wins
                        // because the loop does not stop early.
                        for (ProductDetails.PricingPhase pricingPhase : priceList) {
                            if (pricingPhase.getPriceAmountMicros() > 0) {
                                priceStr = pricingPhase.getFormattedPrice();
                            }
                        }
                        if (!TextUtils.isEmpty(priceStr)) {
                            getPrefs().edit().putString("profile_bill_buy_second_price_get", priceStr).apply();
                            getPrefs().edit().putString("profile_bill_buy_second_price_get", priceStr).commit();
                        }
                    }
                    if (callback != null) {
                        App.postToMainLooper(() -> callback.call());
                    }
                }
            }
        });
        // First paid phase for getMonthId3, stored under profile_bill_month_price_get_3 and read
        // by getMonthPrice3.
        billingProcessor.getSubscriptionListingDetails(getMonthId3(), new SkuDetailsSuccessListener() {
            @Override
            public void onSkuDetailsSuccess(List<ProductDetails> productDetailsList) {
                if (productDetailsList != null && productDetailsList.size() > 0) {
                    ProductDetails productDetails = productDetailsList.get(0);
                    if (null != productDetails) {
                        String priceStr = "";
                        List<ProductDetails.SubscriptionOfferDetails> subscriptionOfferDetailsList = productDetails.getSubscriptionOfferDetails();
                        ProductDetails.SubscriptionOfferDetails subscriptionOfferDetails = subscriptionOfferDetailsList.get(0);
                        ProductDetails.PricingPhases pricingPhases = subscriptionOfferDetails.getPricingPhases();
                        List<ProductDetails.PricingPhase> priceList = pricingPhases.getPricingPhaseList();
                        for (ProductDetails.PricingPhase pricingPhase : priceList) {
                            if (pricingPhase.getPriceAmountMicros() > 0) {
                                priceStr = pricingPhase.getFormattedPrice();
                                break;
                            }
                        }
                        if (!TextUtils.isEmpty(priceStr)) {
                            getPrefs().edit().putString("profile_bill_month_price_get_3", priceStr).apply();
                            getPrefs().edit().putString("profile_bill_month_price_get_3", priceStr).commit();
                        }
                    }
                    if (callback != null) {
                        App.postToMainLooper(() -> callback.call());
                    }
                }
            }
        });
        // First paid phase for the discover-month id, read back by getDiscoverMonthPrice.
        billingProcessor.getSubscriptionListingDetails(getDiscoverMonthId(), new SkuDetailsSuccessListener() {
            @Override
            public void onSkuDetailsSuccess(List<ProductDetails> productDetailsList) {
                if (productDetailsList != null && productDetailsList.size() > 0) {
                    ProductDetails productDetails = productDetailsList.get(0);
                    if (null != productDetails) {
                        String priceStr = "";
                        List<ProductDetails.SubscriptionOfferDetails> subscriptionOfferDetailsList = productDetails.getSubscriptionOfferDetails();
                        ProductDetails.SubscriptionOfferDetails subscriptionOfferDetails = subscriptionOfferDetailsList.get(0);
                        ProductDetails.PricingPhases pricingPhases = subscriptionOfferDetails.getPricingPhases();
                        List<ProductDetails.PricingPhase> priceList = pricingPhases.getPricingPhaseList();
                        for (ProductDetails.PricingPhase pricingPhase : priceList) {
                            if (pricingPhase.getPriceAmountMicros() > 0) {
                                priceStr = pricingPhase.getFormattedPrice();
                                break;
                            }
                        }
                        if (!TextUtils.isEmpty(priceStr)) {
                            getPrefs().edit().putString("profile_bill_discover_month_price_get", priceStr).apply();
                            getPrefs().edit().putString("profile_bill_discover_month_price_get", priceStr).commit();
                        }
                    }
                    if (callback != null) {
                        App.postToMainLooper(() -> callback.call());
                    }
                }
            }
        });
        // First paid phase for the skin-month id, read back by getSkinMonthPrice.
        billingProcessor.getSubscriptionListingDetails(getSkinMonthId(), new SkuDetailsSuccessListener() {
            @Override
            public void onSkuDetailsSuccess(List<ProductDetails> productDetailsList) {
                if (productDetailsList != null && productDetailsList.size() > 0) {
                    ProductDetails productDetails = productDetailsList.get(0);
                    if (null != productDetails) {
                        String priceStr = "";
                        List<ProductDetails.SubscriptionOfferDetails> subscriptionOfferDetailsList = productDetails.getSubscriptionOfferDetails();
                        ProductDetails.SubscriptionOfferDetails subscriptionOfferDetails = subscriptionOfferDetailsList.get(0);
                        ProductDetails.PricingPhases pricingPhases = subscriptionOfferDetails.getPricingPhases();
                        List<ProductDetails.PricingPhase> priceList = pricingPhases.getPricingPhaseList();
                        for (ProductDetails.PricingPhase pricingPhase : priceList) {
                            if (pricingPhase.getPriceAmountMicros() > 0) {
                                priceStr = pricingPhase.getFormattedPrice();
                                break;
                            }
                        }
                        if (!TextUtils.isEmpty(priceStr)) {
                            getPrefs().edit().putString("profile_bill_skin_month_price_get", priceStr).apply();
                            getPrefs().edit().putString("profile_bill_skin_month_price_get", priceStr).commit();
                        }
                    }
                    if (callback != null) {
                        App.postToMainLooper(() -> callback.call());
                    }
                }
            }
        });
        // First paid phase for getYearId, read back by getYearPrice.
        billingProcessor.getSubscriptionListingDetails(getYearId(), new SkuDetailsSuccessListener() {
            @Override
            public void onSkuDetailsSuccess(List<ProductDetails> productDetailsList) {
                if (productDetailsList != null && productDetailsList.size() > 0) {
                    ProductDetails productDetails = productDetailsList.get(0);
                    if (null != productDetails) {
                        String priceStr = "";
                        List<ProductDetails.SubscriptionOfferDetails> subscriptionOfferDetailsList = productDetails.getSubscriptionOfferDetails();
                        ProductDetails.SubscriptionOfferDetails subscriptionOfferDetails = subscriptionOfferDetailsList.get(0);
                        ProductDetails.PricingPhases pricingPhases = subscriptionOfferDetails.getPricingPhases();
                        List<ProductDetails.PricingPhase> priceList = pricingPhases.getPricingPhaseList();
                        for (ProductDetails.PricingPhase pricingPhase : priceList) {
                            if (pricingPhase.getPriceAmountMicros() > 0) {
                                priceStr = pricingPhase.getFormattedPrice();
                                break;
                            }
                        }
                        if (!TextUtils.isEmpty(priceStr)) {
                            getPrefs().edit().putString("profile_bill_year_price_get", priceStr).apply();
                            getPrefs().edit().putString("profile_bill_year_price_get", priceStr).commit();
                        }
                    }
                    if (callback != null) {
                        App.postToMainLooper(() -> callback.call());
                    }
                }
            }
        });
        // First paid phase for getYearId2, stored under profile_bill_year_price_get_2.
        billingProcessor.getSubscriptionListingDetails(getYearId2(), new SkuDetailsSuccessListener() {
            @Override
            public void onSkuDetailsSuccess(List<ProductDetails> productDetailsList) {
                if (productDetailsList != null && productDetailsList.size() > 0) {
                    ProductDetails productDetails = productDetailsList.get(0);
                    if (null != productDetails) {
                        String priceStr = "";
                        List<ProductDetails.SubscriptionOfferDetails> subscriptionOfferDetailsList = productDetails.getSubscriptionOfferDetails();
                        ProductDetails.SubscriptionOfferDetails subscriptionOfferDetails = subscriptionOfferDetailsList.get(0);
                        ProductDetails.PricingPhases pricingPhases = subscriptionOfferDetails.getPricingPhases();
                        List<ProductDetails.PricingPhase> priceList = pricingPhases.getPricingPhaseList();
                        for (ProductDetails.PricingPhase pricingPhase : priceList) {
                            if (pricingPhase.getPriceAmountMicros() > 0) {
                                priceStr = pricingPhase.getFormattedPrice();
                                break;
                            }
                        }
                        if (!TextUtils.isEmpty(priceStr)) {
                            getPrefs().edit().putString("profile_bill_year_price_get_2", priceStr).apply();
                            getPrefs().edit().putString("profile_bill_year_price_get_2", priceStr).commit();
                        }
                    }
                    if (callback != null) {
                        App.postToMainLooper(() -> callback.call());
                    }
                }
            }
        });
        // First paid phase for getYearId3, read back by getYearPrice3.
        billingProcessor.getSubscriptionListingDetails(getYearId3(), new SkuDetailsSuccessListener() {
            @Override
            public void onSkuDetailsSuccess(List<ProductDetails> productDetailsList) {
                if (productDetailsList != null && productDetailsList.size() > 0) {
                    ProductDetails productDetails = productDetailsList.get(0);
                    if (null != productDetails) {
                        String priceStr = "";
                        List<ProductDetails.SubscriptionOfferDetails> subscriptionOfferDetailsList = productDetails.getSubscriptionOfferDetails();
                        ProductDetails.SubscriptionOfferDetails subscriptionOfferDetails = subscriptionOfferDetailsList.get(0);
                        ProductDetails.PricingPhases pricingPhases = subscriptionOfferDetails.getPricingPhases();
                        List<ProductDetails.PricingPhase> priceList = pricingPhases.getPricingPhaseList();
                        for (ProductDetails.PricingPhase pricingPhase : priceList) {
                            if (pricingPhase.getPriceAmountMicros() > 0) {
                                priceStr = pricingPhase.getFormattedPrice();
                                break;
                            }
                        }
                        if (!TextUtils.isEmpty(priceStr)) {
                            getPrefs().edit().putString("profile_bill_year_price_get_3", priceStr).apply();
                            getPrefs().edit().putString("profile_bill_year_price_get_3", priceStr).commit();
                        }
                    }
                    if (callback != null) {
                        App.postToMainLooper(() -> callback.call());
                    }
                }
            }
        });
        // First paid phase for the discover-year id, read back by getDiscoverYearPrice.
        billingProcessor.getSubscriptionListingDetails(getDiscoverYearId(), new SkuDetailsSuccessListener() {
            @Override
            public void onSkuDetailsSuccess(List<ProductDetails> productDetailsList) {
                if (productDetailsList != null && productDetailsList.size() > 0) {
                    ProductDetails productDetails = productDetailsList.get(0);
                    if (null != productDetails) {
                        String priceStr = "";
                        List<ProductDetails.SubscriptionOfferDetails> subscriptionOfferDetailsList = productDetails.getSubscriptionOfferDetails();
                        ProductDetails.SubscriptionOfferDetails subscriptionOfferDetails = subscriptionOfferDetailsList.get(0);
                        ProductDetails.PricingPhases pricingPhases = subscriptionOfferDetails.getPricingPhases();
                        List<ProductDetails.PricingPhase> priceList = pricingPhases.getPricingPhaseList();
                        for (ProductDetails.PricingPhase pricingPhase : priceList) {
                            if (pricingPhase.getPriceAmountMicros() > 0) {
                                priceStr = pricingPhase.getFormattedPrice();
                                break;
                            }
                        }
                        if (!TextUtils.isEmpty(priceStr)) {
                            getPrefs().edit().putString("profile_bill_discover_year_price_get", priceStr).apply();
                            getPrefs().edit().putString("profile_bill_discover_year_price_get", priceStr).commit();
                        }
                    }
                    if (callback != null) {
                        App.postToMainLooper(() -> callback.call());
                    }
                }
            }
        });
        // First paid phase for the skin-year id, read back by getSkinYearPrice.
        billingProcessor.getSubscriptionListingDetails(getSkinYearId(), new SkuDetailsSuccessListener() {
            @Override
            public void onSkuDetailsSuccess(List<ProductDetails> productDetailsList) {
                if (productDetailsList != null && productDetailsList.size() > 0) {
                    ProductDetails productDetails = productDetailsList.get(0);
                    if (null != productDetails) {
                        String priceStr = "";
                        List<ProductDetails.SubscriptionOfferDetails> subscriptionOfferDetailsList = productDetails.getSubscriptionOfferDetails();
                        ProductDetails.SubscriptionOfferDetails subscriptionOfferDetails = subscriptionOfferDetailsList.get(0);
                        ProductDetails.PricingPhases pricingPhases = subscriptionOfferDetails.getPricingPhases();
                        List<ProductDetails.PricingPhase> priceList = pricingPhases.getPricingPhaseList();
                        for (ProductDetails.PricingPhase pricingPhase : priceList) {
                            if (pricingPhase.getPriceAmountMicros() > 0) {
                                priceStr = pricingPhase.getFormattedPrice();
                                break;
                            }
                        }
                        if (!TextUtils.isEmpty(priceStr)) {
                            getPrefs().edit().putString("profile_bill_skin_year_price_get", priceStr).apply();
                            getPrefs().edit().putString("profile_bill_skin_year_price_get", priceStr).commit();
                        }
                    }
                    if (callback != null) {
                        App.postToMainLooper(() -> callback.call());
                    }
                }
            }
        });
        // First paid phase for the surprise-year id, stored under
        // profile_bill_surprise_year_price_get.
        billingProcessor.getSubscriptionListingDetails(getSurpriseYearId(), new SkuDetailsSuccessListener() {
            @Override
            public void onSkuDetailsSuccess(List<ProductDetails> productDetailsList) {
                if (productDetailsList != null && productDetailsList.size() > 0) {
                    ProductDetails productDetails = productDetailsList.get(0);
                    if (null != productDetails) {
                        String priceStr = "";
                        List<ProductDetails.SubscriptionOfferDetails> subscriptionOfferDetailsList = productDetails.getSubscriptionOfferDetails();
                        ProductDetails.SubscriptionOfferDetails subscriptionOfferDetails = subscriptionOfferDetailsList.get(0);
                        ProductDetails.PricingPhases pricingPhases = subscriptionOfferDetails.getPricingPhases();
                        List<ProductDetails.PricingPhase> priceList = pricingPhases.getPricingPhaseList();
                        for (ProductDetails.PricingPhase pricingPhase : priceList) {
                            if (pricingPhase.getPriceAmountMicros() > 0) {
                                priceStr = pricingPhase.getFormattedPrice();
                                break;
                            }
                        }
                        if (!TextUtils.isEmpty(priceStr)) {
                            getPrefs().edit().putString("profile_bill_surprise_year_price_get", priceStr).apply();
                            getPrefs().edit().putString("profile_bill_surprise_year_price_get", priceStr).commit();
                        }
                    }
                    if (callback != null) {
                        App.postToMainLooper(() -> callback.call());
                    }
                }
            }
        });
        // First paid phase for the first discount id, read back by getDiscountPrice.
        billingProcessor.getSubscriptionListingDetails(getDiscountId(), new SkuDetailsSuccessListener() {
            @Override
            public void onSkuDetailsSuccess(List<ProductDetails> productDetailsList) {
                if (productDetailsList != null && productDetailsList.size() > 0) {
                    ProductDetails productDetails = productDetailsList.get(0);
                    if (null != productDetails) {
                        String priceStr = "";
                        List<ProductDetails.SubscriptionOfferDetails> subscriptionOfferDetailsList = productDetails.getSubscriptionOfferDetails();
                        ProductDetails.SubscriptionOfferDetails subscriptionOfferDetails = subscriptionOfferDetailsList.get(0);
                        ProductDetails.PricingPhases pricingPhases = subscriptionOfferDetails.getPricingPhases();
                        List<ProductDetails.PricingPhase> priceList = pricingPhases.getPricingPhaseList();
                        for (ProductDetails.PricingPhase pricingPhase : priceList) {
                            if (pricingPhase.getPriceAmountMicros() > 0) {
                                priceStr = pricingPhase.getFormattedPrice();
                                break;
                            }
                        }
                        if (!TextUtils.isEmpty(priceStr)) {
                            getPrefs().edit().putString("profile_bill_discount_price_get", priceStr).apply();
                            getPrefs().edit().putString("profile_bill_discount_price_get", priceStr).commit();
                        }
                    }
                    if (callback != null) {
                        App.postToMainLooper(() -> callback.call());
                    }
                }
            }
        });
        // First paid phase for the second discount id, read back by getDiscountPrice2.
        billingProcessor.getSubscriptionListingDetails(getDiscount2Id(), new SkuDetailsSuccessListener() {
            @Override
            public void onSkuDetailsSuccess(List<ProductDetails> productDetailsList) {
                if (productDetailsList != null && productDetailsList.size() > 0) {
                    ProductDetails productDetails = productDetailsList.get(0);
                    if (null != productDetails) {
                        String priceStr = "";
                        List<ProductDetails.SubscriptionOfferDetails> subscriptionOfferDetailsList = productDetails.getSubscriptionOfferDetails();
                        ProductDetails.SubscriptionOfferDetails subscriptionOfferDetails = subscriptionOfferDetailsList.get(0);
                        ProductDetails.PricingPhases pricingPhases = subscriptionOfferDetails.getPricingPhases();
                        List<ProductDetails.PricingPhase> priceList = pricingPhases.getPricingPhaseList();
                        for (ProductDetails.PricingPhase pricingPhase : priceList) {
                            if (pricingPhase.getPriceAmountMicros() > 0) {
                                priceStr = pricingPhase.getFormattedPrice();
                                break;
                            }
                        }
                        if (!TextUtils.isEmpty(priceStr)) {
                            getPrefs().edit().putString("profile_bill_discount_price_get_2", priceStr).apply();
                            getPrefs().edit().putString("profile_bill_discount_price_get_2", priceStr).commit();
                        }
                    }
                    if (callback != null) {
                        App.postToMainLooper(() -> callback.call());
                    }
                }
            }
        });
        // First paid phase for the third discount id, read back by getDiscountPrice3.
        billingProcessor.getSubscriptionListingDetails(getDiscount3Id(), new SkuDetailsSuccessListener() {
            @Override
            public void onSkuDetailsSuccess(List<ProductDetails> productDetailsList) {
                if (productDetailsList != null && productDetailsList.size() > 0) {
                    ProductDetails productDetails = productDetailsList.get(0);
                    if (null != productDetails) {
                        String priceStr = "";
                        List<ProductDetails.SubscriptionOfferDetails> subscriptionOfferDetailsList = productDetails.getSubscriptionOfferDetails();
                        ProductDetails.SubscriptionOfferDetails subscriptionOfferDetails = subscriptionOfferDetailsList.get(0);
                        ProductDetails.PricingPhases pricingPhases = subscriptionOfferDetails.getPricingPhases();
                        List<ProductDetails.PricingPhase> priceList = pricingPhases.getPricingPhaseList();
                        for (ProductDetails.PricingPhase pricingPhase : priceList) {
                            if (pricingPhase.getPriceAmountMicros() > 0) {
                                priceStr = pricingPhase.getFormattedPrice();
                                break;
                            }
                        }
                        if (!TextUtils.isEmpty(priceStr)) {
                            getPrefs().edit().putString("profile_bill_discount_price_get_3", priceStr).apply();
                            getPrefs().edit().putString("profile_bill_discount_price_get_3", priceStr).commit();
                        }
                    }
                    if (callback != null) {
                        App.postToMainLooper(() -> callback.call());
                    }
                }
            }
        });
    }

    /**
     * Plain pass-through, so the callback follows the same per-response timing as refreshPrices.
     */
    public static void refreshPricesWithCallback(Action0 callback) {
        refreshPrices(callback);
    }

    /**
     * Returns the field as last assigned by a getter or refreshPrices; it is null if neither has
     * run yet in this process.
     */
    public static SharedPreferences getPrefs() {
        return prefs;
    }

    /**
     * Fills each id and seeded price key that is null or empty and leaves every non-empty value
     * alone, so remote or earlier values are not overwritten. It never touches the "_get" keys.
     * The shared prefs field must already be set, which every getter does before calling it.
     */
    public static void ensureDefaultPrices() {
        // Each key is checked and committed on its own, so one call may do up to thirty
        // synchronous writes on first run and none after that.
        if (TextUtils.isEmpty(prefs.getString("profile_bill_month", null))) {
            prefs.edit().putString("profile_bill_month", "20211118month999notrial").commit();
        }
        if (TextUtils.isEmpty(prefs.getString("profile_bill_month_price", null))) {
            prefs.edit().putString("profile_bill_month_price", "$9.99").commit();
        }
        if (TextUtils.isEmpty(prefs.getString("profile_bill_month_2", null))) {
            prefs.edit().putString("profile_bill_month_2", "20211118month999notrial").commit();
        }
        if (TextUtils.isEmpty(prefs.getString("profile_bill_month_price_2", null))) {
            prefs.edit().putString("profile_bill_month_price_2", "$9.99").commit();
        }
        if (TextUtils.isEmpty(prefs.getString("profile_bill_month_3", null))) {
            prefs.edit().putString("profile_bill_month_3", "20211118month999notrial").commit();
        }
        if (TextUtils.isEmpty(prefs.getString("profile_bill_month_price_3", null))) {
            prefs.edit().putString("profile_bill_month_price_3", "$9.99").commit();
        }
        // Year plan ids are paired with their own seeded prices, which the price getters return
        // until a fetched "_get" value exists.
        if (TextUtils.isEmpty(prefs.getString("profile_bill_year", null))) {
            prefs.edit().putString("profile_bill_year", "20211118year1699").commit();
        }
        if (TextUtils.isEmpty(prefs.getString("profile_bill_year_price", null))) {
            prefs.edit().putString("profile_bill_year_price", "$16.99").commit();
        }
        if (TextUtils.isEmpty(prefs.getString("profile_bill_year_2", null))) {
            prefs.edit().putString("profile_bill_year_2", "20220108year3299notrial").commit();
        }
        if (TextUtils.isEmpty(prefs.getString("profile_bill_year_price_2", null))) {
            prefs.edit().putString("profile_bill_year_price_2", "$32.99").commit();
        }

        // The third year plan gets its own id and price; subscribeYear3 and refreshPrices read it
        // through getYearId3.
        if (TextUtils.isEmpty(prefs.getString("profile_bill_year_3", null))) {
            prefs.edit().putString("profile_bill_year_3", "20220126year3299forassistant").commit();
        }
        if (TextUtils.isEmpty(prefs.getString("profile_bill_year_price_3", null))) {
            prefs.edit().putString("profile_bill_year_price_3", "$32.99").commit();
        }

        // The three discount plan keys start as copies of month and year ids, so until other
        // values are stored they sell the same products as those plans.
        if (TextUtils.isEmpty(prefs.getString("profile_discount", null))) {
            prefs.edit().putString("profile_discount", "20211118year1699").commit();
        }
        if (TextUtils.isEmpty(prefs.getString("profile_bill_discount_price", null))) {
            prefs.edit().putString("profile_bill_discount_price", "$16.99").commit();
        }
        if (TextUtils.isEmpty(prefs.getString("profile_discount_2", null))) {
            prefs.edit().putString("profile_discount_2", "20211118year1699").commit();
        }
        if (TextUtils.isEmpty(prefs.getString("profile_bill_discount_price_2", null))) {
            prefs.edit().putString("profile_bill_discount_price_2", "$16.99").commit();
        }
        if (TextUtils.isEmpty(prefs.getString("profile_discount_3", null))) {
            prefs.edit().putString("profile_discount_3", "20211118month999notrial").commit();
        }
        if (TextUtils.isEmpty(prefs.getString("profile_bill_discount_price_3", null))) {
            prefs.edit().putString("profile_bill_discount_price_3", "$9.99").commit();
        }

        // buy_first and buy_second ids and prices feed getBuyFirstId, getBuySecondId and the two
        // plan price getters.
        if (TextUtils.isEmpty(prefs.getString("profile_bill_buy_first", null))) {
            prefs.edit().putString("profile_bill_buy_first", "20211118month999notrial").commit();
        }
        if (TextUtils.isEmpty(prefs.getString("profile_bill_buy_first_price", null))) {
            prefs.edit().putString("profile_bill_buy_first_price", "$9.99").commit();
        }
        if (TextUtils.isEmpty(prefs.getString("profile_bill_buy_second", null))) {
            prefs.edit().putString("profile_bill_buy_second", "20220104year3299").commit();
        }
        if (TextUtils.isEmpty(prefs.getString("profile_bill_buy_second_price", null))) {
            prefs.edit().putString("profile_bill_buy_second_price", "$32.99").commit();
        }

        // Discover and skin month plans share the month default id until other values are stored.
        if (TextUtils.isEmpty(prefs.getString("profile_bill_discover_month", null))) {
            prefs.edit().putString("profile_bill_discover_month", "20211118month999notrial").commit();
        }
        if (TextUtils.isEmpty(prefs.getString("profile_bill_discover_month_price", null))) {
            prefs.edit().putString("profile_bill_discover_month_price", "$9.99").commit();
        }

        if (TextUtils.isEmpty(prefs.getString("profile_bill_skin_month", null))) {
            prefs.edit().putString("profile_bill_skin_month", "20211118month999notrial").commit();
        }
        if (TextUtils.isEmpty(prefs.getString("profile_bill_skin_month_price", null))) {
            prefs.edit().putString("profile_bill_skin_month_price", "$9.99").commit();
        }
        // Discover and skin year plans get their own default ids, which querySubscriptionStatus
        // also lists as fixed entries.
        if (TextUtils.isEmpty(prefs.getString("profile_bill_discover_year", null))) {
            prefs.edit().putString("profile_bill_discover_year", "20220607fordicover").commit();
        }
        if (TextUtils.isEmpty(prefs.getString("profile_bill_discover_year_price", null))) {
            prefs.edit().putString("profile_bill_discover_year_price", "$16.99").commit();
        }
        if (TextUtils.isEmpty(prefs.getString("profile_bill_skin_year", null))) {
            prefs.edit().putString("profile_bill_skin_year", "200220607forskin").commit();
        }
        if (TextUtils.isEmpty(prefs.getString("profile_bill_skin_year_price", null))) {
            prefs.edit().putString("profile_bill_skin_year_price", "$16.99").commit();
        }
        // The surprise year plan is seeded last; getSurpriseYearId and subscribeSurpriseYear read
        // it.
        if (TextUtils.isEmpty(prefs.getString("profile_bill_surprise_year", null))) {
            prefs.edit().putString("profile_bill_surprise_year", "20220609year1699fornotification").commit();
        }

        if (TextUtils.isEmpty(prefs.getString("profile_bill_surprise_year_price", null))) {
            prefs.edit().putString("profile_bill_surprise_year_price", "$16.99").commit();
        }
    }

    /**
     * Alias for showToast, used by the billing error handler.
     */
    public static void toast(String msg) {
        showToast(msg);
    }

    /**
     * Toasts must be shown from a looper thread, so work coming from a background thread is moved
     * to the main looper.
     */
    public static void showToast(String msg) {
        // On the main thread the toast is shown at once rather than posted, so it appears before
        // this method returns.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(App.getAppContext(), msg, Toast.LENGTH_LONG).show();
        } else {
            // From any other thread the toast is posted and shown later on the main thread through
            // showToastNow.
            new Handler(Looper.getMainLooper()).post(() -> showToastNow(msg));
        }
    }

    /**
     * Does no thread check, so callers must already be on the main thread.
     */
    public static void showToastNow(String msg) {
        Toast.makeText(App.getAppContext(), msg, Toast.LENGTH_LONG).show();
    }

    /**
     * Starts billing with no price or purchase callbacks; all subscribe and purchase methods use
     * this when billing is not ready.
     */
    public static void initBillingDefault(String sourcePage, String sourceTag, Context context) {
        initBilling(sourcePage, sourceTag, context, null, null);
    }

    /**
     * On the first call creates the shared processor with a handler that reacts to connection,
     * purchase and error events. On later calls re-inits the existing processor with the new
     * context and at once checks ownership and refreshes prices. In both cases the context becomes
     * the current one and a fresh BillingTarget with state 0 is registered for its class. Any
     * exception is printed and swallowed, so a failure can leave the target unregistered.
     */
    public static void initBilling(final String sourcePage, final String sourceTag, final Context context, @Nullable Action0 priceLoadedCallback, Action0 failCallback) {
        try {
            // The field is read once into a local so the check below and the else branch use the
            // same instance.
            BillingProcessor processor = billingProcessor;
            if (null == processor) {
                // Double-checked creation: the lock and the second null test stop two racing first
                // calls from each building a processor.
                synchronized (BillingUtils.class) {
                    if (null == billingProcessor) {
                        // This handler is built once, so later onBillingInitialized and purchase
                        // events still use the sourcePage, sourceTag and priceLoadedCallback of
                        // the call that created it.
                        billingProcessor = new BillingProcessor(context, new IBillingHandler() {
                            @Override
                            public void onProductPurchased(@NonNull List<Purchase> purchases) {
                                // Saved first so that checkPurchaseState, run when the screen is
                                // released, can find the purchase in the stored list.
                                savePurchases(purchases);
                                try {
                                    // Ownership is checked again through Play instead of trusting
                                    // the delivered purchases; the rest of this branch runs later
                                    // on the main thread.
                                    querySubscriptionStatus(getBillingProcessor(), isSubscribed -> {
                                        if (isSubscribed) {
                                            // Sub status 3 is set when any known id is owned and 1
                                            // otherwise; these are the same two values used at
                                            // connection time.
                                            ProfileSettings.getInstance().setSubStatus(3);
                                            try {
                                                // Every registered target's callback is posted, but
                                                // only the target whose key matches the class of the
                                                // last initialized context moves to state 2.
                                                for (Map.Entry<String, BillingTarget> entry : (Set<Map.Entry<String, BillingTarget>>) getBillingStates().entrySet()) {
                                                    final BillingTarget target = entry.getValue();
                                                    try {
                                                        // An exception here, for example with no context
                                                        // stored, is caught per entry so the remaining
                                                        // targets still get their callbacks.
                                                        if (entry.getKey().equals(getContext().getClass().getName())) {
                                                            target.state = 2;
                                                        }
                                                    } catch (Exception e) {
                                                        e.printStackTrace();
                                                    }
                                                    // target.callback holds the failCallback argument
                                                    // that initBilling passed to the BillingTarget
                                                    // constructor; it is invoked here after an owned
                                                    // subscription is confirmed.
                                                    if (target.callback != null) {
                                                        new Handler(Looper.getMainLooper()).post(() -> {
                                                            // Each callback runs in its own try, so one throwing
                                                            // callback does not stop the others.
                                                            try {
                                                                target.callback.call();
                                                            } catch (Exception e) {
                                                                e.printStackTrace();
                                                            }
                                                        });
                                                    }
                                                }
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        } else {
                                            ProfileSettings.getInstance().setSubStatus(1);
                                        }
                                    });
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                // The analytics call is wrapped so that a failure there does not
                                // skip reportPurchase below.
                                try {
                                    Map<String, String> params = new HashMap<>();
                                    params.put("status", "pay_ok");
                                    params.put("productid", getCurrentProductId());
                                    params.put("camp", UserManager.getInstance().getCampaign());
                                    // Logs pay_ok with the page and tag captured when the
                                    // processor was created, not those of the screen that started
                                    // this purchase.
                                    EventLogger.logEvent("subscribe_page", sourcePage, sourceTag, "subscribe", "pay_ok");
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                // Leads, through scheduleReport, to navigating to the purchase_ok
                                // route on the worker thread.
                                reportPurchase();
                            }

                            @Override
                            public void onPurchaseHistoryRestored() {

                            }

                            @Override
                            public void onBillingError(int errorCode, @Nullable Throwable error) {
                                // Error code -1 returns at once, with no toast and no pay_fail
                                // event.
                                if (errorCode == -1) {
                                    return;
                                }
                                // The failure toast is shown only when a source page was given,
                                // which a screen registered with an empty page name never gets.
                                if (!TextUtils.isEmpty(sourcePage)) {
                                    toast("Payment fail, please try again.");
                                }
                                try {
                                    Map<String, String> params = new HashMap<>();
                                    params.put("status", "pay_fail");
                                    params.put("productid", getCurrentProductId());
                                    params.put("camp", UserManager.getInstance().getCampaign());
                                    // Records pay_fail with the page and tag captured when the
                                    // processor was created.
                                    EventLogger.logEvent("subscribe_page", sourcePage, sourceTag, "subscribe", "pay_fail");
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void onBillingInitialized() {
                                // Set before the checks below so that subscribe calls made from
                                // here on launch purchase flows.
                                billingReady = true;
                                try {
                                    // Connection-time ownership check; it sets the sub status but
                                    // leaves billingStates and all callbacks untouched.
                                    querySubscriptionStatus(getBillingProcessor(), isSubscribed -> {
                                        if (isSubscribed) {
                                            ProfileSettings.getInstance().setSubStatus(3);
                                        } else {
                                            ProfileSettings.getInstance().setSubStatus(1);
                                        }
                                    });
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                // Prices are fetched only once the connection is up, since
                                // refreshPrices uses the processor at once.
                                refreshPrices(priceLoadedCallback);
                            }

                            @Override
                            public void onBillingDisconnected() {
                                // With the flag cleared, the next subscribe call goes through
                                // initBillingDefault and so through processor.init in the else
                                // branch below.
                                billingReady = false;
                            }
                        });
                    }
                }
            } else {
                // Reuses the instance, binding it to the new context; the check and refresh below
                // run right after this call returns, without waiting for onBillingInitialized.
                processor.init(context);
                try {
                    querySubscriptionStatus(getBillingProcessor(), isSubscribed -> {
                        if (isSubscribed) {
                            ProfileSettings.getInstance().setSubStatus(3);
                        } else {
                            ProfileSettings.getInstance().setSubStatus(1);
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
                refreshPrices(priceLoadedCallback);
            }
            // Overwritten on each call, so a purchase event that arrives later marks the target of
            // whichever screen initialized last.
            BillingUtils.context = context;
            // Replaces any earlier target for the same class, which resets its state to 0 and
            // drops its old callback.
            BillingTarget billingTarget = new BillingTarget(sourcePage, sourceTag, 0, failCallback);
            billingStates.put(context.getClass().getName(), billingTarget);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Counts the user action, makes sure a target exists for this screen, then either starts
     * billing or launches the month subscription. When billing is not ready nothing is bought on
     * this call, so the user has to trigger it again once the connection is up.
     */
    public static void subscribeMonth(final Activity activity) {
        // The second argument is passed as given; its meaning lives in FirebaseRuleUtil.
        FirebaseRuleUtil.countUserCondition(activity, 2);
        BillingTarget billingTarget = billingStates.get(activity.getClass().getName());
        if (null == billingTarget) {
            // Without an earlier initBilling for this screen, a placeholder target with page "a1"
            // and tag "a2" is registered so state tracking still works.
            billingTarget = new BillingTarget("a1", "a2", 0, null);
            billingStates.put(activity.getClass().getName(), billingTarget);
        }
        if (!billingReady) {
            // The target's page and tag are passed on, and initBilling then replaces this target
            // with a new one for the same class.
            initBillingDefault(billingTarget.sourcePage, billingTarget.sourceTag, activity);
        } else {
            // Recorded before launching so the purchase and error handlers and checkPurchaseState
            // report the right product.
            currentProductId = getMonthId();
            // State 1 marks a started flow; checkPurchaseState reports it with event type "C"
            // unless a purchase moves it to 2.
            billingTarget.state = 1;
            billingProcessor.subscribe(activity, getMonthId());
        }
    }

    /**
     * Same flow as subscribeMonth, for the id from getMonthId3.
     */
    public static void subscribeMonth3(final Activity activity) {
        FirebaseRuleUtil.countUserCondition(activity, 2);
        BillingTarget billingTarget = billingStates.get(activity.getClass().getName());
        if (null == billingTarget) {
            billingTarget = new BillingTarget("a1", "a2", 0, null);
            billingStates.put(activity.getClass().getName(), billingTarget);
        }
        if (!billingReady) {
            initBillingDefault(billingTarget.sourcePage, billingTarget.sourceTag, activity);
        } else {
            currentProductId = getMonthId3();
            billingTarget.state = 1;
            billingProcessor.subscribe(activity, getMonthId3());
        }
    }

    /**
     * Same flow as subscribeMonth, for the discover-month id.
     */
    public static void subscribeDiscoverMonth(final Activity activity) {
        FirebaseRuleUtil.countUserCondition(activity, 2);
        BillingTarget billingTarget = billingStates.get(activity.getClass().getName());
        if (null == billingTarget) {
            billingTarget = new BillingTarget("a1", "a2", 0, null);
            billingStates.put(activity.getClass().getName(), billingTarget);
        }
        if (!billingReady) {
            initBillingDefault(billingTarget.sourcePage, billingTarget.sourceTag, activity);
        } else {
            currentProductId = getDiscoverMonthId();
            billingTarget.state = 1;
            billingProcessor.subscribe(activity, getDiscoverMonthId());
        }
    }

    /**
     * Same flow as subscribeMonth, for the skin-month id.
     */
    public static void subscribeSkinMonth(final Activity activity) {
        FirebaseRuleUtil.countUserCondition(activity, 2);
        BillingTarget billingTarget = billingStates.get(activity.getClass().getName());
        if (null == billingTarget) {
            billingTarget = new BillingTarget("a1", "a2", 0, null);
            billingStates.put(activity.getClass().getName(), billingTarget);
        }
        if (!billingReady) {
            initBillingDefault(billingTarget.sourcePage, billingTarget.sourceTag, activity);
        } else {
            currentProductId = getSkinMonthId();
            billingTarget.state = 1;
            billingProcessor.subscribe(activity, getSkinMonthId());
        }
    }

    /**
     * Same flow as subscribeMonth, for the skin-year id; an empty stored id is passed on
     * unchanged, since getSkinYearId seeds only on null.
     */
    public static void subscribeSkinYear(final Activity activity) {
        FirebaseRuleUtil.countUserCondition(activity, 2);
        BillingTarget billingTarget = billingStates.get(activity.getClass().getName());
        if (null == billingTarget) {
            billingTarget = new BillingTarget("a1", "a2", 0, null);
            billingStates.put(activity.getClass().getName(), billingTarget);
        }
        if (!billingReady) {
            initBillingDefault(billingTarget.sourcePage, billingTarget.sourceTag, activity);
        } else {
            currentProductId = getSkinYearId();
            billingTarget.state = 1;
            billingProcessor.subscribe(activity, getSkinYearId());
        }
    }

    /**
     * Same flow as subscribeMonth, for the discover-year id.
     */
    public static void subscribeDiscoverYear(final Activity activity) {
        FirebaseRuleUtil.countUserCondition(activity, 2);
        BillingTarget billingTarget = billingStates.get(activity.getClass().getName());
        if (null == billingTarget) {
            billingTarget = new BillingTarget("a1", "a2", 0, null);
            billingStates.put(activity.getClass().getName(), billingTarget);
        }
        if (!billingReady) {
            initBillingDefault(billingTarget.sourcePage, billingTarget.sourceTag, activity);
        } else {
            currentProductId = getDiscoverYearId();
            billingTarget.state = 1;
            billingProcessor.subscribe(activity, getDiscoverYearId());
        }
    }

    /**
     * Same flow as subscribeMonth, for the year id.
     */
    public static void subscribeYear(final Activity activity) {
        FirebaseRuleUtil.countUserCondition(activity, 2);
        BillingTarget billingTarget = billingStates.get(activity.getClass().getName());
        if (null == billingTarget) {
            billingTarget = new BillingTarget("a1", "a2", 0, null);
            billingStates.put(activity.getClass().getName(), billingTarget);
        }
        if (!billingReady) {
            initBillingDefault(billingTarget.sourcePage, billingTarget.sourceTag, activity);
        } else {
            // The id is read once and used for both the recorded product and the purchase, so the
            // two always agree.
            String productId = currentProductId = getYearId();
            billingTarget.state = 1;
            billingProcessor.subscribe(activity, productId);
        }
    }

    /**
     * Same flow as subscribeMonth, for the surprise-year id.
     */
    public static void subscribeSurpriseYear(final Activity activity) {
        FirebaseRuleUtil.countUserCondition(activity, 2);
        BillingTarget billingTarget = billingStates.get(activity.getClass().getName());
        if (null == billingTarget) {
            billingTarget = new BillingTarget("a1", "a2", 0, null);
            billingStates.put(activity.getClass().getName(), billingTarget);
        }
        if (!billingReady) {
            initBillingDefault(billingTarget.sourcePage, billingTarget.sourceTag, activity);
        } else {
            currentProductId = getSurpriseYearId();
            billingTarget.state = 1;
            billingProcessor.subscribe(activity, getSurpriseYearId());
        }
    }

    /**
     * Same flow as subscribeMonth, for the id from getYearId3.
     */
    public static void subscribeYear3(final Activity activity) {
        FirebaseRuleUtil.countUserCondition(activity, 2);
        BillingTarget billingTarget = billingStates.get(activity.getClass().getName());
        if (null == billingTarget) {
            billingTarget = new BillingTarget("a1", "a2", 0, null);
            billingStates.put(activity.getClass().getName(), billingTarget);
        }
        if (!billingReady) {
            initBillingDefault(billingTarget.sourcePage, billingTarget.sourceTag, activity);
        } else {
            currentProductId = getYearId3();
            billingTarget.state = 1;
            billingProcessor.subscribe(activity, getYearId3());
        }
    }

    /**
     * Same flow as subscribeMonth, for the first discount id.
     */
    public static void subscribeDiscount(final Activity activity) {
        FirebaseRuleUtil.countUserCondition(activity, 2);
        BillingTarget billingTarget = billingStates.get(activity.getClass().getName());
        if (null == billingTarget) {
            billingTarget = new BillingTarget("a1", "a2", 0, null);
            billingStates.put(activity.getClass().getName(), billingTarget);
        }
        if (!billingReady) {
            initBillingDefault(billingTarget.sourcePage, billingTarget.sourceTag, activity);
        } else {
            currentProductId = getDiscountId();
            billingTarget.state = 1;
            billingProcessor.subscribe(activity, getDiscountId());
        }
    }

    /**
     * Same flow as subscribeMonth, for the second discount id.
     */
    public static void subscribeDiscount2(final Activity activity) {
        FirebaseRuleUtil.countUserCondition(activity, 2);
        BillingTarget billingTarget = billingStates.get(activity.getClass().getName());
        if (null == billingTarget) {
            billingTarget = new BillingTarget("a1", "a2", 0, null);
            billingStates.put(activity.getClass().getName(), billingTarget);
        }
        if (!billingReady) {
            initBillingDefault(billingTarget.sourcePage, billingTarget.sourceTag, activity);
        } else {
            currentProductId = getDiscount2Id();
            billingTarget.state = 1;
            billingProcessor.subscribe(activity, getDiscount2Id());
        }
    }

    /**
     * Same flow as subscribeMonth, for the third discount id.
     */
    public static void subscribeDiscount3(final Activity activity) {
        FirebaseRuleUtil.countUserCondition(activity, 2);
        BillingTarget billingTarget = billingStates.get(activity.getClass().getName());
        if (null == billingTarget) {
            billingTarget = new BillingTarget("a1", "a2", 0, null);
            billingStates.put(activity.getClass().getName(), billingTarget);
        }
        if (!billingReady) {
            initBillingDefault(billingTarget.sourcePage, billingTarget.sourceTag, activity);
        } else {
            currentProductId = getDiscount3Id();
            billingTarget.state = 1;
            billingProcessor.subscribe(activity, getDiscount3Id());
        }
    }

    /**
     * Same flow as subscribeMonth, for the buy_first id.
     */
    public static void purchaseFirstPlan(final Activity activity) {
        // Counted the same way as the other subscribe methods before any billing work starts.
        FirebaseRuleUtil.countUserCondition(activity, 2);
        BillingTarget billingTarget = billingStates.get(activity.getClass().getName());
        if (null == billingTarget) {
            billingTarget = new BillingTarget("a1", "a2", 0, null);
            billingStates.put(activity.getClass().getName(), billingTarget);
        }
        if (!billingReady) {
            initBillingDefault(billingTarget.sourcePage, billingTarget.sourceTag, activity);
        } else {
            // getBuyFirstId is read twice; both reads hit the same key and give the same value
            // unless another process changes it in between.
            currentProductId = getBuyFirstId();
            billingTarget.state = 1;
            billingProcessor.subscribe(activity, getBuyFirstId());
        }
    }

    /**
     * Same flow as subscribeMonth, for the buy_second id.
     */
    public static void purchaseSecondPlan(final Activity activity) {
        // Counted the same way as the other subscribe methods before any billing work starts.
        FirebaseRuleUtil.countUserCondition(activity, 2);
        BillingTarget billingTarget = billingStates.get(activity.getClass().getName());
        if (null == billingTarget) {
            billingTarget = new BillingTarget("a1", "a2", 0, null);
            billingStates.put(activity.getClass().getName(), billingTarget);
        }
        if (!billingReady) {
            initBillingDefault(billingTarget.sourcePage, billingTarget.sourceTag, activity);
        } else {
            // The recorded id and the launched id both come from getBuySecondId, as in
            // purchaseFirstPlan.
            currentProductId = getBuySecondId();
            billingTarget.state = 1;
            billingProcessor.subscribe(activity, getBuySecondId());
        }
    }

    /**
     * May return null before the first initBilling; querySubscriptionStatus and refreshPrices use
     * the result without a check.
     */
    public static BillingProcessor getBillingProcessor() {
        return billingProcessor;
    }

    /**
     * Does nothing for an empty id. Otherwise it starts billing when not ready and sends the
     * listing request at once, so the request may go out before the connection finishes.
     */
    public static void requestSkuDetails(Activity activity, String productId, @NonNull SkuDetailsSuccessListener listener,
                                         final String sourcePage,  final String sourceTag, @Nullable Action0 priceLoadedCallback, Action0 failCallback) {
        if (TextUtils.isEmpty(productId)) {
            return;
        }
        if (!billingReady) {
            // The page, tag and both callbacks reach initBilling only here; when billing is
            // already ready they are not used.
            initBilling(sourcePage, sourceTag, activity, priceLoadedCallback, failCallback);
        }
        // Any exception from the request, including one raised when no processor exists yet, is
        // printed and dropped, and the listener is then not called.
        try {
            billingProcessor.getSubscriptionListingDetails(productId, listener);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Adds the id to the comma-separated web list so that querySubscriptionStatus checks it, then
     * either starts billing or launches this subscription. An empty id returns before anything is
     * stored.
     */
    public static void subscribeWithSku(final Activity activity, final String subId, final String sourcePage,
                                        final String sourceTag, Action0 priceLoadedCallback, Action0 failCallback) {
        if (TextUtils.isEmpty(subId)) {
            return;
        }
        String subIdS = PrefsManager.getInstance().getString("key_web_subscribe_id", "");
        // With no list yet the id becomes the whole value.
        if (TextUtils.isEmpty(subIdS)) {
            PrefsManager.getInstance().putString("key_web_subscribe_id", subId);
        } else if (!subIdS.contains(subId)) {
            String[] ss = subIdS.split(",");
            List<String> subIds = new ArrayList<>(Arrays.asList(ss));
            subIds.add(subId);
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < subIds.size(); i++) {
                if (i != 0) {
                    sb.append(",");
                }
                sb.append(subIds.get(i));
            }
            PrefsManager.getInstance().putString("key_web_subscribe_id", sb.toString());
        }
        // The placeholder page and tag are used here even when sourcePage and sourceTag were
        // passed; those go only to initBilling below.
        BillingTarget billingTarget = billingStates.get(activity.getClass().getName());
        if (null == billingTarget) {
            billingTarget = new BillingTarget("a1", "a2", 0, null);
            billingStates.put(activity.getClass().getName(), billingTarget);
        }
        if (!billingReady) {
            // The caller's callbacks are handed to initBilling, and no purchase flow starts on
            // this call.
            initBilling(sourcePage, sourceTag, activity, priceLoadedCallback, failCallback);
        } else {
            // Records the id and marks the target started, exactly as the fixed-plan subscribe
            // methods do.
            currentProductId = subId;
            billingTarget.state = 1;
            billingProcessor.subscribe(activity, subId);
        }
    }

    /**
     * Rebuilds Purchase objects from the JSON list written by savePurchases. It returns an empty
     * list when nothing is stored.
     */
    public static List<Purchase> getPurchasedList() {
        List<Purchase> purchases = new ArrayList<>();
        String data = PrefsManager.getInstance().getString("key_purchased_list", null);
        if (!TextUtils.isEmpty(data)) {
            try {
                Gson gson = new Gson();
                List<PurchaseData> list = gson.fromJson(data, new TypeToken<List<PurchaseData>>() {
                }.getType());
                for (PurchaseData d : list) {
                    // Each entry is rebuilt from its original JSON and signature; the Purchase
                    // constructor throws on JSON it cannot parse, which the catch below handles.
                    Purchase purchase = new Purchase(d.getData(), d.getSignature());
                    purchases.add(purchase);
                }
            } catch (Exception e) {
                e.printStackTrace();
                // A value that fails to parse is cleared so it is not parsed again, and the
                // purchases built before the failure are still returned.
                PrefsManager.getInstance().putString("key_purchased_list", null);
            }
        }
        return purchases;
    }

    /**
     * Keeps only purchases in the PURCHASED state and replaces the whole stored list with them.
     * Example: a PURCHASED and a PENDING purchase store just the first; when none are purchased
     * the stored list is left unchanged.
     */
    public static void savePurchases(@NonNull List<Purchase> purchases) {
        List<PurchaseData> list = new ArrayList<>();
        for (Purchase purchase : purchases) {
            if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                list.add(new PurchaseData(purchase.getOriginalJson(), purchase.getSignature()));
            }
        }
        // Skipping the write for an empty result stops a batch of pending purchases from wiping
        // out an earlier stored purchase.
        if (!list.isEmpty()) {
            try {
                Gson gson = new Gson();
                String data = gson.toJson(list);
                PrefsManager.getInstance().putString("key_purchased_list", data);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Reports what happened on a screen from its target state: "I" for 0, "C" for 1, and for 2 a
     * delayed "O" event carrying order id and token. Screens without a target or with an empty
     * page name report nothing.
     */
    public static void checkPurchaseState(final Activity activity) {
        BillingTarget billingTarget = billingStates.get(activity.getClass().getName());
        if (null == billingTarget) {
            return;
        }
        if (TextUtils.isEmpty(billingTarget.sourcePage)) {
            return;
        }
        // Defaults to the year id when no flow recorded a product, and writes that default back
        // into the shared field.
        currentProductId = TextUtils.isEmpty(currentProductId) ? getYearId() : currentProductId;
        Purchase purchase = null;
        try {
            List<Purchase> purchases = getPurchasedList();
            // Finds the first stored purchase whose products include the current id; if none
            // matches, orderId and token below become empty strings.
            for (Purchase p : purchases) {
                List<String> skus = p.getSkus();
                if (skus.contains(currentProductId)) {
                    purchase = p;
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Only state 2, set in onProductPurchased, reaches the last branch; any other value
        // besides 0 and 1 would go there too.
        if (billingTarget.state == 0) {
            StatisticsReporter.saveEventBasic(activity, billingTarget.sourcePage, "I", "google", "subscription", currentProductId);
        } else if (billingTarget.state == 1) {
            StatisticsReporter.saveEventBasic(activity, billingTarget.sourcePage, "C", "google", "subscription", currentProductId);
        } else {
            // Values are copied into locals so that later changes to currentProductId or the
            // target do not alter the delayed event.
            String sourcePage = billingTarget.sourcePage;
            String productId = currentProductId;
            String orderId = purchase == null ? "" : purchase.getOrderId();
            String token = purchase == null ? "" : purchase.getPurchaseToken();
            // The event is sent 2000 ms later on the main thread.
            App.postMainDelayed(() -> {
                logSubscription(activity, sourcePage, productId, orderId, token);
            }, 2000L);
        }
    }

    /**
     * The fixed 0 and 2 arguments and the install day are passed as given to the upload.
     */
    public static void logSubscription(Activity activity, String sourcePage, String productId, String orderId, String token) {
        StatisticsReporter.saveAndUploadEvent(activity, sourcePage, "O", "google", "subscription", productId, 0,
                2, orderId, token, String.valueOf(AppUtil.getInstallDay()));
    }

    /**
     * Reports the screen's result first, while its target still exists, then drops that target and
     * releases the shared processor.
     */
    public static void releaseActivity(Activity activity) {
        try {
            checkPurchaseState(activity);
            try {
                // Removal goes through the iterator, so entries are taken out while iterating
                // without a ConcurrentModificationException; every entry with this class name is
                // removed.
                Iterator<Map.Entry<String, BillingTarget>> iterator = billingStates.entrySet().iterator();
                while (iterator.hasNext()) {
                    Map.Entry<String, BillingTarget> entry = iterator.next();
                    if (activity.getClass().getName().equals(entry.getKey())) {
                        iterator.remove();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Releasing does not clear billingReady or the field, so the next initBilling takes
            // the re-init branch with this same instance.
            if (null != billingProcessor) {
                billingProcessor.release();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * May be null before the first initBilling, in which case the purchase handler's name
     * comparison throws and is caught per entry.
     */
    public static Context getContext() {
        return context;
    }

    /**
     * Read by the purchase and error handlers when they log analytics.
     */
    public static String getCurrentProductId() {
        return currentProductId;
    }

    /**
     * Returned as a raw Map, so callers must cast entries as onProductPurchased does.
     */
    public static Map getBillingStates() {
        return billingStates;
    }

    /**
     * Entry point used by the purchase handler; it only schedules the work.
     */
    public static void reportPurchase() {
        scheduleReport();
    }

    /**
     * The navigation runs on the app's worker thread, not on the caller's stack.
     */
    public static void scheduleReport() {
        App.postToWorker(() -> reportPurchaseOk());
    }

    /**
     * Any exception from navigation is passed to DebugLogger and not rethrown, so a failure here
     * does not reach the worker thread.
     */
    public static void reportPurchaseOk() {
        try {
            ActivityNavigator.navigate(App.getAppContext(), "purchase_ok");
        } catch (Exception e) {
            DebugLogger.logException(e);
        }
    }

    // Intentionally does nothing.
    public static void onFlurryEvent(OooO0o_2 event) {
    }
}
