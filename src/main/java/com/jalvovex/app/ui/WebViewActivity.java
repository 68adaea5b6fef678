/*
 * Shows one web page whose address and title come from the launching intent's "url" and "title"
 * extras, under a title bar with a back button and a progress bar. onCreate sets up the WebView
 * with JavaScript and DOM storage, registers a JsBridge as webappaction and attaches the chrome
 * and client handlers. It then loads the intent, and onNewIntent repeats that load for each new
 * intent. Back walks the page history first, and onDestroy releases the WebView.
 */
package com.jalvovex.app.ui;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.jalvovex.app.R;

import unnamed.ClickListener2;
import unnamed.JsBridge;
import unnamed.WebChromeHandler;
import unnamed.WebClientHandler;

/**
 * Simple WebView shell.
 */
public class WebViewActivity extends BaseActivity {
    public WebView webView;
    public ProgressBar progressBar;
    public TextView titleView;
    public String pageTitle;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);

        titleView = findViewById(R.id.sub_title);
        // The layout may have no sub_title view, so every title access checks for null.
        if (titleView != null) {
            titleView.setMaxLines(1);
            titleView.setSingleLine(true);
            titleView.setEllipsize(TextUtils.TruncateAt.END);
            titleView.setTypeface(Typeface.DEFAULT);
        }
        // ClickListener2 is given code 15 and this activity.
        findViewById(R.id.btn_back).setOnClickListener(new ClickListener2(15, this));
        progressBar = findViewById(R.id.webview_progress);

        webView = findViewById(R.id.webview);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // With both set, the page lays out at its own viewport width and is zoomed out to fit the
        // screen.
        settings.setLoadWithOverviewMode(true);
        settings.setUseWideViewPort(true);
        // Scripts in the loaded page reach the bridge's @JavascriptInterface methods as
        // window.webappaction.
        webView.addJavascriptInterface(new JsBridge(this), "webappaction");
        webView.setWebChromeClient(new WebChromeHandler(this));
        webView.setWebViewClient(new WebClientHandler(this));

        loadFromIntent(getIntent());
    }

    @Override
    public final void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        loadFromIntent(intent);
    }

    public final void loadFromIntent(Intent intent) {
        String url = null;
        // The title is reset on every load so that an earlier intent's title does not carry over.
        pageTitle = null;
        if (intent != null) {
            url = intent.getStringExtra("url");
            pageTitle = intent.getStringExtra("title");
        }
        if (titleView != null) {
            // A missing or empty title shows the app name instead.
            titleView.setText(TextUtils.isEmpty(pageTitle) ? getString(R.string.app_name) : pageTitle);
        }
        // With no url the activity closes instead of showing an empty page.
        if (TextUtils.isEmpty(url)) {
            finish();
            return;
        }
        if (webView != null) {
            webView.loadUrl(url);
        }
    }

    @Override
    public final void onBackPressed() {
        // Back steps through the page history first and leaves the screen only when none is left.
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public final void onDestroy() {
        if (webView != null) {
            webView.destroy();
            // Clearing the field lets the null checks in loadFromIntent and onBackPressed skip the
            // destroyed view.
            webView = null;
        }
        super.onDestroy();
    }
}
