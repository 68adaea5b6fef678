/*
 * Web view client for WebViewActivity that decides, for each link request, whether the web view
 * loads it or an outside app opens it.
 */
package unnamed;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.jalvovex.app.ui.WebViewActivity;

/**
 * Keeps http(s) links in the web view; other schemes (a pay app, a store) go to the app that
 * handles them, and are dropped when there is none.
 */
public final class WebClientHandler extends WebViewClient {
    public final WebViewActivity activity;

    public WebClientHandler(WebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        Uri uri = request.getUrl();
        String scheme = uri.getScheme();
        if ("http".equals(scheme) || "https".equals(scheme)) {
            // Returning false lets the web view load the page itself.
            return false;
        }
        // When no app handles the link, ActivityNotFoundException is swallowed; returning true
        // still keeps the web view from loading it. A URI without a scheme also takes this path.
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, uri));
        } catch (ActivityNotFoundException ignored) {
        }
        return true;
    }
}
