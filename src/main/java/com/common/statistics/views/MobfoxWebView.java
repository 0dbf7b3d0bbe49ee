/*
 * Hosts web content in a WebView with a thin horizontal progress bar across its top, and reports
 * each touch-down to a caller-supplied action. The constructor builds the bar and installs a
 * chrome client that drives the bar from load progress and logs console messages. It also installs
 * a page client that logs requests and navigations while keeping the default handling, and enables
 * JavaScript and DOM storage with caching off. onScrollChanged moves the bar by the scroll offset
 * so it stays at the top of the visible area. The default user agent is read once in the
 * constructor and returned by getDefaultUA.
 */
package com.common.statistics.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.webkit.ConsoleMessage;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AbsoluteLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.common.statistics.Xdgat;
import com.common.statistics.repository.beans.AdsStatus;
import com.common.statistics.utils.AdsRequest;
import com.common.statistics.utils.L;
import com.common.statistics.utils.action.Action0;

import io.michaelrocks.paranoid.OooO0O0_2;

@SuppressLint("SetJavaScriptEnabled")
public class MobfoxWebView extends WebView {
    /**
     * Read from the settings at construction time and only returned afterwards.
     */
    private String defaultUA;
    /**
     * Called on each ACTION_DOWN touch; when null, touches just go on to the WebView.
     */
    private Action0 onClickListener;
    private ProgressBar progress;
    private int DP_3;

    private Handler uiHandler = new Handler(Looper.getMainLooper());

    public MobfoxWebView(@NonNull Context context, String action, String url, AdsStatus adsStatus, Xdgat listener, AdsRequest callback) {
        super(context);
        progress = new ProgressBar(listener.getContext(), null, android.R.attr.progressBarStyleHorizontal);
        // Three dp in device pixels, used as the bar height; e.g. density 2.0 gives 6, and the
        // cast drops any fraction.
        DP_3 = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3, listener.getContext().getResources().getDisplayMetrics());
        // WebView places children by x/y coordinates, so AbsoluteLayout params at (0,0) with full
        // width put the bar along the top edge.
        progress.setLayoutParams(new AbsoluteLayout.LayoutParams(AbsoluteLayout.LayoutParams.MATCH_PARENT, DP_3, 0, 0));
        addView(progress);

        setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // At 100 the bar leaves the layout; any lower value shows a hidden bar again, so a
                // later load brings it back.
                if (newProgress == 100) {
                    progress.setVisibility(GONE);
                } else {
                    if (progress.getVisibility() == GONE) {
                        progress.setVisibility(VISIBLE);
                    }
                    progress.setProgress(newProgress);
                }
            }

            @Override
            public boolean onConsoleMessage(ConsoleMessage cm) {
                L.log(OooO0O0_2.OooO00o(-137852548128789L) + cm.message() + OooO0O0_2.OooO00o(-137964217278485L) + cm.lineNumber() + OooO0O0_2.OooO00o(-137487475908629L) + cm.sourceId());
                // Returning true marks the message handled, so the default console output does not
                // also run.
                return true;
            }
        });
        setWebViewClient(new WebViewClient() {
            @Nullable
            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
                String url = request.getUrl().toString();
                // Only gesture-triggered requests are logged; every request still loads normally
                // through the superclass result.
                if (request.hasGesture()) {
                    L.log(OooO0O0_2.OooO00o(-137723699109909L) + url);
                }
                return super.shouldInterceptRequest(view, request);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                L.log(OooO0O0_2.OooO00o(-137775238717461L) + request.getUrl());
                // The superclass decides whether to override; this method only adds logging.
                return super.shouldOverrideUrlLoading(view, request);
            }
        });

        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        // Compatibility mode lets a secure page load some insecure sub-resources instead of
        // blocking all mixed content.
        settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        settings.setDefaultTextEncodingName(OooO0O0_2.OooO00o(-137749468913685L));
        settings.getUserAgentString();
        defaultUA = settings.getUserAgentString();
        // Loads go to the network instead of the HTTP cache.
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        settings.setDomStorageEnabled(true);
    }

    @Override
    public void onScrollChanged(int l, int t, int oldl, int oldt) {
        // The cast holds because the constructor gave the bar AbsoluteLayout params; e.g. after
        // scrolling down 400 pixels, y becomes 400, the new top of the visible area.
        AbsoluteLayout.LayoutParams layoutParams = (AbsoluteLayout.LayoutParams) progress.getLayoutParams();
        layoutParams.x = l;
        layoutParams.y = t;
        progress.setLayoutParams(layoutParams);
        super.onScrollChanged(l, t, oldl, oldt);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only the press-down fires the action, so a tap fires it once and a drag fires it at its
        // start; the event then reaches the WebView in every case, so scrolling and links still
        // work.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (onClickListener != null) {
                onClickListener.call();
            }
        }
        return super.onTouchEvent(event);
    }

    public String getDefaultUA() {
        return defaultUA;
    }

    /**
     * This overload takes an Action0 and leaves View's own OnClickListener untouched.
     */
    public void setOnClickListener(Action0 callback) {
        this.onClickListener = callback;
    }
}
