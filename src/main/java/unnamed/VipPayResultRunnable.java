/*
 * Runs in two stages, and the status field carries the order string in the first stage and the
 * result status in the second. Mode 0 calls the payment SDK's PayTask, then posts a mode 1
 * runnable carrying resultStatus to the activity's mainHandler. Mode 1 dismisses the loading
 * indicator and shows either a success dialog or a toast.
 */
package unnamed;

import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.jalvovex.app.R;
import com.jalvovex.app.vip.VipActivity;

import java.util.Map;

// Mode 0 runs the payment with the order string in status; mode 1 shows the payment result.
public final class VipPayResultRunnable implements Runnable {

    public final VipActivity activity;
    public final String status;
    public final int mode;

    public VipPayResultRunnable(VipActivity activity, String status, int mode) {
        this.activity = activity;
        this.status = status;
        this.mode = mode;
    }

    @Override
    public void run() {
        switch (mode) {
            case 0: {
                VipActivity activity = this.activity;
                String orderInfo = status;
                PayTask payTask = new PayTask(activity);
                Map<String, String> result = payTask.payV2(orderInfo,true);
                // A null result map gives a null status, which mode 1 treats as an unrecognised
                // code.
                String status = result == null ? null : result.get("resultStatus");
                activity.mainHandler.post(
                        new VipPayResultRunnable(activity, status, 1)
                );
                break;
            }
            default: {
                VipActivity activity = this.activity;
                String status = this.status;
                // The loading indicator is dismissed first, whatever the outcome.
                activity.dismissLoading();
                // 9000 shows the success dialog and starts LoadPackagesTask on the activity's
                // executor.
                if ("9000".equals(status)) {
                    AlertDialogBuilder builder = new AlertDialogBuilder(activity);
                    builder.setTitle(R.string.vip_pay_success_title);
                    builder.setMessage(R.string.vip_pay_success_msg);
                    builder.setPositiveButton(R.string.vip_pay_ok, new DialogDismissCallback(activity));
                    builder.show();
                    activity.executor.execute(new LoadPackagesTask(activity, 0));
                } else {
                    String message;
                    // 6001, 8000, 6002 and 4000 each map to a fixed message. Any other code is
                    // formatted into vip_pay_failed_fmt, with a null status shown as a dash, so
                    // 5000 yields that format with 5000 filled in.
                    if ("6001".equals(status)) {
                        message = activity.getString(R.string.vip_pay_user_cancel);
                    } else if ("8000".equals(status)) {
                        message = activity.getString(R.string.vip_pay_processing);
                    } else if ("6002".equals(status)) {
                        message = activity.getString(R.string.vip_pay_network);
                    } else if ("4000".equals(status)) {
                        message = activity.getString(R.string.vip_pay_failed);
                    } else {
                        if (status == null) {
                            status = "-";
                        }
                        message = activity.getString(R.string.vip_pay_failed_fmt, status);
                    }
                    ToastUtil.showToast(activity, message, Toast.LENGTH_LONG);
                }
                break;
            }
        }
    }
}
