/*
 * Wraps the hosting WebViewActivity so that calls from page scripts can reach that screen.
 */
package unnamed;

import com.jalvovex.app.ui.WebViewActivity;

/**
 * The object pages in WebViewActivity reach as window.webappaction.
 */
public final class JsBridge {
    public final WebViewActivity activity;

    public JsBridge(WebViewActivity activity) {
        this.activity = activity;
    }
}
