/*
 * Cancel listener that hands a cancelled dialog to the DialogFragment's own onCancel, passing the
 * fragment's current mDialog rather than the DialogInterface it receives.
 */
package unnamed;

import android.app.Dialog;
import android.content.DialogInterface;

import androidx.fragment.app.DialogFragment;

public final class DialogCancelListener implements DialogInterface.OnCancelListener {
    public final DialogFragment fragment;

    public DialogCancelListener(DialogFragment dialogFragment) {
        this.fragment = dialogFragment;
    }

    @Override
    public final void onCancel(DialogInterface dialogInterface) {
        DialogFragment dialogFragment = this.fragment;
        Dialog dialog = dialogFragment.mDialog;
        // When the fragment holds no dialog, the cancel event is dropped.
        if (dialog != null) {
            dialogFragment.onCancel(dialog);
        }
    }
}
