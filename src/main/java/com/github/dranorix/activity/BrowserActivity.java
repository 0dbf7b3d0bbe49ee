/*
 * Hosts a subscription web page inside a UserWebView: onCreate reads the URL from the launching
 * intent, adds a "t" timestamp parameter, loads it, and registers checkAction and subscribedAction
 * with the MiddleAppApi obtained from MiddleManager. Links the page tries to follow are not loaded
 * by the WebView but handed to the web router together with this activity, whose IRefresh, IClose,
 * IBaseData and ISubscribe methods reload the page, close it, answer a callback id with config
 * JSON or a price, or open the purchase dialog. The subscribed flag is captured in onCreate so
 * subscribedAction can tell a purchase made on this page from an earlier one.
 */
package com.github.dranorix.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.github.dranorix.R;
import com.github.dranorix.api.MiddleAppApi;
import com.github.dranorix.api.MiddleManager;
import com.github.dranorix.route.WebRouterManager;
import com.github.dranorix.route.browser.UserWebView;
import com.github.dranorix.route.common.IClose;
import com.github.dranorix.route.common.IRefresh;
import com.github.dranorix.route.data.IBaseData;
import com.github.dranorix.route.subscribe.ISubscribe;
import com.github.dranorix.route.utils.UrlEntity;
import com.github.dranorix.utils.ProfileStore;
import com.github.dranorix.utils.action.MiddleAction0;
import com.github.dranorix.utils.action.MiddleAction1;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

public class BrowserActivity
        extends AppCompatActivity
        implements IRefresh, IClose, IBaseData, ISubscribe {
    public String url;
    public UrlEntity urlEntity;
    public UserWebView webView;

    public MiddleAppApi subscribeHelper;
    public boolean subscribed;
    public boolean payAvailable;


    /**
     * The URL travels in the "key_url" extra, which onCreate reads back; FLAG_ACTIVITY_NEW_TASK is
     * set on the intent.
     */
    public static void start(Activity activity, String urlString) {
        Intent intent = new Intent(activity, BrowserActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("key_url", urlString);
        activity.startActivity(intent);
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_browser);
        try {
            // If parsing or rebuilding the URL throws, the exception is printed and url keeps the
            // raw extra, which may still be null.
            url = getIntent().getStringExtra("key_url");
            if (!TextUtils.isEmpty(url)) {
                urlEntity = new UrlEntity(url);
                // Adds the current time in milliseconds as "t", for example t=12345, so two
                // launches with the same extra request different URLs.
                urlEntity.getParams().put("t", String.valueOf(System.currentTimeMillis()));
                url = urlEntity.toURL();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // With no URL the activity finishes before the API and WebView are set up, so those fields
        // stay null.
        if (TextUtils.isEmpty(url)) {
            finish();
            return;
        }
        subscribeHelper = MiddleManager.getInstance().getApi();
        if (subscribeHelper == null) {
            finish();
            return;
        }
        payAvailable = MiddleManager.getInstance().getConfig().isPayAvailable();
        webView = findViewById(R.id.web_view);
        // Returning true stops the WebView from loading the link itself; the URL becomes a router
        // command with this activity as its receiver.
        webView.setOverrideUrlLoading((view, url) -> {
            WebRouterManager.getInstance().getWebRouter().executeCommand(this, url);
            return true;
        });
        webView.setTitle((view, title) -> onTitleReceived(view, title));
        webView.loadUrl(url);
        subscribeHelper.requestPermission("sub_web", "page", this, checkAction, subscribedAction);
        // Read after requestPermission; subscribedAction later compares this snapshot with the
        // current premium flag.
        subscribed = ProfileStore.isPremium();
        subscribeHelper.saveLog("EVENT_SUB_SHOW");
    }

    @Override
    public void onBackPressed() {
        if (webView != null && webView.canGoBack() &&
                webView.getUrl() != null && !webView.getUrl().contains("file:///")) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onDestroy() {
        // onDestroy nulls webView after destroying it, which is why callBaseData checks it for
        // null.
        if (webView != null) {
            webView.destroy();
            webView = null;
        }
        if (subscribeHelper != null) {
            subscribeHelper.showAgreement(this);
        }
        super.onDestroy();
    }

    @Override
    public void refresh(String sub) {
        // A null or empty argument reloads the URL built in onCreate, timestamp included; any
        // other value is loaded as given.
        if (TextUtils.isEmpty(sub)) {
            webView.loadUrl(this.url);
            return;
        }
        webView.loadUrl(sub);
    }

    @Override
    public void closePage() {
        finish();
    }

    @Override
    public void purchase(String productId) {
        subscribeHelper.saveLog("EVENT_SUB_CLICK");
        subscribeHelper.showDialog(this, productId, "sub_web", "page", checkAction, subscribedAction);
    }


    /**
     * Gson serializes the browser config; callBaseData sends this JSON back to the page with
     * status 200.
     */
    public final String getUserJson() {
        Gson gson = new Gson();
        return gson.toJson(MiddleManager.getInstance().getBrowserConfig());
    }

    @Override
    public void getPrice(final int callbackId, String productId) {
        // An empty product id returns without ever answering callbackId.
        if (TextUtils.isEmpty(productId)) {
            return;
        }
        // The price comes back through the callback and is wrapped as {"data": price}, for example
        // {"data":"4.99"}, before being returned under the same callbackId.
        subscribeHelper.startPayment(this, productId, new MiddleAction1<String>() {
                    @Override
                    public void call(String price) {
                        Map<String, String> map = new HashMap<>();
                        map.put("data", price);
                        Gson gson = new Gson();
                        webView.clientCallback(callbackId, true, 200, null, gson.toJson(map));
                    }
                }, "sub_web", "page",
                checkAction, subscribedAction
        );
    }

    @Override
    public void callBaseData(int callbackId) {
        if (webView != null) {
            webView.clientCallback(callbackId, true, 200, null, getUserJson());
        }
    }

    public MiddleAction0 checkAction = new MiddleAction0() {
        @Override
        public void call() {
            checkDestroyed();
        }
    };

    private void checkDestroyed() {
        isDestroyed();
    }

    // Closes the page once a purchase made while it was open has taken effect.
    public MiddleAction0 subscribedAction = new MiddleAction0() {
        @Override
        public void call() {
            // Only a change from not premium at onCreate to premium now counts; a user who was
            // already premium when the page opened never gets the toast or the close.
            if (!subscribed && ProfileStore.isPremium()) {
                if (!payAvailable) {
                    subscribeHelper.saveLog("EVENT_SUB_PAYOK");
                }
                Toast.makeText(BrowserActivity.this, "You have already subscribed.", Toast.LENGTH_SHORT).show();
                finish();
            }
        }
    };

    public static void onTitleReceived(WebView view, String title) {
    }

}
