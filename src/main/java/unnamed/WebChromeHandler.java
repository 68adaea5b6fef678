/*
 * Web chrome client for WebViewActivity that mirrors load progress into its progress bar and can
 * fill its title view from the page.
 */
package unnamed;

import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.jalvovex.app.ui.WebViewActivity;

/**
 * Shows the page's loading progress, and its title when the caller gave none.
 */
public final class WebChromeHandler extends WebChromeClient {
    public final WebViewActivity activity;

    public WebChromeHandler(WebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        if (activity.progressBar != null) {
            activity.progressBar.setProgress(newProgress);
            // Hidden once progress reaches 100, and shown again when a new load reports less.
            activity.progressBar.setVisibility(newProgress >= 100 ? View.GONE : View.VISIBLE);
        }
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        // A non-empty pageTitle from the caller always wins, and an empty page title never
        // replaces the text.
        if (activity.titleView != null && TextUtils.isEmpty(activity.pageTitle) && !TextUtils.isEmpty(title)) {
            activity.titleView.setText(title);
        }
    }
}
