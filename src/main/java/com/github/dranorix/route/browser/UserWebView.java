package com.github.dranorix.route.browser;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.json.JSONObject;

/**
 * The web view of BrowserActivity. Link loads go to the override listener (true keeps the page
 * from navigating), titles to the title listener, and clientCallback answers a request of the page
 * by calling its JavaScript function clientCallback(callbackId, success, code, msg, data).
 */
public class UserWebView extends WebView {

    public interface OverrideUrlLoading {
        boolean shouldOverride(WebView view, String url);
    }

    public interface TitleListener {
        void onTitle(WebView view, String title);
    }

    public UserWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getSettings().setJavaScriptEnabled(true);
    }

    public void setOverrideUrlLoading(OverrideUrlLoading listener) {
        setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                return listener.shouldOverride(view, request.getUrl().toString());
            }
        });
    }

    public void setTitle(TitleListener listener) {
        setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                listener.onTitle(view, title);
            }
        });
    }

    public void clientCallback(int callbackId, boolean success, int code, String msg, String data) {
        evaluateJavascript("clientCallback(" + callbackId + "," + success + "," + code + ","
                + (msg == null ? "null" : JSONObject.quote(msg)) + ","
                + (data == null ? "null" : JSONObject.quote(data)) + ")", null);
    }
}
