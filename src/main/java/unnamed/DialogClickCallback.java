/*
 * Callback for a single-choice dialog's pick, given the dialog, the index and the label.
 */
package unnamed;

import android.app.Dialog;

/** Told which entry of a single-choice dialog was picked: its index and its label. */
public interface DialogClickCallback {
    void onItemSelected(Dialog dialog, int which, String label);
}
