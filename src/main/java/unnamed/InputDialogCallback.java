/*
 * The callback receives the dialog along with the value, so it can validate first and dismiss only
 * on success.
 */
package unnamed;

import android.app.Dialog;

/** Told the text confirmed in an input dialog; the dialog stays open until the callback closes it. */
public interface InputDialogCallback {
    void onCodeConfirmed(Dialog dialog, String value);
}
