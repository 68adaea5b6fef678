/*
 * Click listener that passes a dialog click to a callback. Kind 0 always calls
 * callback.onConfirmed, so it requires a non-null callback. Any other kind calls the callback if
 * one exists and otherwise just dismisses the holder's dialog.
 */
package unnamed;

import android.view.View;

public final class DialogClickListener implements View.OnClickListener {
    public final int kind;
    public final AppDialog holder;
    public final DialogCallback callback;
    public DialogClickListener(AppDialog appDialog, DialogCallback callback, int kind) {
        this.kind = kind;
        this.holder = appDialog;
        this.callback = callback;
    }

    @Override
    public final void onClick(View v) {
        switch (kind) {
            case 0: {
                callback.onConfirmed(holder.dialog);
                return;
            }
            default: {
                if (callback != null) {
                    callback.onConfirmed(holder.dialog);
                } else {
                    holder.dialog.dismiss();
                }
            }
        }
    }
}
