/*
 * Carries one step as a kind number plus two untyped slots. run dispatches on kind and casts
 * target and value to whatever that case needs, so a wrong pairing fails with ClassCastException.
 * The result cases reset the screen's loading state first, then return early if the activity is
 * finishing, so no toast or dialog appears on a closing screen. Kinds 1 and 13 do the network work
 * themselves: 1 posts its outcome back through mainHandler, and 13 swallows errors. Kinds not
 * listed do nothing.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.util.Pair;
import android.view.View;
import android.widget.Toast;

import com.jalvovex.app.NetworkProbeActivity;
import com.jalvovex.app.R;
import com.jalvovex.app.auth.LoginPhoneActivity;
import com.jalvovex.app.auth.RegisterActivity;
import com.jalvovex.app.auth.ResetPasswordActivity;
import com.jalvovex.app.config.SystemConfigService;
import com.jalvovex.app.entity.SystemConfig;
import com.jalvovex.app.search.SearchActivity;
import com.jalvovex.app.vip.VipActActivity;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Runs one of several result steps, chosen by kind; target and value have the types each case casts
 * them to. 1 the network probe (run on the probe screen's executor), 5/6 register result or
 * error, 7 the phone verified for registration, 8/9 password reset result or error, 11 the first
 * page of a search, 14/15 VIP card activation error or result.
 */
public final class ProbeTask implements Runnable {
    public final int kind;
    public final Object target;
    public final Object value;

    public ProbeTask(Object target, Object value, int kind) {
        this.kind = kind;
        this.target = target;
        this.value = value;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 1: {
                // The network probe: initialize, then the index config of the channel, timed.
                NetworkProbeActivity activity = (NetworkProbeActivity) target;
                String uc = (String) value;
                // elapsedRealtime is monotonic, so the timing is not disturbed by wall-clock
                // changes during the probe.
                long start = SystemClock.elapsedRealtime();
                try {
                    SystemConfigService service = SystemConfigService.getInstance(activity);
                    SystemConfig config = service.fetchSystemConfig(activity);
                    // Both fetches run synchronously in this thread, which is why every outcome is
                    // handed back through mainHandler.
                    List list = service.fetchIndexConfig(activity, uc);
                    // A null from either fetch becomes an IOException so it shares the failure
                    // path. The message names the config first if both are missing.
                    if (config == null || list == null) {
                        throw new IOException(config == null ? "initialize failed" : "indexConfig failed");
                    }
                    activity.mainHandler.post(new ProbeReportTask(activity, new Pair<>(config, list), uc, SystemClock.elapsedRealtime() - start));
                } catch (Throwable t) {
                    // The elapsed time is taken before posting, so it measures the probe and not
                    // the wait for the main thread.
                    long elapsed = SystemClock.elapsedRealtime() - start;
                    activity.mainHandler.post(() -> {
                        // Example text: "Failed (850ms)", then a blank line, then the throwable's
                        // toString.
                        activity.logView.setText("Failed (" + elapsed + "ms)\n\n" + t);
                        activity.probeButton.setEnabled(true);
                    });
                }
                return;
            }
            case 5: {
                RegisterActivity activity = (RegisterActivity) target;
                LoginResult result = (LoginResult) value;
                // Loading is cleared before the finishing check, so the loading state is reset
                // even when nothing else is shown.
                activity.setLoading(false);
                if (activity.isFinishing()) {
                    return;
                }
                // On success, the event is recorded and the server's message, or the default text,
                // is shown briefly. RESULT_OK is set before finish so the calling screen can see
                // that registration succeeded.
                if (result.success) {
                    AppStats.recordEvent(activity, "register");
                    ToastUtil.show(activity, StringUtils.hasText(result.message)
                            ? result.message : activity.getString(R.string.reg_success), Toast.LENGTH_SHORT);
                    activity.setResult(Activity.RESULT_OK);
                    activity.finish();
                    return;
                }
                // A failure keeps the screen open and shows the long toast.
                ToastUtil.show(activity, StringUtils.hasText(result.message)
                        ? result.message : activity.getString(R.string.reg_failed), Toast.LENGTH_LONG);
                return;
            }
            case 6: {
                RegisterActivity activity = (RegisterActivity) target;
                activity.setLoading(false);
                if (!activity.isFinishing()) {
                    // The throwable's message follows a colon; a null message is shown as the text
                    // null by string concatenation.
                    ToastUtil.show(activity, activity.getString(R.string.reg_failed) + ": " + ((Throwable) value).getMessage(), Toast.LENGTH_LONG);
                }
                return;
            }
            case 7: {
                // The phone verified by SMS for registration; null when the verification failed.
                RegisterActivity activity = (RegisterActivity) target;
                String phone = (String) value;
                if (activity.isFinishing()) {
                    return;
                }
                if (StringUtils.isBlank(phone)) {
                    ToastUtil.show(activity, activity.getString(R.string.check_phone_failed), Toast.LENGTH_SHORT);
                    return;
                }
                // The phone is trimmed before it is stored. The link then shows the masked form
                // from LoginPhoneActivity.maskPhone.
                activity.phone = phone.trim();
                activity.phoneLink.setText(activity.getString(R.string.phone_masked, LoginPhoneActivity.maskPhone(activity.phone)));
                return;
            }
            case 8: {
                ResetPasswordActivity activity = (ResetPasswordActivity) target;
                LoginResult result = (LoginResult) value;
                activity.setLoading(false);
                if (activity.isFinishing()) {
                    return;
                }
                if (result.success) {
                    AppStats.recordEvent(activity, "reset_password");
                    ToastUtil.show(activity, StringUtils.hasText(result.message)
                            ? result.message : activity.getString(R.string.reset_success), Toast.LENGTH_SHORT);
                    activity.finish();
                    return;
                }
                // A failed reset refreshes the captcha before the error toast is shown.
                activity.refreshCaptcha();
                ToastUtil.show(activity, StringUtils.hasText(result.message)
                        ? result.message : activity.getString(R.string.reset_failed), Toast.LENGTH_LONG);
                return;
            }
            case 9: {
                ResetPasswordActivity activity = (ResetPasswordActivity) target;
                activity.setLoading(false);
                if (!activity.isFinishing()) {
                    ToastUtil.show(activity, activity.getString(R.string.reset_failed) + ": " + ((Throwable) value).getMessage(), Toast.LENGTH_LONG);
                }
                return;
            }
            case 13: {
                // The config fetched in the background once the service is made, so that bu is
                // known before the first screen asks; a failure leaves the cached or default bu.
                SystemConfigService service = (SystemConfigService) target;
                try {
                    service.fetchSystemConfig((Context) value);
                } catch (Exception ignored) {
                }
                return;
            }
            case 14: {
                VipActActivity activity = (VipActActivity) target;
                activity.setLoading(false);
                if (!activity.isFinishing()) {
                    // The literal 1 here equals Toast.LENGTH_LONG.
                    ToastUtil.show(activity, activity.getString(R.string.vip_act_failed) + ": " + ((Throwable) value).getMessage(), 1);
                }
                return;
            }
            case 15: {
                VipActActivity activity = (VipActActivity) target;
                PayOrderResult result = (PayOrderResult) value;
                activity.setLoading(false);
                if (activity.isFinishing()) {
                    return;
                }
                // A null result is handled like a refusal from the server: the captcha is
                // refreshed and the toast falls back to vip_act_failed.
                if (result == null || !result.isOk()) {
                    activity.refreshCaptcha();
                    String message = result != null ? result.getMessage() : null;
                    ToastUtil.show(activity, StringUtils.hasText(message)
                            ? message : activity.getString(R.string.vip_act_failed), 1);
                    return;
                }
                // The VIP state comes with the user, so it is logged in again in the background.
                activity.executor.execute(new DispatchRunnable(-1, activity));
                // The dialog's OK button dismisses it and then finishes the activity, so the
                // screen closes once the user confirms.
                AlertDialogBuilder builder = new AlertDialogBuilder(activity);
                builder.setTitle(R.string.vip_act_success_title);
                builder.setMessage(StringUtils.hasText(result.getMessage())
                        ? result.getMessage() : activity.getString(R.string.vip_act_success_fallback));
                builder.setPositiveButton(R.string.ok, (dialog, which) -> {
                    dialog.dismiss();
                    activity.finish();
                });
                builder.show();
                return;
            }
            case 11: {
                // The first page of a search replaces the results; a full page of 30 may have more.
                SearchActivity activity = (SearchActivity) target;
                // A null list is treated as an empty page: it shows the empty view and turns off
                // further loading.
                List list = value == null ? new ArrayList() : (List) value;
                // The loading flag, bar and refresh spinner are cleared before the finishing
                // check, so none of them is left on.
                activity.loading.set(false);
                activity.loadingBar.setVisibility(View.GONE);
                activity.swipeRefresh.setRefreshing(false);
                if (activity.isFinishing()) return;
                // pageIndex 1 marks the first page as loaded. Example: 30 results set canLoadMore,
                // while 12 results clear it.
                activity.pageIndex = 1;
                activity.canLoadMore = list.size() >= 30;
                activity.adapter.setItems(list);
                activity.emptyView.setVisibility(list.isEmpty() ? View.VISIBLE : View.GONE);
                return;
            }
            default:
        }
    }
}
