/*
 * Runs on a worker thread and has two stages. First it optionally refreshes the login. Then it
 * posts the current username to the packages endpoint and parses the reply's prices and channels
 * arrays with Gson. It hands the prices, channels and banner text to the VipActivity through its
 * main handler, where the loading bar hides and the package list redraws. Every failure leads to
 * the same main-thread step, with empty lists.
 */
package unnamed;

import android.view.View;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jalvovex.app.R;
import com.jalvovex.app.entity.PayChannel;
import com.jalvovex.app.entity.ServicePrice;
import com.jalvovex.app.vip.VipActivity;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads the VIP packages, pay channels and banner link (vip/packages.jsp) on the executor and
 * shows them. Kind 0 runs after a payment and first logs in again, so the session shows the new
 * VIP state; kind 1 is the first load.
 */
public final class LoadPackagesTask implements Runnable {
    public final VipActivity activity;
    public final int kind;

    public LoadPackagesTask(VipActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void run() {
        VipActivity activity = this.activity;
        // A failed auto-login is swallowed, so the package fetch still runs with whatever session
        // is current.
        if (kind == 0) {
            try {
                new UserLoginManager(activity.getApplicationContext()).autoLogin();
            } catch (Exception ignored) {
            }
        }
        // Starting empty means any failure below still reaches the main thread with empty lists
        // and a null banner. That includes a null user (the getUsername call throws), a network
        // error or bad JSON.
        List<ServicePrice> prices = new ArrayList<>();
        List<PayChannel> channels = new ArrayList<>();
        String banner = null;
        try {
            JSONObject body = new JSONObject();
            body.put("username", SessionManager.getInstance().getUser().getUsername());
            JSONObject reply = activity.activityHelper.post("vip/packages.jsp", body);
            Gson gson = new Gson();
            // A missing key falls back to the text "[]", which parses to an empty list. A JSON
            // null value comes back as the text "null", which Gson turns into null, hence the null
            // checks below.
            List<ServicePrice> p = gson.fromJson(reply.optString("prices", "[]"), new TypeToken<List<ServicePrice>>() {}.getType());
            List<PayChannel> c = gson.fromJson(reply.optString("channels", "[]"), new TypeToken<List<PayChannel>>() {}.getType());
            if (p != null) prices = p;
            if (c != null) channels = c;
            // The null fallback leaves banner null when the reply has no banner key.
            banner = reply.optString("banner", null);
        } catch (Exception ignored) {
            // An empty list shows the "no packages" toast below.
        }
        // Effectively final copies, because the lambda below cannot capture the locals that were
        // reassigned above.
        List<ServicePrice> loadedPrices = prices;
        List<PayChannel> loadedChannels = channels;
        String loadedBanner = banner;
        activity.mainHandler.post(() -> {
            // The activity may have closed during the request, so its views are left alone.
            if (activity.isFinishing()) {
                return;
            }
            activity.loadingBar.setVisibility(View.GONE);
            // The channel list goes into packages and the banner text into orderNo. The adapter's
            // list is replaced as a whole and then redrawn.
            activity.packages = loadedChannels;
            activity.orderNo = loadedBanner;
            activity.packageAdapter.items = loadedPrices;
            activity.packageAdapter.notifyDataSetChanged();
            if (loadedPrices.isEmpty()) {
                ToastUtil.show(activity, activity.getString(R.string.vip_empty_packages), 0);
            }
        });
    }
}
