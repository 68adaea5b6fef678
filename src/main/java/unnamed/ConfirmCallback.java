/*
 * Callback for an input dialog's confirm, given the dialog and the entered text.
 */
package unnamed;

import android.app.Dialog;

/**
 * Told the text confirmed in an input dialog; the callback closes the dialog once the text is
 * accepted.
 */
public interface ConfirmCallback {
    void onConfirm(Dialog dialog, String value);
}
