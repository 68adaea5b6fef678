/*
 * One click listener for the VIP screen, where the mode picks the action. Mode 0 closes the
 * screen. Mode 1 opens a web page whose address comes from the activity's orderNo, falling back to
 * a fixed VIP page. Any other mode starts VipActActivity.
 */
package unnamed;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import com.jalvovex.app.R$string;
import com.jalvovex.app.ui.WebViewActivity;
import com.jalvovex.app.vip.VipActActivity;
import com.jalvovex.app.vip.VipActivity;

public final class VipClickListener implements View.OnClickListener {
    public final int mode;
    public final VipActivity activity;

    public VipClickListener(VipActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        VipActivity activity = this.activity;
        switch (this.mode) {
            case 0:
                activity.finish();
                break;
            case 1:
                // orderNo is read as the destination string.
                String rawDest = activity.orderNo;
                String target = null;
                if (!TextUtils.isEmpty(rawDest)) {
                    String trimmedDest = rawDest.trim();
                    // Absolute http or https addresses are used unchanged.
                    if (trimmedDest.startsWith("http://") || trimmedDest.startsWith("https://")) {
                        target = trimmedDest;
                    } else if (trimmedDest.startsWith("webview?url=")) {
                        target = Uri.decode(trimmedDest.substring(12));
                    } else if (trimmedDest.startsWith("webview?") && trimmedDest.contains("url=")) {
                        // Parse the relative form as a query string under a dummy scheme
                        Uri parsed = Uri.parse("app://" + trimmedDest);
                        // Returns the decoded url value, for example "b" from "webview?a=1&url=b",
                        // or null when it is absent.
                        target = parsed.getQueryParameter("url");
                    }
                }
                // A blank orderNo or any unrecognized form falls through to the fixed page under
                // the configured host.
                if (TextUtils.isEmpty(target)) {
                    target = Constants.host("https://api.app.example:8886") + "/m/vip_app.html";
                }
                String title = activity.getString(R$string.vip_webview_title);
                // Starts nothing if the address is still empty.
                if (!TextUtils.isEmpty(target)) {
                    Intent intent = new Intent(activity, WebViewActivity.class);
                    intent.putExtra("url", target);
                    intent.putExtra("title", title);
                    activity.startActivity(intent);
                }
                break;
            default:
                Intent actIntent = new Intent(activity, VipActActivity.class);
                activity.startActivity(actIntent);
                break;
        }
    }
}
