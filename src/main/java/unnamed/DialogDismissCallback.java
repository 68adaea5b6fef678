package unnamed;

import android.app.Dialog;

import com.jalvovex.app.vip.VipActivity;

public final class DialogDismissCallback implements DialogCallback {

    public final VipActivity activity;

    public DialogDismissCallback(VipActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismissed(Dialog dialog) {
        int defaultFlag = VipActivity.DEFAULT_FLAG;
        // Dismissing the dialog also finishes VipActivity, so closing it leaves the screen.
        dialog.dismiss();
        this.activity.finish();
    }
}
