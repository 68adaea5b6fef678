/*
 * Wraps an AlertDialog.Builder. The setters pass straight to the builder and return this for
 * chaining, while the cancel options live in params and are applied in show. Each call to show
 * creates and shows a new dialog.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

/**
 * Collects a title, a message and up to two buttons, and shows them as an AlertDialog. params is
 * read only in show(), so callers may change it up to then.
 */
public final class AlertDialogBuilder {
    public final AlertOptions params;
    public final AlertDialog.Builder builder;
    /** A DialogCallback to call when the dialog is cancelled; null dismisses it. */
    public Object cancelCallback;

    public AlertDialogBuilder(Context context) {
        this.params = new AlertOptions(context);
        this.builder = new AlertDialog.Builder(context);
    }

    public AlertDialogBuilder setTitle(int titleId) {
        builder.setTitle(titleId);
        return this;
    }

    public AlertDialogBuilder setMessage(int messageId) {
        builder.setMessage(messageId);
        return this;
    }

    public AlertDialogBuilder setMessage(CharSequence message) {
        builder.setMessage(message);
        return this;
    }

    public AlertDialogBuilder setPositiveButton(int textId, DialogInterface.OnClickListener listener) {
        builder.setPositiveButton(textId, listener);
        return this;
    }

    public AlertDialogBuilder setNegativeButton(int textId, DialogInterface.OnClickListener listener) {
        builder.setNegativeButton(textId, listener);
        return this;
    }

    public Dialog show() {
        // Cancelable must be set on the builder before create, while touch outside is set on the
        // created dialog.
        builder.setCancelable(params.cancelable);
        AlertDialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(params.cancelOnTouchOutside);
        dialog.show();
        // The shown dialog is returned so the caller can dismiss it later.
        return dialog;
    }
}
