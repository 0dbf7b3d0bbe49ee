/*
 * Shows the page whose address arrives in the url extra inside a WebView, hides the progress bar
 * whenever a page finishes loading, and keeps followed links inside the same WebView; the close
 * button acts like the back key.
 */
package com.wm.period.tracker.daily.ui.activities.news;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.wm.period.tracker.daily.R;

import org.apache.commons.base.BaseActivity;

public class WInfoActivity extends BaseActivity {
    public ProgressBar progressBar;
    public WebView webView;
    public String url;
    public View closeButton;


    /**
     * Must run after setContentView, since it looks up the progress bar, WebView and close button
     * in that layout.
     */
    public final void initViews() {
        progressBar = findViewById(R.id.progressBar);
        webView = findViewById(R.id.webview_news);
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                if (progressBar != null) {
                    progressBar.setVisibility(View.GONE);
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loading the URL here and returning true keeps followed links inside this WebView
                // instead of handing them to another app.
                view.loadUrl(url);
                return true;
            }
        });
        closeButton = findViewById(R.id.wu_info_close_button);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    @Override
    public void onActivityCreate(Bundle savedInstanceState) {
        Intent intent = getIntent();
        if (intent != null) {
            // The address comes from the url extra that NewsPageActivity sets in openNewsDetail.
            url = intent.getStringExtra("url");
            if (url == null) {
                finish();
            }
        }
        setContentView(R.layout.activity_w_info);
        initViews();
        webView.loadUrl(url);
    }
}
