/*
 * Closes a dialog and then finishes the VipActivity that owns this callback, whether reached as a
 * DialogCallback dismissal or as a dialog button click.
 */
package unnamed;

import android.app.Dialog;
import android.content.DialogInterface;

import com.jalvovex.app.vip.VipActivity;

public final class DialogDismissCallback implements DialogCallback, DialogInterface.OnClickListener {

    public final VipActivity activity;

    public DialogDismissCallback(VipActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismissed(Dialog dialog) {
        dialog.dismiss();
        this.activity.finish();
    }

    /**
     * As the button of an AlertDialogBuilder dialog.
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The DialogInterface must be a Dialog for this cast; the button index is ignored.
        onDismissed((Dialog) dialog);
    }
}
