/*
 * Turns one interface into five entry points by chaining default methods, so a callback overrides
 * only the single step it cares about. Example: a callback that overrides only onDismissed reaches
 * it from onConfirmed through onClick; one that overrides nothing runs down to onCancelDialog and
 * dismisses.
 */
package unnamed;

import android.app.Dialog;

/**
 * Told about a dialog's button (onConfirmed, from AppDialog) or cancel (onCancelDialog), with the
 * dialog to close. Implementers give the one method their own name; each name leads on to the
 * next in the order below, so onConfirmed reaches whichever is implemented, and a callback that
 * implements none just closes the dialog.
 */
public interface DialogCallback {
    default void onConfirmed(Dialog dialog) {
        onClick(dialog);
    }

    default void onClick(Dialog dialog) {
        onDismissed(dialog);
    }

    default void onDismissed(Dialog dialog) {
        onClearHistoryConfirmed(dialog);
    }

    default void onClearHistoryConfirmed(Dialog dialog) {
        onCancelDialog(dialog);
    }

    default void onCancelDialog(Dialog dialog) {
        dialog.dismiss();
    }
}
