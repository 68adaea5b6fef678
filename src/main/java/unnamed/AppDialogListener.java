/*
 * Click listener shared by AppDialog's own views, branching on kind.
 */
package unnamed;

import android.view.View;

/**
 * AppDialog's own clicks: 0 the close button dismisses; 1 a tap outside the panel dismisses only
 * when the dialog is cancelable and canceled on touch outside.
 */
public final class AppDialogListener implements View.OnClickListener {
    public final AppDialog appDialog;
    public final int kind;

    public AppDialogListener(AppDialog appDialog, int kind) {
        this.appDialog = appDialog;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        // Kind 0 always dismisses. Any other kind needs both flags, so a non-cancelable dialog
        // ignores outside taps.
        if (kind == 0 || (appDialog.cancelable && appDialog.canceledOnTouchOutside)) {
            appDialog.dialog.dismiss();
        }
    }
}
