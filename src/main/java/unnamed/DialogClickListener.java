package unnamed;

import android.app.Dialog;
import android.view.View;

public final class DialogClickListener implements View.OnClickListener {
    public final int kind;
    public final AppDialog holder;
    public final DialogCallback callback;
    public DialogClickListener(AppDialog appDialog, DialogCallback dialogCallback, int kind) {
        this.kind = kind;
        this.holder = appDialog;
        this.callback = dialogCallback;
    }

    @Override
    public final void onClick(View v) {
        // Kind 0 always calls the callback, so it needs a non-null one; other kinds dismiss the
        // dialog themselves when no callback is given.
        switch (kind) {
            case 0: {
                callback.onConfirmed(holder.dialog);
                return;
            }
            default: {
                Dialog aDialog = holder.dialog;
                DialogCallback aCallback = callback;
                if (aCallback != null) {
                    aCallback.onConfirmed(aDialog);
                } else {
                    aDialog.dismiss();
                }
            }
        }
    }
}
