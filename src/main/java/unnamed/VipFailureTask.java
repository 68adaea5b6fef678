/*
 * Runnable that undoes the UI state of an order attempt after it failed and reports the failure as
 * a toast.
 */
package unnamed;

import com.jalvovex.app.R;
import com.jalvovex.app.vip.VipActivity;

/**
 * Creating a VIP order threw: closes the loading dialog, lets a new order start and shows the
 * error.
 */
public final class VipFailureTask implements Runnable {
    public final VipActivity activity;
    public final Throwable error;
    public final int kind;

    public VipFailureTask(VipActivity activity, Throwable error, int kind) {
        this.activity = activity;
        this.error = error;
        this.kind = kind;
    }

    @Override
    public final void run() {
        activity.dismissLoading();
        // Cleared even when the screen is finishing, so this failure does not leave the flag set.
        activity.orderInProgress.set(false);
        if (!activity.isFinishing()) {
            // No toast once the screen is finishing; duration 1 is Toast.LENGTH_LONG.
            ToastUtil.show(activity, activity.getString(R.string.vip_order_fail_fmt, "-", Checks.orDefault(error.getMessage(), "")), 1);
        }
    }
}
